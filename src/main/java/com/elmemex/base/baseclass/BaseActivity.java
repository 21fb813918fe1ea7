package com.elmemex.base.baseclass;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.elmemex.base.R;
import com.elmemex.base.widget.loaddialog.LoadingDialog;
import com.gyf.immersionbar.ImmersionBar;

/**
 * Screens give their layout and set up their views in initView. With an action bar (isActionBar)
 * the layout goes inside base_activity under its title bar (actionBar), whose colour is the status
 * bar's.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Activity mContext;
    protected LoadingDialog loadingDialog;
    // The title bar; null without an action bar. Kotlin subclasses read this field as actionBar.
    protected View actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        loadingDialog = new LoadingDialog(this);
        // Runs before initView, so an override of isActionBar, getLayoutId or getStatusBarColor
        // must not rely on anything initView sets.
        if (isActionBar()) {
            setContentView(R.layout.base_activity);
            FrameLayout contentView = findViewById(R.id.contentView);
            // With attachToRoot true, the layout ends up under contentView, and the activity's
            // findViewById finds its views.
            LayoutInflater.from(this).inflate(getLayoutId(), contentView, true);
            actionBar = findViewById(R.id.baseBar);
            // getStatusBarColor gives a colour resource id. It is resolved here, while
            // ImmersionBar below takes the resource id itself.
            actionBar.setBackgroundColor(ContextCompat.getColor(this, getStatusBarColor()));
            // The back icon calls finish directly and skips onBackPressed, so a subclass's back
            // handling only applies to the system back.
            findViewById(R.id.leftIcon).setOnClickListener(v -> finish());
        } else {
            setContentView(getLayoutId());
        }
        ImmersionBar.with(this)
                .statusBarColor(getStatusBarColor())
                .statusBarDarkFont(isStatusBarDarkFont())
                .init();
        // Runs last, once the content, title bar and status bar are in place, so it can find every
        // view and change the bar.
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected boolean isActionBar() {
        return false;
    }

    protected int getStatusBarColor() {
        return R.color.theme_base;
    }

    protected boolean isStatusBarDarkFont() {
        return false;
    }

    /**
     * Without an action bar there is no title view, and this does nothing.
     */
    protected void setTitleText(String text) {
        TextView title = findViewById(R.id.contentText);
        if (title != null) title.setText(text);
    }

    protected void setTitleText(int resId) {
        setTitleText(getString(resId));
    }

    protected void setShowBackImg(boolean show) {
        ImageView back = findViewById(R.id.leftIcon);
        if (back != null) back.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** A text button at the right of the title bar, in the colour colorRes. */
    protected void setRightText(String text, int colorRes, View.OnClickListener listener) {
        TextView right = findViewById(R.id.rightText);
        // Without an action bar there is no rightText view, and nothing changes.
        if (right == null) return;
        right.setText(text);
        right.setTextColor(ContextCompat.getColor(this, colorRes));
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(listener);
    }
}
