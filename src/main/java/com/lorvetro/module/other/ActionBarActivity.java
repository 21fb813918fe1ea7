/*
 * Builds every screen as a vertical column: a 48dp title bar with a back arrow, a title and a
 * hidden right icon, above the subclass layout, which takes the rest of the height. onCreate
 * registers the activity with ActivityUtils, builds the column and then calls initView, so
 * subclasses can call setTitleText and setRightIcon there. onDestroy removes the activity again.
 */
package com.lorvetro.module.other;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lorvetro.module.weatherutil.ActivityUtils;

/** Activity base with a title bar (back, title, right icon) above getLayoutId(). */
public abstract class ActionBarActivity extends AppCompatActivity {
    private TextView titleView;
    private ImageView rightIcon;

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.add(this);
        // 48dp in pixels, e.g. 144 px at density 3. The icon uses it as width and height, and a
        // third of it (48 px there) pads the back arrow on each side.
        int bar = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = new TextView(this);
        back.setText("<");
        back.setPadding(bar / 3, 0, bar / 3, 0);
        back.setOnClickListener(v -> onBackPressed());
        titleView = new TextView(this);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(17);
        rightIcon = new ImageView(this);
        rightIcon.setVisibility(View.GONE);
        titleBar.addView(back, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, bar));
        // Width 0 with weight 1 gives the title whatever width the arrow and icon leave.
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(rightIcon, new LinearLayout.LayoutParams(bar, bar));
        root.addView(titleBar);
        // Inflated with root as parent, so its own layout params are read, but not attached. Zero
        // height with weight 1 fills the space below the bar.
        root.addView(LayoutInflater.from(this).inflate(getLayoutId(), root, false),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        initView();
    }

    /**
     * Works only after onCreate has built the bar, since titleView is null before that.
     */
    protected void setTitleText(int resId) {
        titleView.setText(resId);
    }

    protected void setRightIcon(int resId, View.OnClickListener listener) {
        rightIcon.setImageResource(resId);
        // The icon takes up no space until it is made visible here.
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setOnClickListener(listener);
    }

    @Override
    protected void onDestroy() {
        ActivityUtils.remove(this);
        super.onDestroy();
    }
}
