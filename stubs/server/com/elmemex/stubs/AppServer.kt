package com.elmemex.stubs

import com.elmemex.stubs.StubServers.reply
import com.sun.net.httpserver.HttpServer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for the app's own server (HttpUtils' POST /router/rest naming a method). It records
 * every request it gets (method and parameters, in the order sent) so tests can check them, and
 * answers each method from [methods]; other areas add their methods there. An unknown method
 * answers 404. It also serves the ad config.
 */
object AppServer {
    class Request(val method: String, val params: List<Pair<String, String>>) {
        fun param(name: String) = params.firstOrNull { it.first == name }?.second
    }

    val requests = CopyOnWriteArrayList<Request>()

    /** Method name -> answer to the request's parameters. */
    val methods = mutableMapOf<String, (Request) -> String>(
        "feedback.add" to { r ->
            if (r.param("content").isNullOrBlank()) """{"code":400,"msg":"反馈内容为空"}"""
            else """{"code":200,"msg":"感谢您的反馈"}"""
        }
    )

    fun install(http: HttpServer) {
        http.createContext("/router/rest") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val pairs = body.split('&').filter { it.contains('=') }.map {
                StubServers.parse(it).entries.first().let { e -> e.key to e.value }
            }
            val method = pairs.firstOrNull { it.first == "method" }?.second.orEmpty()
            val request = Request(method, pairs.filter { it.first != "method" })
            requests.add(request)
            val answer = methods[method]
            if (answer == null) exchange.reply("""{"code":404,"msg":"unknown method"}""", 404)
            else exchange.reply(answer(request))
        }
        // The ad config paths (AdService, VivoAdService) answer from stubs/data/ad_config.json.
        for (path in listOf("/ytkapplicaton/anRuler2", "/ytkapplicaton/annewfeisukjmeasureVivo")) {
            http.createContext(path) { exchange ->
                exchange.reply(AppServer::class.java.getResource("/ad_config.json")!!.readText())
            }
        }
    }
}
