/*
 * Starts the SDK's draw player with options passed as intent extras. start() packs its eleven
 * arguments under the KEY_ constants, and onCreate reads them back under the same keys into
 * DJXWidgetDrawParams and a DJXDramaDetailConfig. Any extra that is missing falls back to a
 * default. The widget's fragment then fills the activity's content view.
 */
package com.bytedance.djx.drama

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.bytedance.djx.utils.DefaultDramaUnlockListener
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams

/** The draw drama player with the choices of DrawDramaConfigActivity. */
class DrawDramaActivity : AppCompatActivity() {

    /**
     * Each key must match between start() and onCreate; a key renamed in only one place leaves
     * onCreate reading its default.
     */
    companion object {
        const val KEY_CHANNEL_TYPE = "draw_channel_type"
        const val KEY_CONTENT_TYPE = "draw_content_type"
        const val KEY_CUSTOM_DETAIL = "is_custom_detail"
        const val KEY_HIDE_LIKE = "is_hide_like"
        const val KEY_HIDE_FAVOR = "is_hide_favor"
        const val KEY_HIDE_INFO = "is_hide_info"
        const val KEY_HIDE_ENTER = "is_hide_enter"
        const val KEY_INSERT_CUSTOM_VIEW = "is_insert_custom_view"
        const val KEY_DRAMA_FREE = "drama_free_count"
        const val KEY_DETAIL_FREE = "detail_free_count"
        const val KEY_TOP_DRAMA_ID = "top_drama_id"

        /** Episodes unlocked per ad in the detail player. */
        private const val LOCK_SET = 2

        /**
         * The only way in that sets every extra; an intent built elsewhere gets onCreate's
         * defaults.
         */
        fun start(activity: Activity, drawChannelType: Int, drawContentType: Int, isCustomDetail: Boolean,
                  isHideLike: Boolean, isHideFavor: Boolean, isHideInfo: Boolean, isHideEnter: Boolean,
                  isInsertCustomView: Boolean, dramaFreeCount: Int, detailFreeCount: Int, topDramaId: Int) {
            // Each argument goes under its own key, and its type must match the getIntExtra or
            // getBooleanExtra call in onCreate, or the default is read instead.
            activity.startActivity(Intent(activity, DrawDramaActivity::class.java).apply {
                putExtra(KEY_CHANNEL_TYPE, drawChannelType)
                putExtra(KEY_CONTENT_TYPE, drawContentType)
                putExtra(KEY_CUSTOM_DETAIL, isCustomDetail)
                putExtra(KEY_HIDE_LIKE, isHideLike)
                putExtra(KEY_HIDE_FAVOR, isHideFavor)
                putExtra(KEY_HIDE_INFO, isHideInfo)
                putExtra(KEY_HIDE_ENTER, isHideEnter)
                putExtra(KEY_INSERT_CUSTOM_VIEW, isInsertCustomView)
                putExtra(KEY_DRAMA_FREE, dramaFreeCount)
                putExtra(KEY_DETAIL_FREE, detailFreeCount)
                // Stored as Int here and widened to Long when read.
                putExtra(KEY_TOP_DRAMA_ID, topDramaId)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The placeholder player has no custom detail page or custom views, so KEY_CUSTOM_DETAIL and
        // KEY_INSERT_CUSTOM_VIEW are carried but not applied.
        val config = DJXDramaDetailConfig.obtain(DJXDramaUnlockAdMode.MODE_COMMON,
            intent.getIntExtra(KEY_DETAIL_FREE, -1), DefaultDramaUnlockListener(LOCK_SET))
        // Defaults when extras are missing: recommend-theater channel, drama-only content, no
        // button or info hidden, dramaFree 1 and topDramaId -1.
        val params = DJXWidgetDrawParams.obtain()
            .drawChannelType(intent.getIntExtra(KEY_CHANNEL_TYPE, DJXWidgetDrawParams.DRAW_CHANNEL_TYPE_RECOMMEND_THEATER))
            .drawContentType(intent.getIntExtra(KEY_CONTENT_TYPE, DJXWidgetDrawParams.DRAW_CONTENT_TYPE_ONLY_DRAMA))
            .hideLikeButton(intent.getBooleanExtra(KEY_HIDE_LIKE, false))
            .hideFavorButton(intent.getBooleanExtra(KEY_HIDE_FAVOR, false))
            .hideDramaInfo(intent.getBooleanExtra(KEY_HIDE_INFO, false))
            .hideDramaEnter(intent.getBooleanExtra(KEY_HIDE_ENTER, false))
            .dramaFree(intent.getIntExtra(KEY_DRAMA_FREE, 1))
            .topDramaId(intent.getIntExtra(KEY_TOP_DRAMA_ID, -1).toLong())
            .detailConfig(config)
        // On recreation the fragment manager restores the fragment already added, so adding it
        // again would stack a second player.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, DJXSdk.factory().createDraw(params).fragment)
                .commit()
        }
    }
}
