// Stand-in for SuperAdapter (org.byteam.superadapter, not served): a RecyclerView adapter over a
// list, one layout per item, bound by onBind().
package org.byteam.superadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class SuperAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> {
    protected final Context mContext;
    private final List<T> mData;
    private final int mLayoutResId;

    public SuperAdapter(Context context, List<T> items, int layoutResId) {
        mContext = context;
        mData = items;
        mLayoutResId = layoutResId;
    }

    public abstract void onBind(SuperViewHolder holder, int viewType, int layoutPosition, T item);

    @NonNull
    @Override
    public SuperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SuperViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SuperViewHolder holder, int position) {
        // Position goes through unchanged as layoutPosition; this stub has no header views, which
        // the library supports.
        onBind(holder, getItemViewType(position), position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
