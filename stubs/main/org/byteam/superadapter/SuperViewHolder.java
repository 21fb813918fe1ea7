// Stand-in for SuperAdapter (org.byteam.superadapter, not served): the view holder setters the
// app calls.
package org.byteam.superadapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class SuperViewHolder extends RecyclerView.ViewHolder {
    public SuperViewHolder(View itemView) {
        super(itemView);
    }

    public SuperViewHolder setText(int viewId, CharSequence text) {
        ((TextView) itemView.findViewById(viewId)).setText(text);
        return this;
    }

    public SuperViewHolder setImageResource(int viewId, int imageResId) {
        ((ImageView) itemView.findViewById(viewId)).setImageResource(imageResId);
        return this;
    }
}
