/*
 * Shared lifecycle of the weather pages. It keeps the attached context, inflates the subclass
 * layout without attaching it, and calls initView once the view exists, so subclasses can find
 * their views there.
 */
package com.lorvetro.module.other;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/** Fragment base of the weather pages: inflates getLayoutId(), then initView(). */
public abstract class WeatherBaseFragment extends Fragment {
    protected Context mContext;

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Set in onAttach, before onCreateView, so subclasses can use it in initView.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Shows or hides several views in one call.
     */
    protected void visible(View... views) {
        for (View v : views) v.setVisibility(View.VISIBLE);
    }

    protected void invisible(View... views) {
        // INVISIBLE keeps each view's space in the layout.
        for (View v : views) v.setVisibility(View.INVISIBLE);
    }
}
