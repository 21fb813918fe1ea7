package com.bytedance.djx.drama

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.bytedance.djx.R
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams
import com.kyleduo.switchbutton.SwitchButton

/** Entry configuration page for Draw drama player scenes. */
class DrawDramaConfigActivity : AppCompatActivity() {

    // 2 = recommend + theater, 1 = recommend only
    private var drawChannelType = DJXWidgetDrawParams.DRAW_CHANNEL_TYPE_RECOMMEND_THEATER
    private var drawContentType = DJXWidgetDrawParams.DRAW_CONTENT_TYPE_ONLY_DRAMA
    /**
     * The content type is never changed on this page, so DrawDramaActivity.start always receives
     * this initial value.
     */
    private val mChannelTv by lazy { findViewById<TextView>(R.id.item_btn_tv_channel_text) }
    /**
     * These switch flags start false and change only through the listeners set in onCreate. They
     * are read when the enter button is clicked, so the last state of each switch is what gets
     * passed on.
     */
    private var isHideLike = false
    private var isHideFavor = false
    private var isHideInfo = false
    private var isHideEnter = false
    private var isCustomDetail = false
    private var isInsertCustomView = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before every findViewById call below, and before the first use of the lazy
        // mChannelTv.
        setContentView(R.layout.draw_drama_config_activity)

        // Tapping the channel row opens the bottom sheet, and the item picked there sets
        // drawChannelType.
        findViewById<RelativeLayout>(R.id.item_btn_channel).setOnClickListener { showBottomDialog() }

        findViewById<SwitchButton>(R.id.item_btn_hide_like_switch)
            .setOnCheckedChangeListener { _, isChecked -> isHideLike = isChecked }
        findViewById<SwitchButton>(R.id.item_btn_hide_favor_switch)
            .setOnCheckedChangeListener { _, isChecked -> isHideFavor = isChecked }
        findViewById<SwitchButton>(R.id.item_btn_info_switch)
            .setOnCheckedChangeListener { _, isChecked -> isHideInfo = isChecked }
        findViewById<SwitchButton>(R.id.item_btn_enter_switch)
            .setOnCheckedChangeListener { _, isChecked -> isHideEnter = isChecked }
        findViewById<SwitchButton>(R.id.item_btn_specific_switch)
            .setOnCheckedChangeListener { _, isChecked -> isCustomDetail = isChecked }
        findViewById<SwitchButton>(R.id.item_btn_insert_custom_view)
            .setOnCheckedChangeListener { _, isChecked -> isInsertCustomView = isChecked }

        // Fields are read at click time rather than on each edit, so the latest text in each field
        // is used.
        findViewById<Button>(R.id.btn_enter_mixed).setOnClickListener {
            // Empty or non-numeric text makes toInt throw, so the free drama count falls back to
            // 1. For example, "abc" gives 1 and "3" gives 3.
            val dramaFreeCount = try {
                findViewById<EditText>(R.id.et_drama_free).text.toString().toInt()
            } catch (throwable: Exception) {
                1
            }
            // The detail free count is parsed the same way, but it falls back to -1.
            val detailFreeCount = try {
                findViewById<EditText>(R.id.et_drama_detail_free).text.toString().toInt()
            } catch (throwable: Exception) {
                -1
            }
            // The top drama id also falls back to -1. Text beyond the Int range, such as
            // "3000000000", throws too and gives -1.
            val topDramaId = try {
                findViewById<EditText>(R.id.et_drama_top_id).text.toString().toInt()
            } catch (throwable: Exception) {
                -1
            }
            // The arguments are positional, so their order must match the parameter order of
            // DrawDramaActivity.start.
            DrawDramaActivity.start(
                this,
                drawChannelType,
                drawContentType,
                isCustomDetail,
                isHideLike,
                isHideFavor,
                isHideInfo,
                isHideEnter,
                isInsertCustomView,
                dramaFreeCount,
                detailFreeCount,
                topDramaId
            )
        }
    }

    private fun showBottomDialog() {
        // A new dialog is built on each tap of the channel row and is not kept in a field.
        val dialog = Dialog(this, R.style.media_BottomDialog)
        val dialogView = View.inflate(this, R.layout.drama_draw_dialog_bottom, null)
        dialog.setContentView(dialogView)
        val window = dialog.window!!
        window.setGravity(Gravity.BOTTOM)
        // The sheet takes the full width and only the height its content needs, and the gravity
        // above pins it to the bottom edge.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.show()

        // Each option dismisses the sheet, then sets both drawChannelType and the row label, so
        // the stored choice and the text shown stay in step.
        dialog.findViewById<View>(R.id.tv_all_with_theater).setOnClickListener {
            dialog.dismiss()
            drawChannelType = DJXWidgetDrawParams.DRAW_CHANNEL_TYPE_RECOMMEND_THEATER
            mChannelTv.text = "推荐+剧场"
        }

        dialog.findViewById<View>(R.id.tv_recommend).setOnClickListener {
            dialog.dismiss()
            drawChannelType = DJXWidgetDrawParams.DRAW_CHANNEL_TYPE_RECOMMEND
            mChannelTv.text = "推荐"
        }
    }
}
