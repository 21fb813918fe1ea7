package com.elmemex.base.net

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.TreeMap
import java.util.concurrent.Executors

/**
 * Client of the app's own server: one POST per call naming the method, with the caller's
 * parameters in sorted order. The answer's text goes to onSuccess, a failed request to onFailure,
 * both on a background thread (callers post to their Handlers).
 */
object HttpUtils {
    private const val DEFAULT_SERVER = "https://api.elmemex.com"
    const val PATH = "/router/rest"

    /**
     * A cached pool starts a thread when all are busy, so calls never queue behind a slow one.
     */
    private val executor = Executors.newCachedThreadPool()

    /** The server's address; the system property "measure.server" points it elsewhere. */
    val url: String
        get() = (System.getProperty("measure.server") ?: DEFAULT_SERVER) + PATH

    interface RequestCallback {
        fun onSuccess(response: String)
        fun onFailure(msg: String, e: Exception)
    }

    @JvmStatic
    fun getData(params: Map<String, String>, method: String, callback: RequestCallback) {
        getData(params, emptyMap(), method, callback)
    }

    /** extraParams follow the sorted params in the request. */
    @JvmStatic
    fun getData(params: Map<String, String>, extraParams: Map<String, String>, method: String, callback: RequestCallback) {
        // method comes first, then params sorted by key, then extraParams in their own order.
        // Duplicate keys are sent twice, not merged. For example, method m with {b=2, a=1} gives
        // "method=m&a=1&b=2".
        val body = (listOf("method" to method) + TreeMap(params).toList() + extraParams.toList())
            .joinToString("&") { (k, v) -> "${encode(k)}=${encode(v)}" }
        executor.execute {
            val response = try {
                post(body)
            } catch (e: Exception) {
                // Any exception here reaches onFailure, a non-2xx status included.
                callback.onFailure(e.message ?: e.toString(), e)
                return@execute
            }
            // onSuccess runs outside the try, so an exception it throws never becomes onFailure.
            callback.onSuccess(response)
        }
    }

    private fun post(body: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            // 10 s each for connecting and for reading.
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8")
            // Kotlin's toByteArray is UTF-8, matching the charset in the header.
            connection.outputStream.use { it.write(body.toByteArray()) }
            val code = connection.responseCode
            // The body of a non-2xx answer is not read: a 404 gives onFailure with "HTTP 404".
            if (code !in 200..299) throw IOException("HTTP $code")
            return connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
        } finally {
            connection.disconnect()
        }
    }

    /**
     * Form encoding turns spaces into "+". A null value is sent empty.
     */
    private fun encode(text: String?) = URLEncoder.encode(text ?: "", "UTF-8")
}
