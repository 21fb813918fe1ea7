/*
 * Shows a confirmation dialog that the back button and outside touches cannot cancel, and passes
 * taps on its two buttons to the listener's yes and no callbacks. The listener must be set before
 * either button is tapped. Nothing here dismisses the dialog, so closing it is left to the
 * listener. The context saved in onAttach is the one used to inflate the layout.
 */
package com.elmemex.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.elmemex.measure.R;

public class DialogDeleteUser extends DialogFragment {

    private DialogDeleteUserListener listener;
    private Context mContext;

    public void setZhuXiaoListener(DialogDeleteUserListener listener){
        this.listener = listener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // This leaves the two buttons as the only way to respond.
        setCancelable(false);

        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete_user, container, false);
        dialogView.findViewById(R.id.tv_dialog_delete_user_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.yes();
            }
        });
        dialogView.findViewById(R.id.tv_dialog_delete_user_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.no();
            }
        });

        return dialogView;
    }

    public interface DialogDeleteUserListener {
        void yes();
        void no();
    }

}
