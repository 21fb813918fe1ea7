/*
 * Checks HttpUtils.getData against the stub AppServer. Parameters arrive in the TreeMap's order,
 * followed by the extras, under the given method name. The success callback runs on a thread other
 * than the caller's. An unknown method reports its HTTP status as the failure message.
 */
package com.elmemex.base.net

import com.elmemex.stubs.AppServer
import com.elmemex.stubs.StubServers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import java.util.TreeMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class HttpUtilsTest {

    /**
     * Waits on a latch up to five seconds for either callback and encodes the outcome as
     * "ok:thread:body" or "fail:message". Returns an empty string if neither callback arrives in
     * time.
     */
    private fun call(params: Map<String, String>, extra: Map<String, String>, method: String): String {
        val done = CountDownLatch(1)
        var result = ""
        HttpUtils.getData(params, extra, method, object : HttpUtils.RequestCallback {
            override fun onSuccess(response: String) {
                result = "ok:" + Thread.currentThread().name + ":" + response
                done.countDown()
            }

            override fun onFailure(msg: String, e: Exception) {
                result = "fail:$msg"
                done.countDown()
            }
        })
        done.await(5, TimeUnit.SECONDS)
        return result
    }

    @Test
    fun sendsTheMethodWithSortedParamsAndHandsBackTheAnswerOrTheFailure() {
        StubServers.start()
        // Registers a method that echoes the received params as name=value pairs joined by commas.
        AppServer.methods["test.echo"] = { r -> r.params.joinToString(",") { "${it.first}=${it.second}" } }
        val params = TreeMap(mapOf("mobile" to "13800000000", "code" to "1234"))

        val answer = call(params, mapOf("oaid" to "x y"), "test.echo")
        assertEquals("code=1234,mobile=13800000000,oaid=x y", answer.substringAfterLast(':'))
        // The second field is the name of the callback's thread, which must differ from the test
        // thread.
        assertNotEquals(Thread.currentThread().name, answer.split(':')[1])
        assertEquals("test.echo", AppServer.requests.last().method)

        assertEquals("fail:HTTP 404", call(params, emptyMap(), "no.such.method"))
    }
}
