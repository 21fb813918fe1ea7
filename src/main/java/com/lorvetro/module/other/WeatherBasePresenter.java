package com.lorvetro.module.other;

/**
 * MVP presenter base: the module (data source) is made at construction, the view is attached by
 * the fragment or activity that owns the presenter.
 */
public abstract class WeatherBasePresenter<M, V> {
    protected M module;
    protected V view;

    public WeatherBasePresenter() {
        // Runs in the base constructor before subclass fields are set, so createModule must not
        // read them.
        module = createModule();
    }

    protected abstract M createModule();

    public void attachView(V view) {
        this.view = view;
    }
}
