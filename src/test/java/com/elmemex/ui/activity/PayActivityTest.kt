/*
 * Drives PayActivity under Robolectric against StubServers, with accounts set up through
 * AccountTest's companion helpers. Each test starts the servers and puts the account in one state:
 * none, an ordinary user or a VIP. It then taps the buy button and reads the outcome from the next
 * started activity, the latest dialog, the latest toast or the WebView's loaded URL. The
 * unpaid-order test runs in a strict order: plan, pay type, agreement dialog, missing-app toasts,
 * package install, order page, delayed question and failure toast.
 */
package com.elmemex.ui.activity

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.base.widget.SmoothCheckBox
import com.elmemex.measure.R
import com.elmemex.stubs.AccountServer
import com.elmemex.stubs.StubServers
import com.elmemex.ui.activity.AccountTest.Companion.clearAccount
import com.elmemex.ui.activity.AccountTest.Companion.login
import com.elmemex.ui.activity.AccountTest.Companion.register
import com.elmemex.ui.activity.AccountTest.Companion.start
import com.elmemex.ui.activity.AccountTest.Companion.waitFor
import com.elmemex.ui.dialog.ConfirmPaymentDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Buying VIP: login first, plan and pay type, the agreement, the payment page and its result. */
@RunWith(RobolectricTestRunner::class)
class PayActivityTest {
    @Before
    fun setUp() {
        // Runs before each test; the later call in the unpaid-order test uses its return value as
        // the base URL that the order page must start with.
        StubServers.start()
    }

    @Test
    fun notLoggedInGoesToLogin() {
        clearAccount()
        val pay = start(PayActivity::class.java, Intent())
        pay.findViewById<View>(R.id.tv_btn_buy).performClick()
        // The !! makes an intent without a component fail with a null-pointer error rather than an
        // assertion message.
        assertEquals(LoginActivity::class.java.name, shadowOf(pay).nextStartedActivity.component!!.className)
    }

    @Test
    fun payWithUnpaidBillingFails() {
        register("13700000001", "abc123")
        login("13700000001", "abc123")
        val pay = start(PayActivity::class.java, Intent())
        // Tapping the row at adapter position 1 selects that plan alone, so of the four flags only
        // index 1 is set; the order URL later carries goodsId=VIP1.
        pay.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(listOf(false, true, false, false), pay.list.map { it.select })

        // WeChat Pay with the agreement unticked: the dialog asks, then WeChat is missing.
        pay.findViewById<View>(R.id.wx_pay).performClick()
        pay.findViewById<View>(R.id.tv_btn_buy).performClick()
        val confirm = ShadowDialog.getLatestDialog() as ConfirmPaymentDialog
        confirm.findViewById<View>(R.id.confirm_btn).performClick()
        // Confirming the agreement dialog ticks the checkbox and lets the same tap go on to the
        // pay-type check, which then toasts that the app is missing.
        assertTrue(pay.findViewById<SmoothCheckBox>(R.id.smooth_cb).isChecked)
        assertEquals("微信未安装", ShadowToast.getTextOfLatestToast())

        pay.findViewById<View>(R.id.ali_pay).performClick()
        pay.findViewById<View>(R.id.tv_btn_buy).performClick()
        assertEquals("支付宝未安装", ShadowToast.getTextOfLatestToast())

        // Installing this package through the shadow package manager turns the next buy tap from
        // the missing-app toast into loading the order page.
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.eg.android.AlipayGphone" })
        pay.findViewById<View>(R.id.tv_btn_buy).performClick()
        val web = pay.findViewById<LinearLayout>(R.id.web).getChildAt(0) as WebView
        val url = shadowOf(web).lastLoadedUrl
        // The URL must start with the server base plus the order path and the chosen goods, and
        // must carry the pay type somewhere after that.
        assertTrue(url, url.startsWith(StubServers.start() + "/pay/order?goodsId=VIP1&") && url.contains("payType=ALI"))

        // Advancing the main looper by eight seconds lets the delayed question dialog appear; the
        // message check confirms that it is that dialog.
        ShadowLooper.idleMainLooper(8, java.util.concurrent.TimeUnit.SECONDS)
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("是否完成支付？", shadowOf(ask).message)
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The answer comes back asynchronously, so waitFor polls until the failure toast for the
        // unpaid order shows.
        waitFor { ShadowToast.getTextOfLatestToast() == "支付失败" }
    }

    @Test
    fun leavingBeforeThePaymentQuestionAsksNothing() {
        register("13700000003", "abc123")
        login("13700000003", "abc123")
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.eg.android.AlipayGphone" })
        val controller = Robolectric.buildActivity(PayActivity::class.java).setup()
        // Ticking the checkbox directly skips the agreement dialog, so the tap goes straight to
        // the order page.
        controller.get().findViewById<SmoothCheckBox>(R.id.smooth_cb).isChecked = true
        controller.get().findViewById<View>(R.id.tv_btn_buy).performClick()
        // Tearing the activity down before the looper is advanced must stop the pending question;
        // a null from getLatestDialog also passes the check.
        controller.pause().stop().destroy()
        ShadowLooper.idleMainLooper(8, java.util.concurrent.TimeUnit.SECONDS)
        assertTrue(ShadowDialog.getLatestDialog() !is AlertDialog)
    }

    @Test
    fun vipIsTold() {
        register("13700000002", "abc123")
        // The account is made VIP before login, so one buy tap with nothing selected gives the
        // already-VIP toast and finishes the page.
        AccountServer.makeVip("13700000002")
        login("13700000002", "abc123")
        val pay = start(PayActivity::class.java, Intent())
        pay.findViewById<View>(R.id.tv_btn_buy).performClick()
        assertEquals("您已是VIP", ShadowToast.getTextOfLatestToast())
        assertTrue(pay.isFinishing)
    }
}
