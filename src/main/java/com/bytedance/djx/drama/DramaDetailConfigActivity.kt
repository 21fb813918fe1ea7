/*
 * Collects settings for a drama detail page from a form and opens that page for one drama. Each
 * switch relabels its status text as it changes. The enter button parses the drama id and asks the
 * SDK service for that drama; nothing else happens until the request succeeds. On success, the
 * first returned drama gets its episode index from the form. It is handed to DramaDetailActivity
 * through static setters, while every other setting travels as an intent extra keyed by the
 * companion constants. Form values are read when the response arrives, not when the button is
 * pressed.
 */
package com.bytedance.djx.drama

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.djx.R
import com.bytedance.djx.utils.DemoLog
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.kyleduo.switchbutton.SwitchButton

class DramaDetailConfigActivity : AppCompatActivity() {
    companion object {
        private const val TAG = "DramaDetailConfigActivity"

        /**
         * Public extra keys shared with whatever screen reads this intent; the value strings
         * themselves are the contract, so changing one breaks any reader that looks it up by the
         * old text.
         */
        const val KEY_FROM_GID = "from_gid"
        const val KEY_DRAMA_AD_MODE = "key_drama_ad_mode"
        const val KEY_DRAMA_FREE_SET = "key_drama_free_set"
        const val KEY_DRAMA_LOCK_SET = "key_drama_lock_set"
        const val KEY_DRAMA_PLAY_DURATION = "key_drama_play_duration"
        const val KEY_DRAMA_ENABLE_INFINITY = "key_drama_enable_infinity"
        const val KEY_DRAMA_ENABLE_CONTINUES_UNLOCK = "key_drama_enable_continues_unlock"
        const val KEY_CUSTOM_REPORT_PAGE = "key_custom_report_page"
        const val KEY_DRAMA_INSERT_DRAW_AD = "key_drama_insert_draw_ad"
        const val KEY_DRAMA_INSERT_DRAW_AD_CONFIG = "key_drama_insert_draw_ad_config"
        const val KEY_DRAMA_HIDE_LIKE_BUTTON = "key_drama_hide_like_button"
        const val KEY_DRAMA_HIDE_FAVOR_BUTTON = "key_drama_hide_favor_button"
        const val KEY_DRAMA_HIDE_REWARD_DIALOG = "key_drama_hide_reward_dialog"
        const val KEY_DRAMA_HIDE_BACK = "key_drama_hide_back"
        const val KEY_DRAMA_HIDE_TOP_INFO = "key_drama_hide_top_info"
        const val KEY_DRAMA_HIDE_BOTTOM_INFO = "key_drama_hide_bottom_info"
        const val KEY_DRAMA_HIDE_MORE = "key_drama_hide_more"
        const val KEY_DRAMA_HIDE_CELLULAR_TOAST = "key_drama_hide_cellular_toast"
        const val KEY_DRAMA_INSERT_CUSTOM_VIEW = "key_drama_insert_custom_view"
        const val KEY_DRAMA_SCRIPT_TOP_MARGIN = "key_drama_script_top_margin"
        const val KEY_DRAMA_ICP_BOTTOM_MARGIN = "key_drama_icp_bottom_margin"
        const val KEY_DRAMA_TOP_OFFSET = "key_drama_top_offset"
        const val KEY_DRAMA_BOTTOM_OFFSET = "key_drama_bottom_offset"
    }

    /**
     * The layout must be set before initView, because every findViewById lookup there depends on
     * it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.drama_activity_detail_config)
        initView()
    }

    /**
     * Listeners fire only on changes, so each label's starting text comes from the layout, not
     * from this code.
     */
    private fun initView() {
        // Only the label changes here; the checked state is read again at launch, where it maps to
        // MODE_SPECIFIC, otherwise MODE_COMMON.
        findViewById<SwitchButton>(R.id.item_btn_ad_mode).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<TextView>(R.id.item_tv_ad_mode).text = if (isChecked) "自定义" else "默认"
        }
        findViewById<SwitchButton>(R.id.item_btn_infinity_scroll).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<TextView>(R.id.item_tv_infinity_scroll).text = if (isChecked) "开启" else "关闭"
        }
        findViewById<SwitchButton>(R.id.item_btn_custom_report_page).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<TextView>(R.id.item_tv_custom_report_page).text = if (isChecked) "开启" else "关闭"
        }
        findViewById<SwitchButton>(R.id.item_btn_enable_unlock).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<TextView>(R.id.item_tv_enable_unlock).text = if (isChecked) "开启" else "关闭"
        }
        // Hide switches use hide/show labels, while the feature switches above and below use
        // on/off labels.
        findViewById<SwitchButton>(R.id.item_btn_hide_reward_dialog).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<TextView>(R.id.item_tv_hide_reward_dialog).text = if(isChecked) "隐藏" else "显示"
        }
        findViewById<SwitchButton>(R.id.item_btn_hide_like_button).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<TextView>(R.id.item_tv_hide_like_button).text = if(isChecked) "隐藏" else "显示"
        }
        findViewById<SwitchButton>(R.id.item_btn_hide_favor_button).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<TextView>(R.id.item_tv_hide_favor_button).text = if(isChecked) "隐藏" else "显示"
        }
        findViewById<SwitchButton>(R.id.item_btn_hide_back).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<TextView>(R.id.item_tv_hide_back).text = if(isChecked) "隐藏" else "显示"
        }
        findViewById<SwitchButton>(R.id.item_btn_hide_top_info).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<TextView>(R.id.item_tv_hide_top_info).text = if(isChecked) "隐藏" else "显示"
        }
        findViewById<SwitchButton>(R.id.item_btn_hide_bottom_info).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<TextView>(R.id.item_tv_hide_bottom_info).text = if(isChecked) "隐藏" else "显示"
        }
        findViewById<SwitchButton>(R.id.item_btn_hide_more).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<TextView>(R.id.item_tv_hide_more).text = if(isChecked) "隐藏" else "显示"
        }
        findViewById<SwitchButton>(R.id.item_btn_hide_toast).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<TextView>(R.id.item_tv_hide_toast).text = if(isChecked) "隐藏" else "显示"
        }
        findViewById<SwitchButton>(R.id.item_btn_insert_custom_view).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<TextView>(R.id.item_tv_insert_custom_view).text = if(isChecked) "开启" else "关闭"
        }
        findViewById<SwitchButton>(R.id.item_btn_insert_draw_ad).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<TextView>(R.id.item_tv_insert_draw_ad).text = if(isChecked) "开启" else "关闭"
            // GONE removes the config row from the layout entirely. The config text is still read
            // and sent at launch even while the row is hidden.
            findViewById<RelativeLayout>(R.id.item_layout_insert_draw_ad_config).visibility = if(isChecked) View.VISIBLE else View.GONE
        }

        // No drama is requested until this press, and the detail screen opens only from the
        // success callback.
        findViewById<Button>(R.id.btn_enter_drama_detail).setOnClickListener {
            // An empty or non-numeric id makes no request.
            requestDrama(findViewById<EditText>(R.id.item_et_drama_id).text.toString().toLongOrNull() ?: return@setOnClickListener) {
                // This block runs inside the request callback, so each view is read at that
                // moment; edits made while the request is in flight are included.
                val intent = Intent(this, DramaDetailActivity::class.java)
                // The drama object goes through a static setter instead of an extra, so both
                // setters must run before startActivity for the new screen to see them.
                DramaDetailActivity.setOuterDrama(it)
                DramaDetailActivity.setEnterFrom(DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT)
                // Checked means MODE_SPECIFIC, unchecked means MODE_COMMON.
                intent.putExtra(KEY_DRAMA_AD_MODE, if (findViewById<SwitchButton>(R.id.item_btn_ad_mode).isChecked) DJXDramaUnlockAdMode.MODE_SPECIFIC else DJXDramaUnlockAdMode.MODE_COMMON)
                // An empty field here, and in the margins and bottom offset below, falls back to the
                // form's preset value.
                intent.putExtra(KEY_DRAMA_FREE_SET, findViewById<EditText>(R.id.item_et_free_set).text.toString().toIntOrNull() ?: 5)
                // For example, an empty free-set field sends 5 and an empty lock-set field sends
                // 2.
                intent.putExtra(KEY_DRAMA_LOCK_SET, findViewById<EditText>(R.id.item_et_lock_set).text.toString().toIntOrNull() ?: 2)
                // A blank or non-numeric play duration sends 0.
                intent.putExtra(KEY_DRAMA_PLAY_DURATION, findViewById<EditText>(R.id.item_et_play_duration).text.toString().toIntOrNull() ?: 0)
                intent.putExtra(KEY_DRAMA_ENABLE_INFINITY, findViewById<SwitchButton>(R.id.item_btn_infinity_scroll).isChecked)
                intent.putExtra(KEY_DRAMA_ENABLE_CONTINUES_UNLOCK, findViewById<SwitchButton>(R.id.item_btn_enable_unlock).isChecked)
                intent.putExtra(KEY_CUSTOM_REPORT_PAGE, findViewById<SwitchButton>(R.id.item_btn_custom_report_page).isChecked)
                intent.putExtra(KEY_DRAMA_INSERT_DRAW_AD, findViewById<SwitchButton>(R.id.item_btn_insert_draw_ad).isChecked)
                // Sent as raw text, possibly empty, with no parsing or checking here.
                intent.putExtra(KEY_DRAMA_INSERT_DRAW_AD_CONFIG, findViewById<EditText>(R.id.item_et_insert_draw_ad_config).text.toString())
                intent.putExtra(KEY_DRAMA_HIDE_LIKE_BUTTON, findViewById<SwitchButton>(R.id.item_btn_hide_like_button).isChecked)
                intent.putExtra(KEY_DRAMA_HIDE_FAVOR_BUTTON, findViewById<SwitchButton>(R.id.item_btn_hide_favor_button).isChecked)
                intent.putExtra(KEY_DRAMA_HIDE_REWARD_DIALOG, findViewById<SwitchButton>(R.id.item_btn_hide_reward_dialog).isChecked)
                intent.putExtra(KEY_DRAMA_HIDE_BACK, findViewById<SwitchButton>(R.id.item_btn_hide_back).isChecked)
                intent.putExtra(KEY_DRAMA_HIDE_TOP_INFO, findViewById<SwitchButton>(R.id.item_btn_hide_top_info).isChecked)
                intent.putExtra(KEY_DRAMA_HIDE_BOTTOM_INFO, findViewById<SwitchButton>(R.id.item_btn_hide_bottom_info).isChecked)
                intent.putExtra(KEY_DRAMA_HIDE_MORE, findViewById<SwitchButton>(R.id.item_btn_hide_more).isChecked)
                intent.putExtra(KEY_DRAMA_HIDE_CELLULAR_TOAST, findViewById<SwitchButton>(R.id.item_btn_hide_toast).isChecked)
                intent.putExtra(KEY_DRAMA_INSERT_CUSTOM_VIEW, findViewById<SwitchButton>(R.id.item_btn_insert_custom_view).isChecked)
                intent.putExtra(KEY_DRAMA_SCRIPT_TOP_MARGIN, findViewById<EditText>(R.id.item_et_script_margin).text.toString().toIntOrNull() ?: 0)
                intent.putExtra(KEY_DRAMA_ICP_BOTTOM_MARGIN, findViewById<EditText>(R.id.item_et_icp_margin).text.toString().toIntOrNull() ?: 0)
                // An empty top offset field falls back to 0
                intent.putExtra(KEY_DRAMA_TOP_OFFSET, findViewById<EditText>(R.id.item_et_top_info_offset).text.toString().takeIf { it.isNotEmpty() }?.toInt()?: 0)
                intent.putExtra(KEY_DRAMA_BOTTOM_OFFSET, findViewById<EditText>(R.id.item_et_bottom_info_offset).text.toString().toIntOrNull() ?: 0)
                // Starts only after every extra is attached; extras added after this call would
                // not reach the new screen.
                startActivity(intent)
            }
        }
    }

    /**
     * Requests a single drama by wrapping the id in a one-element list. The callback runs at most
     * once and only on success with a non-null first item; on any other outcome the caller hears
     * nothing.
     */
    private fun requestDrama(id: Long, callback: (DJXDrama) -> Unit) {
        DJXSdk.service()
            .requestDrama(listOf(id),
                object : IDJXService.IDJXCallback<MutableList<DJXDrama?>?> {
                    // The success toast appears even when data is null or empty; in that case the
                    // callback is skipped and the screen does not open.
                    override fun onSuccess(data: MutableList<DJXDrama?>?, others: DJXOthers?) {
                        Toast.makeText(
                            this@DramaDetailConfigActivity,
                            "请求成功",
                            Toast.LENGTH_SHORT
                        ).show()
                        // Only the first entry is used. A null list, an empty list or a null first
                        // element all skip the run block.
                        data?.takeIf { it.isNotEmpty() }?.first()?.run {
                            DemoLog.d(TAG, "request success, $this")
                            // Episode index from the input field, 1 when it is not a number
                            index = findViewById<EditText>(R.id.item_et_drama_index).text.toString().toIntOrNull() ?: 1
                            // The index is set on the returned object before it is passed on, so
                            // the detail screen receives the chosen episode.
                            callback(this)
                        }
                    }

                    // Failure only shows a toast and logs the error code; the callback is never
                    // invoked, so the user stays on the form.
                    override fun onError(code: DJXError) {
                        Toast.makeText(
                            this@DramaDetailConfigActivity,
                            "请求失败",
                            Toast.LENGTH_SHORT
                        ).show()
                        DemoLog.d(TAG, "request failed, code = $code")
                    }
                })
    }

}
