/*
 * Walks registration, login, password reset, code pasting and third-party login through the real
 * screens, against the stub account server started before each test. Each step builds the next
 * screen from the intent the previous one started. waitFor drains the main looper and sleeps until
 * a toast or finishing state shows, because server answers arrive on other threads. The companion
 * helpers serve other screens' tests as well: login, register straight on the stub, clearAccount
 * to forget any remembered login, and start to build activities.
 */
package com.elmemex.ui.activity

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.elmemex.base.util.MD5Utlis
import com.elmemex.base.util.SPUtil
import com.elmemex.measure.R
import com.elmemex.stubs.AccountServer
import com.elmemex.stubs.StubServers
import com.elmemex.widget.PasteEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Register, log in, reset the password and third-party taps, as a user does them. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StubServers.start()
    }

    @Test
    fun registerLoginWrongPasswordAndReset() {
        val number = "13912345678"
        // A malformed number: the screen's own toast.
        val add = start(AddUserActivity::class.java, Intent().putExtra("workType", "add"))
        add.findViewById<EditText>(R.id.et_phone_num).setText("1391234")
        add.findViewById<android.view.View>(R.id.iv_next).performClick()
        assertEquals("手机号填写错误", ShadowToast.getTextOfLatestToast())

        // For registration, the lambda first tries a two-character password, which the screen
        // rejects, then returns the one to submit.
        enterCode(add, number, "注册成功") { setPwd ->
            setPwd.findViewById<EditText>(R.id.et_set_pwd).setText("ab")
            setPwd.findViewById<android.view.View>(R.id.iv_next).performClick()
            assertEquals("密码格式错误", ShadowToast.getTextOfLatestToast())
            "abc123"
        }
        assertTrue(AccountServer.exists(number))
        // The stored password is the MD5 of what was typed, not the text itself.
        assertEquals(MD5Utlis.md5("abc123"), SPUtil.getInstance().getString("userpwd"))

        login(number, "wrong99")
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
        // A wrong password leaves the logged-in flag false.
        assertFalse(SPUtil.getInstance().getBoolean("islogin", false))

        val reset = start(AddUserActivity::class.java, Intent().putExtra("workType", "reset"))
        enterCode(reset, number, "密码修改成功") { "newpwd456" }

        val login = login(number, "newpwd456")
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        assertTrue(login.isFinishing)
        assertTrue(SPUtil.getInstance().getBoolean("islogin", false))

        // Only the password's MD5 is kept, and the remembered login still works with it.
        assertEquals(MD5Utlis.md5("newpwd456"), SPUtil.getInstance().getString("userpwd"))
        // Cleared so the earlier success toast cannot satisfy the wait below. The new screen must
        // then log in by itself from the saved details.
        ShadowToast.reset()
        val again = start(LoginActivity::class.java, Intent())
        waitFor { ShadowToast.getTextOfLatestToast() == "登录成功" }
        assertTrue(again.isFinishing)
    }

    @Test
    fun pastingFewerThanFiveCharactersFillsNothing() {
        val code = start(GetVerificationCodeActivity::class.java,
            Intent().putExtra("phoneNum", "13912345670").putExtra("workType", "add"))
        val box = code.findViewById<PasteEditText>(R.id.et_num_1)
        // With nothing on the clipboard the paste must change nothing.
        box.onTextContextMenuItem(android.R.id.paste) // empty clipboard
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("", "123"))
        box.onTextContextMenuItem(android.R.id.paste)
        // Three characters are fewer than the five boxes, so the first box stays empty.
        assertEquals("", box.text.toString())
    }

    @Test
    fun thirdPartyWithoutAppsInstalled() {
        val login = start(LoginActivity::class.java, Intent())
        login.findViewById<android.view.View>(R.id.iv_login_qq).performClick()
        // Tapping a third-party icon before agreeing only asks for agreement.
        assertEquals("请点击下方同意按钮", ShadowToast.getTextOfLatestToast())
        login.findViewById<android.view.View>(R.id.iv_agree).performClick()
        login.findViewById<android.view.View>(R.id.iv_login_qq).performClick()
        assertEquals("你的设备未安装QQ客户端", ShadowToast.getTextOfLatestToast())
        login.findViewById<android.view.View>(R.id.iv_login_wx).performClick()
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast())
    }

    /** Types the number on AddUserActivity, the code from the stand-in, then the password [pwd] gives. */
    private fun enterCode(add: Activity, number: String, done: String, pwd: (Activity) -> String) {
        // Inserting at 7 first keeps index 3 pointing into the original digits, so 13912345678
        // becomes 139 1234 5678, the spaced form typed into the field.
        add.findViewById<EditText>(R.id.et_phone_num).setText(number.replaceRange(7, 7, " ").replaceRange(3, 3, " "))
        val code = start(add) as GetVerificationCodeActivity
        // The code screen requests a code by itself, and the digits are read from the stub only
        // after its success toast.
        waitFor { ShadowToast.getTextOfLatestToast() == "验证码获取成功" }
        val digits = AccountServer.codeFor(number)!!
        listOf(R.id.et_num_1, R.id.et_num_2, R.id.et_num_3, R.id.et_num_4, R.id.et_num_5)
            .forEachIndexed { i, id -> code.findViewById<TextView>(id).text = digits.substring(i, i + 1) }
        // peek does not consume the intent, so start(code) below still receives it.
        waitFor { shadowOf(code).peekNextStartedActivity() != null }
        val setPwd = start(code)
        val password = pwd(setPwd)
        setPwd.findViewById<EditText>(R.id.et_set_pwd).setText(password)
        setPwd.findViewById<android.view.View>(R.id.iv_next).performClick()
        // The screen finishes after the login details are saved, on the request's thread.
        waitFor { ShadowToast.getTextOfLatestToast() == done && setPwd.isFinishing }
    }

    companion object {
        /** Logs in on LoginActivity as a user does; returns once the answer's toast shows. */
        fun login(number: String, password: String): Activity {
            // Cleared first so no remembered login acts before the fields are filled.
            clearAccount()
            val login = start(LoginActivity::class.java, Intent())
            login.findViewById<TextView>(R.id.tv_user_name).text = number
            login.findViewById<TextView>(R.id.tv_user_pwd).text = password
            login.findViewById<android.view.View>(R.id.iv_agree).performClick()
            // Reset so that only this attempt's toast can end the wait.
            ShadowToast.reset()
            login.findViewById<android.view.View>(R.id.tv_login).performClick()
            // On success the account is saved just before the screen closes.
            waitFor { ShadowToast.getTextOfLatestToast().let { it != null && (it != "登录成功" || login.isFinishing) } }
            return login
        }

        /** Sets up an account straight on the stand-in (for the tests of other screens). */
        fun register(number: String, password: String) {
            // A code is requested first so codeFor has one to pass to the registration call.
            AccountServer.handle("passport.regcode", mapOf("mobile" to number))
            AccountServer.handle("passport.registerByMobile",
                mapOf("mobile" to number, "code" to AccountServer.codeFor(number)!!, "password" to password))
        }

        fun clearAccount() {
            // Every login flag is set to false and every saved string to empty.
            for (key in listOf("islogin", "isrememberuser", "isrememberpwd", "isloginbythird"))
                SPUtil.getInstance().putBoolean(key, false)
            for (key in listOf("username", "userpwd", "userbean")) SPUtil.getInstance().putString(key, "")
        }

        fun <T : Activity> start(cls: Class<T>, intent: Intent): T =
            Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get()

        /** Starts the activity [from] started last. */
        fun start(from: Activity): Activity {
            // nextStartedActivity consumes the intent, and the class to build is read from its
            // component.
            val next = shadowOf(from).nextStartedActivity
            @Suppress("UNCHECKED_CAST")
            return start(Class.forName(next.component!!.className) as Class<Activity>, next)
        }

        fun waitFor(condition: () -> Boolean) {
            val end = System.currentTimeMillis() + 5000
            while (!condition()) {
                // After 5 seconds, check throws IllegalStateException with "timed out" and the
                // test fails.
                check(System.currentTimeMillis() < end) { "timed out" }
                // Each round drains the main looper and sleeps 20 ms so request threads can post
                // their answers.
                ShadowLooper.idleMainLooper()
                Thread.sleep(20)
            }
        }
    }
}
