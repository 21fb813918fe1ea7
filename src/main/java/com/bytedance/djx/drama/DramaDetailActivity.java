package com.bytedance.djx.drama;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.djx.utils.DefaultDramaUnlockListener;
import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;

/**
 * The drama player. The drama and where it was entered from are set in the static fields before
 * the start; the options come as DramaDetailConfigActivity's extras.
 */
public class DramaDetailActivity extends AppCompatActivity {

    /**
     * Static, so set these before starting the activity. They stay set for later starts until
     * changed, and are lost if the process ends.
     */
    public static DJXDrama outerDrama;
    public static DJXWidgetDramaDetailParams.DJXDramaEnterFrom enterFrom = DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT;

    /**
     * Used when the intent lacks the extra: 5 free episodes, and 2 as lockSet for the unlock
     * listener.
     */
    private static final int DEFAULT_FREE_SET = 5;
    private static final int DEFAULT_LOCK_SET = 2;

    public static void setOuterDrama(DJXDrama drama) {
        outerDrama = drama;
    }

    public static void setEnterFrom(DJXWidgetDramaDetailParams.DJXDramaEnterFrom from) {
        enterFrom = from;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the unlock options act on the placeholder player; the layout options are carried
        // in the intent but have nothing to hide or move.
        Intent intent = getIntent();
        int lockSet = intent.getIntExtra(DramaDetailConfigActivity.KEY_DRAMA_LOCK_SET, DEFAULT_LOCK_SET);
        DJXDramaDetailConfig config = DJXDramaDetailConfig.obtain(
                intent.getIntExtra(DramaDetailConfigActivity.KEY_DRAMA_AD_MODE, DJXDramaUnlockAdMode.MODE_COMMON),
                intent.getIntExtra(DramaDetailConfigActivity.KEY_DRAMA_FREE_SET, DEFAULT_FREE_SET),
                new DefaultDramaUnlockListener(lockSet, null));
        // Only on a fresh create; after recreation the fragment manager restores the existing
        // player instead of adding a second.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, DJXSdk.factory().createDramaDetail(
                            DJXWidgetDramaDetailParams.obtain(config).drama(outerDrama).from(enterFrom)).getFragment())
                    .commit();
        }
    }
}
