// Stand-in for the content SDK's widget (com.bytedance.sdk.djx): a screen part shown as a fragment.
package com.bytedance.sdk.djx;

import androidx.fragment.app.Fragment;

public interface IDJXWidget {
    Fragment getFragment();
}
