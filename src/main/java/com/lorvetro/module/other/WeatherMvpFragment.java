/*
 * Creates the presenter and attaches the fragment in onCreate, before onCreateView, so the
 * presenter is ready when initView runs. The fragment stays registered with the default EventBus
 * until onDestroy.
 */
package com.lorvetro.module.other;

import android.os.Bundle;

import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;

/** A weather page with a presenter; it hears the EventBus while it exists. */
public abstract class WeatherMvpFragment<P extends WeatherBasePresenter> extends WeatherBaseFragment {
    protected P presenter;

    protected abstract P createPresenter();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        presenter.attachView(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters in onDestroy to match the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
