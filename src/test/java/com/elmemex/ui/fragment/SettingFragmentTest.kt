/*
 * Hosts SettingFragment in a bare FragmentActivity and checks what its rows do for a logged-out
 * and a logged-in account, against StubServers. show() builds a fresh host each time, so after a
 * login the fragment is rebuilt and reads the new state. tap and dialogTap idle the main looper
 * after each click, so posted dialogs, toasts and activity starts have happened before the asserts
 * run. Logout and unregister go through DialogFragments found by their tags, and waitFor awaits
 * the server's answer to unregister.
 */
package com.elmemex.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.elmemex.base.FeedBackActivity
import com.elmemex.base.WebViewActivity
import com.elmemex.base.util.SPUtil
import com.elmemex.measure.R
import com.elmemex.stubs.AccountServer
import com.elmemex.stubs.StubServers
import com.elmemex.ui.AboutUsActivity
import com.elmemex.ui.activity.AccountTest.Companion.clearAccount
import com.elmemex.ui.activity.AccountTest.Companion.login
import com.elmemex.ui.activity.AccountTest.Companion.register
import com.elmemex.ui.activity.AccountTest.Companion.waitFor
import com.elmemex.ui.activity.LoginActivity
import com.elmemex.ui.activity.PayActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The mine tab: its account rows (login, logout, unregister) and the pages it opens. */
@RunWith(RobolectricTestRunner::class)
class SettingFragmentTest {
    /**
     * Reassigned by every show(), so it always points at the latest host and its queue of started
     * activities.
     */
    private lateinit var activity: FragmentActivity
    private lateinit var root: View

    @Before
    fun setUp() {
        StubServers.start()
    }

    private fun show() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its views exist when root is looked up
        // on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, SettingFragment()).commitNow()
        root = activity.findViewById(android.R.id.content)
    }

    private fun tap(id: Int) = root.findViewById<View>(id).performClick().also { ShadowLooper.idleMainLooper() }

    private fun dialogTap(tag: String, id: Int) {
        (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView().findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun opened(id: Int): String {
        tap(id)
        // nextStartedActivity removes the intent it returns, so consecutive calls read consecutive
        // starts.
        return shadowOf(activity).nextStartedActivity.component!!.className
    }

    @Test
    fun rowsOpenTheirPages() {
        clearAccount()
        show()
        assertEquals("立即登录", root.findViewById<TextView>(R.id.tv_user_name).text)
        assertEquals(LoginActivity::class.java.name, opened(R.id.tv_user_name))
        assertEquals(PayActivity::class.java.name, opened(R.id.iv_me_top))
        assertEquals(AboutUsActivity::class.java.name, opened(R.id.rl_about_us))
        assertEquals(FeedBackActivity::class.java.name, opened(R.id.rl_mine_feedback))
        tap(R.id.rl_mine_fuwu)
        // -1 is the fallback when the extra is missing; the terms row passes 0 and the privacy row
        // passes 1 under the same key.
        assertEquals(0, shadowOf(activity).nextStartedActivity.getIntExtra("type_key", -1))
        tap(R.id.rl_mine_yinsi)
        val privacy = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name to 1, privacy.component!!.className to privacy.getIntExtra("type_key", -1))
        tap(R.id.rl_mine_exit)
        // While logged out, the exit row toasts instead of showing the logout dialog.
        assertEquals("未登录", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun showsNumberLogsOutAndUnregisters() {
        register("13600000001", "abc123")
        login("13600000001", "abc123")
        show()
        assertEquals("13600000001", root.findViewById<TextView>(R.id.tv_user_name).text)
        assertEquals("开通VIP享受更多服务", root.findViewById<TextView>(R.id.tv_me_tip).text)

        tap(R.id.rl_mine_exit)
        dialogTap("退出登录", R.id.tv_dialog_exit_login_yes)
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast())
        assertEquals("立即登录", root.findViewById<TextView>(R.id.tv_user_name).text)
        // Logout also clears the saved login flag, not only the displayed name.
        assertFalse(SPUtil.getInstance().getBoolean("islogin"))

        login("13600000001", "abc123")
        // A new host is needed so that the rebuilt fragment shows the logged-in rows again.
        show()
        tap(R.id.rl_mine_delete)
        dialogTap("注销", R.id.tv_dialog_delete_user_yes)
        // Unregister waits on the server, so the test polls for the toast; afterwards the account
        // is gone on the server and the local flag is cleared.
        waitFor { ShadowToast.getTextOfLatestToast() == "注销成功" }
        assertFalse(AccountServer.exists("13600000001"))
        assertFalse(SPUtil.getInstance().getBoolean("islogin"))
    }

    @Test
    fun unregisterAnsweredAfterTheTabIsGone() {
        register("13600000002", "abc123")
        login("13600000002", "abc123")
        show()
        tap(R.id.rl_mine_delete)
        (activity.supportFragmentManager.findFragmentByTag("注销") as DialogFragment).requireView()
            .findViewById<View>(R.id.tv_dialog_delete_user_yes).performClick()
        // Removing the tab while the server call is pending checks that the answer is still
        // handled without its fragment; first throws if no SettingFragment is attached.
        val tab = activity.supportFragmentManager.fragments.first { it is SettingFragment }
        activity.supportFragmentManager.beginTransaction().remove(tab).commitNow()
        waitFor { ShadowToast.getTextOfLatestToast() == "注销成功" }
        assertFalse(SPUtil.getInstance().getBoolean("islogin"))
    }
}
