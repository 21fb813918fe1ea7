package com.elmemex.stubs

import com.elmemex.stubs.StubServers.form
import com.elmemex.stubs.StubServers.query
import com.elmemex.stubs.StubServers.reply
import com.sun.net.httpserver.HttpServer
import java.math.BigInteger
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Stand-in for the app server's sign-in methods (passport.*) and for the billing service.
 * Accounts live in memory. Every account it creates is not VIP; only a test's own call to
 * [makeVip] makes one VIP. Billing answers every order unpaid.
 */
object AccountServer {
    class Account(val id: Int, var mobile: String?, var passwordHash: String?) {
        var vip = 0
        var vipExpireTime = ""
    }

    private val ids = AtomicInteger(10000)
    private val accounts = ConcurrentHashMap<String, Account>() // by mobile, or "type:openId"
    private val codes = ConcurrentHashMap<String, String>()

    /** Answers one passport.* method, or null when the method is not one of these. */
    fun handle(method: String, p: Map<String, String>): String? = synchronized(this) {
        when (method) {
            "passport.regcode" -> {
                val mobile = p["mobile"].orEmpty()
                val code = (10000..99999).random().toString()
                codes[mobile] = code
                println("[AccountServer] verification code for $mobile: $code")
                ok()
            }
            "passport.checkcode" -> if (codeMatches(p["mobile"], p["key"])) ok() else error("验证码错误")
            "passport.registerByMobile" -> {
                val mobile = p["mobile"].orEmpty()
                when {
                    !codeMatches(mobile, p["code"]) -> error("验证码错误")
                    accounts.containsKey(mobile) -> error("该手机号已注册")
                    else -> {
                        codes.remove(mobile)
                        user(Account(ids.incrementAndGet(), mobile, md5(p["password"].orEmpty())).also { accounts[mobile] = it })
                    }
                }
            }
            "passport.loginMobile" -> {
                val account = accounts[p["mobile"].orEmpty()]
                when {
                    account == null -> error("账号不存在")
                    account.passwordHash == null || account.passwordHash != p["password"] -> error("密码错误")
                    else -> user(account)
                }
            }
            "passport.setPassByFind" -> {
                val mobile = p["mobile"].orEmpty()
                val account = accounts[mobile]
                when {
                    !codeMatches(mobile, p["code"]) -> error("验证码错误")
                    account == null -> error("账号不存在")
                    else -> {
                        codes.remove(mobile)
                        account.passwordHash = p["password"]
                        ok()
                    }
                }
            }
            "passport.unregister" -> {
                val key = accounts.entries.firstOrNull { it.value.id.toString() == p["id"] }?.key
                if (key == null) error("账号不存在") else { accounts.remove(key); ok() }
            }
            "passport.loginThird" -> {
                val openId = p["openId"].orEmpty()
                if (openId.isEmpty()) error("登录失败")
                else user(accounts.getOrPut("${p["type"]}:$openId") { Account(ids.incrementAndGet(), null, null) })
            }
            else -> null
        }
    }

    /** Test-only: makes the account of this number a VIP of [months] (13: permanent). */
    fun makeVip(mobile: String, months: Int = 13) {
        val account = accounts.getValue(mobile)
        val until = Calendar.getInstance().apply { add(Calendar.MONTH, if (months == 13) 1200 else months) }
        account.vip = months
        account.vipExpireTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(until.time)
    }

    fun exists(mobile: String) = accounts.containsKey(mobile)

    /** The last code issued for this number (what a user reads from the printed line). */
    fun codeFor(mobile: String): String? = codes[mobile]

    /** Adds the passport.* methods to the app server and the billing service's path. */
    fun install(http: HttpServer) {
        for (name in listOf("regcode", "checkcode", "registerByMobile", "loginMobile", "setPassByFind", "unregister", "loginThird"))
            AppServer.methods["passport.$name"] = { r -> handle("passport.$name", r.params.toMap())!! }
        // The billing service: an order becomes a payment page; no order is ever paid here.
        http.createContext("/pay/order") { ex ->
            val p = ex.query() + ex.form()
            val order = "O" + System.nanoTime()
            ex.reply(
                "<html><body><h3>${p["subject"].orEmpty()}</h3><p>¥${p["money"].orEmpty()}</p>" +
                    "<p>订单 $order 待支付（${p["payType"].orEmpty()}）</p></body></html>",
                type = "text/html; charset=utf-8"
            )
        }
    }

    private fun codeMatches(mobile: String?, code: String?) = code != null && codes[mobile.orEmpty()] == code

    private fun ok() = """{"msg":"OK"}"""

    private fun error(msg: String) = """{"msg":"$msg"}"""

    private fun user(a: Account) =
        """{"msg":"OK","data":{"id":${a.id},"vip":${a.vip},"vipExpireTime":"${a.vipExpireTime}"}}"""

    private fun md5(text: String) =
        String.format("%032x", BigInteger(1, MessageDigest.getInstance("MD5").digest(text.toByteArray())))
}
