// Stand-in for the Android support library's AppBarLayout, which SmartRefreshLayout 2.0.5 (served
// jar, built against android.support) links to for its CoordinatorLayout support. No view of this
// app is one (it has AndroidX), so only the members the jar names are here.
package android.support.design.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class AppBarLayout extends LinearLayout {
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    public AppBarLayout(Context context) {
        super(context);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
    }

    /**
     * Always 0 here; the library returns the children's total scroll range.
     */
    public final int getTotalScrollRange() {
        return 0;
    }
}
