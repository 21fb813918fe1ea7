// Stand-in for the Android support library class that SmartRefreshLayout 2.0.5 (served jar, built
// against android.support) links to; this app has AndroidX, so it is the AndroidX class under the old name.
package android.support.v4.view;

import android.content.Context;

public class ViewPager extends androidx.viewpager.widget.ViewPager {
    public ViewPager(Context context) {
        super(context);
    }
}
