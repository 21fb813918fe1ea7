/*
 * Drives the drama demo screens under Robolectric. It covers the list screen's entries, the home
 * widget appearing once the SDK starts, and the card, detail and draw config screens passing their
 * choices through Intent extras to the player screens. It also checks the log screen's upload
 * events as seen under the SDK's log tag. Config screens are filled in by setting their views
 * directly; then the enter button is clicked, and follow starts the activity so its shown texts
 * can be checked.
 */
package com.bytedance.djx.drama

import android.widget.EditText
import android.widget.Spinner
import android.view.View
import android.view.ViewGroup
import com.bytedance.djx.DemoTestSupport.click
import com.bytedance.djx.DemoTestSupport.follow
import com.bytedance.djx.DemoTestSupport.idle
import com.bytedance.djx.DemoTestSupport.sdkStarted
import com.bytedance.djx.DemoTestSupport.start
import com.bytedance.djx.DemoTestSupport.texts
import com.bytedance.djx.R
import com.kyleduo.switchbutton.SwitchButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DramaDemoTest {

    @Test
    fun dramaActivityOpensEachDemo() {
        // Runs without sdkStarted, so it takes whatever SDK state the sandbox holds; it only reads
        // started Intents.
        val list = start(DramaActivity::class.java)
        val demos = mapOf(
            "短剧剧场" to DramaHomeActivity::class.java, "短剧卡片" to DramaCardConfigActivity::class.java,
            "短剧详情" to DramaDetailConfigActivity::class.java, "短剧沉浸式" to DrawDramaConfigActivity::class.java,
            "短剧日志接口" to DramaApiLogActivity::class.java
        )
        // nextStartedActivity consumes each click's Intent before the next title is clicked, so
        // each check sees only its own Intent.
        for ((title, cls) in demos) {
            click(list.window.decorView, title)
            assertEquals(cls.name, shadowOf(list).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun dramaHomeShowsTheHomeWidgetOnceTheSdkHasStarted() {
        // Starts with the SDK stopped, so the screen first comes up without the widget.
        sdkStarted(false)
        val early = start(DramaHomeActivity::class.java)
        assertFalse(texts(early).contains("逆袭人生 · 共30集"))
        // After the SDK starts, the same early activity is checked again, so the widget has to
        // arrive in a screen that is already open, not only in new ones.
        sdkStarted(true)
        assertTrue(texts(early).contains("逆袭人生 · 共30集"))
        assertTrue(texts(start(DramaHomeActivity::class.java)).contains("小城往事 · 共16集"))
    }

    @Test
    fun cardOptionsReachTheTwoCardsAndEachClickModeActs() {
        sdkStarted(true)
        // Each call opens a new config screen, sets the width to 120, sets the auto-play switch
        // and picks the click mode from the spinner, then follows the card activity that enter
        // starts.
        fun cards(mode: Int, autoPlay: Boolean): DramaCardActivity {
            val config = start(DramaCardConfigActivity::class.java)
            config.findViewById<EditText>(R.id.item_et_view_width).setText("120")
            config.findViewById<SwitchButton>(R.id.item_btn_close_auto_play).isChecked = autoPlay
            config.findViewById<Spinner>(R.id.item_sp_click_event).setSelection(mode)
            // The looper is drained after setting the views, so work queued by the spinner and the
            // switch has run before enter is clicked.
            idle()
            config.findViewById<View>(R.id.btn_enter_drama_card).performClick()
            return follow(config) as DramaCardActivity
        }
        // Mode 1 with auto-play off: card1 starts in a different state line from card2, and a tap
        // on card1 moves it to card2's state.
        val playControl = cards(1, false)
        val card1 = playControl.findViewById<ViewGroup>(R.id.fl_container1)
        val card2 = playControl.findViewById<ViewGroup>(R.id.fl_container2)
        assertEquals(listOf("总裁的秘密", "第1集", "已暂停 · 静音 · 重播"), texts(card1))
        assertEquals(listOf("小城往事", "第1集", "播放中 · 静音 · 重播"), texts(card2))
        assertTrue(card1.width > card2.width)
        card1.getChildAt(0).performClick()
        assertEquals("播放中 · 静音 · 重播", texts(card1)[2])

        // Mode 0 with auto-play on: a tap starts no activity, and the card stays in the playing
        // state line it began in.
        val none = cards(0, true)
        none.findViewById<ViewGroup>(R.id.fl_container1).getChildAt(0).performClick()
        assertNull(shadowOf(none).nextStartedActivity)
        assertEquals("播放中 · 静音 · 重播", texts(none.findViewById<View>(R.id.fl_container1))[2])

        // Mode 2: a tap opens the detail screen for the card's drama, with its group id carried as
        // from_gid and its title and first episode shown.
        val enter = cards(2, true)
        enter.findViewById<ViewGroup>(R.id.fl_container1).getChildAt(0).performClick()
        val detail = follow(enter)
        assertTrue(detail is DramaDetailActivity)
        assertEquals(1004001L, detail.intent.getLongExtra("from_gid", 0))
        assertTrue(texts(detail).containsAll(listOf("总裁的秘密", "第1集")))
    }

    @Test
    fun detailConfigOpensTheDramaAtTheEpisodeTypedOrShowsTheFailure() {
        sdkStarted(true)
        val config = start(DramaDetailConfigActivity::class.java)
        // A drama id the demo does not find makes the request fail; the failure shows as a toast,
        // and no activity is started.
        config.findViewById<EditText>(R.id.item_et_drama_id).setText("9999")
        config.findViewById<View>(R.id.btn_enter_drama_detail).performClick()
        idle()
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(config).nextStartedActivity)

        // With a known id and episode 7, the detail screen opens. The free-episode count passed on
        // is 5, since this test never touched that field.
        config.findViewById<EditText>(R.id.item_et_drama_id).setText("1003")
        config.findViewById<EditText>(R.id.item_et_drama_index).setText("7")
        config.findViewById<View>(R.id.btn_enter_drama_detail).performClick()
        idle()
        assertEquals("请求成功", ShadowToast.getTextOfLatestToast())
        val detail = follow(config)
        assertEquals(5, detail.intent.getIntExtra(DramaDetailConfigActivity.KEY_DRAMA_FREE_SET, 0))
        // Episode 7 is past the five free ones: the unlock listener unlocks two (7 and 8), not 9.
        assertTrue(texts(detail).containsAll(listOf("山海之约", "第7集")))
        // The unlock flow is detected only through log lines under the DEMO_ tag.
        assertTrue(ShadowLog.getLogsForTag("DEMO_").any { it.msg.startsWith("unlockFlowStart") })
        click(detail.window.decorView, "下一集")
        assertTrue(texts(detail).contains("第8集"))
        // Counts unlock starts after reaching episode 8, so the next step can require exactly one
        // more for episode 9.
        val unlocks = ShadowLog.getLogsForTag("DEMO_").count { it.msg.startsWith("unlockFlowStart") }
        click(detail.window.decorView, "下一集")
        assertTrue(texts(detail).contains("第9集"))
        assertEquals(unlocks + 1, ShadowLog.getLogsForTag("DEMO_").count { it.msg.startsWith("unlockFlowStart") })
    }

    @Test
    fun detailConfigWithEmptyFieldsAsksNothingOrUsesThePresets() {
        sdkStarted(true)
        val config = start(DramaDetailConfigActivity::class.java)
        // With the drama id empty, the click must not reach any screen, because there is no drama
        // to open.
        config.findViewById<EditText>(R.id.item_et_drama_id).setText("")
        config.findViewById<View>(R.id.btn_enter_drama_detail).performClick()
        idle()
        assertNull(shadowOf(config).nextStartedActivity)

        // With an id given and all six number fields emptied, the Intent still carries the
        // presets, 5 free and 2 locked, instead of failing on empty input.
        config.findViewById<EditText>(R.id.item_et_drama_id).setText("1003")
        for (id in listOf(R.id.item_et_free_set, R.id.item_et_lock_set, R.id.item_et_play_duration,
                R.id.item_et_script_margin, R.id.item_et_icp_margin, R.id.item_et_bottom_info_offset)) {
            config.findViewById<EditText>(id).setText("")
        }
        config.findViewById<View>(R.id.btn_enter_drama_detail).performClick()
        idle()
        // Reads the Intent without starting it, since only its extras are checked.
        val detail = shadowOf(config).nextStartedActivity
        assertEquals(5, detail.getIntExtra(DramaDetailConfigActivity.KEY_DRAMA_FREE_SET, 0))
        assertEquals(2, detail.getIntExtra(DramaDetailConfigActivity.KEY_DRAMA_LOCK_SET, 0))
    }

    @Test
    fun drawConfigChoicesReachTheDrawPlayer() {
        sdkStarted(true)
        val config = start(DrawDramaConfigActivity::class.java)
        // The channel button opens a dialog, and picking its recommend entry sets the channel
        // type, which reaches the draw player as 1.
        config.findViewById<View>(R.id.item_btn_channel).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_recommend).performClick()
        config.findViewById<SwitchButton>(R.id.item_btn_hide_like_switch).isChecked = true
        config.findViewById<EditText>(R.id.et_drama_top_id).setText("1005")
        config.findViewById<View>(R.id.btn_enter_mixed).performClick()
        val draw = follow(config)
        assertEquals(1, draw.intent.getIntExtra(DrawDramaActivity.KEY_CHANNEL_TYPE, 0))
        assertEquals(-1, draw.intent.getIntExtra(DrawDramaActivity.KEY_DETAIL_FREE, 0))
        assertTrue(texts(draw).containsAll(listOf("推荐 · 短剧", "小城往事", "第1集", "收藏 · 进入短剧")))
    }

    @Test
    fun apiLogButtonsSendTheirEvents() {
        sdkStarted(true)
        val log = start(DramaApiLogActivity::class.java)
        // Clicks the four buttons in a fixed order; the check below compares the log lines as an
        // ordered list, so that order matters.
        for (id in listOf(R.id.btn_log_drama_home_activate, R.id.btn_log_drama_home_item_show,
                R.id.btn_log_drama_home_enter, R.id.btn_log_drama_home_stay)) {
            log.findViewById<View>(id).performClick()
        }
        assertEquals(
            listOf("APP_ACTIVATE drama=null", "CLIENT_SHOW drama=1", "ENTER_CATEGORY drama=null", "STAY_CATEGORY drama=null"),
            ShadowLog.getLogsForTag("DJXSdk").map { it.msg }.filter { it.startsWith("upload") }.map { it.removePrefix("uploadDramaHomeLog ") }
        )
    }
}
