/*
 * Sets the content view, then creates the presenter and attaches this activity as its view before
 * initView, so initView can already call the presenter. The activity stays registered with
 * ActivityUtils from creation to destruction.
 */
package com.lorvetro.module.other;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lorvetro.module.weatherutil.ActivityUtils;

/** Activity base of the weather screens with a presenter: shows getLayoutId(), then initView(). */
public abstract class WeatherBaseMvpActivity<P extends WeatherBasePresenter> extends AppCompatActivity {
    protected P presenter;

    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.add(this);
        setContentView(getLayoutId());
        presenter = createPresenter();
        // P is a raw presenter type, so this call is unchecked. The subclass is expected to be the
        // presenter's view.
        presenter.attachView(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        ActivityUtils.remove(this);
        super.onDestroy();
    }
}
