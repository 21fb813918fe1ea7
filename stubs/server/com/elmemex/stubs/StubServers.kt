package com.elmemex.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/**
 * Stand-in for the servers the app talks to (its own server, the ad config, the positioning,
 * weather and geocoding servers): one HTTP server on 127.0.0.1, started once per JVM by the tests
 * and the start command. Each area's stand-in adds its paths in [start]. The app's clients read
 * the base address from the system property [PROPERTY], which [start] sets.
 */
object StubServers {
    const val PROPERTY = "measure.server"
    private var server: HttpServer? = null

    @Synchronized
    fun start(): String {
        // Tests in another Robolectric sandbox (another class loader) run their own server and
        // point the property at it; point it back at this one's.
        server?.let { return "http://127.0.0.1:${it.address.port}".also { url -> System.setProperty(PROPERTY, url) } }
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Each area's stand-in registers its paths here.
        AppServer.install(http)
        AccountServer.install(http)
        LocationServer.install(http)
        http.start()
        server = http
        val url = "http://127.0.0.1:${http.address.port}"
        System.setProperty(PROPERTY, url)
        return url
    }

    fun HttpExchange.reply(body: String, code: Int = 200, type: String = "application/json; charset=utf-8") {
        val bytes = body.toByteArray()
        responseHeaders.add("Content-Type", type)
        sendResponseHeaders(code, bytes.size.toLong())
        responseBody.use { it.write(bytes) }
    }

    fun HttpExchange.query(): Map<String, String> = parse(requestURI.rawQuery)

    fun HttpExchange.form(): Map<String, String> = parse(requestBody.readBytes().toString(Charsets.UTF_8))

    fun parse(text: String?): Map<String, String> = text.orEmpty().split('&').filter { it.contains('=') }
        .associate { it.substringBefore('=').decode() to it.substringAfter('=').decode() }

    private fun String.decode() = java.net.URLDecoder.decode(this, "UTF-8")
}
