package com.elmemex.stubs

import com.elmemex.stubs.StubServers.query
import com.elmemex.stubs.StubServers.reply
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer

/**
 * Stand-in for the weather API (wis.qq.com /weather/common) and the geocoding API
 * (api.map.baidu.com /geocoding/v3/ and /reverse_geocoding/v3/).
 * Weather: the stored observation, air, hourly and daily forecast and sunrise/sunset of the place
 * asked for (province, city, county) from weather.json, as keyed maps like the real answer; a place
 * it lacks gets an answer with no data (no air), so the app asks more coarsely.
 * Geocoding: a place name to the coordinates of the first gazetteer.json entry it names; a
 * coordinate to the address of the nearest entry.
 */
object WeatherServer {
    private fun load(name: String) =
        JsonParser.parseReader(javaClass.classLoader.getResourceAsStream(name)!!.reader(Charsets.UTF_8)).asJsonArray
            .map { it.asJsonObject }

    private val places by lazy { load("weather.json") }
    private val gazetteer by lazy { load("gazetteer.json") }

    fun install(http: HttpServer) {
        http.createContext("/weather/common") { ex ->
            val q = ex.query()
            val place = places.firstOrNull {
                it["province"].asString == q["province"] && it["city"].asString == q["city"] &&
                        it["county"].asString == q["county"].orEmpty()
            }
            val answer = JsonObject().apply {
                addProperty("status", 200)
                addProperty("message", "OK")
                add("data", place?.let { weather(it) } ?: JsonObject())
            }
            ex.reply(answer.toString())
        }
        // No ak key is checked, unlike Baidu's API.
        http.createContext("/geocoding/v3/") { ex ->
            val name = ex.query()["address"].orEmpty()
            val hit = gazetteer.firstOrNull { e ->
                listOf("district", "city", "province").any { k -> e[k].asString.let { it == name || it.startsWith(name) } }
            }
            ex.reply(if (hit == null) """{"status":1,"msg":"Internal Service Error:无相关结果"}"""
            else """{"status":0,"result":{"location":{"lng":${hit["lng"]},"lat":${hit["lat"]}},"precise":0,"confidence":50,"comprehension":100,"level":"城市"}}""")
        }
        http.createContext("/reverse_geocoding/v3/") { ex ->
            val (lat, lng) = ex.query()["location"].orEmpty().split(",").map { it.toDouble() }
            val e = gazetteer.minByOrNull { Math.pow(it["lat"].asDouble - lat, 2.0) + Math.pow(it["lng"].asDouble - lng, 2.0) }!!
            // Fewer fields than Baidu's addressComponent, which also has adcode and street_number.
            val component = JsonObject().apply {
                addProperty("country", "中国")
                listOf("province", "city", "district", "street").forEach { add(it, e[it]) }
                addProperty("town", "")
            }
            val result = JsonObject().apply {
                add("location", JsonObject().apply { addProperty("lng", lng); addProperty("lat", lat) })
                addProperty("formatted_address", e["province"].asString + e["city"].asString + e["district"].asString + e["street"].asString)
                addProperty("business", "")
                add("addressComponent", component)
            }
            ex.reply(JsonObject().apply { addProperty("status", 0); add("result", result) }.toString())
        }
    }

    /** The stored place in the answer's shape: hourly, daily and rise entries keyed "0", "1", ... */
    private fun weather(p: JsonObject) = JsonObject().apply {
        add("observe", p["observe"])
        p["air"]?.let { add("air", it) }
        add("index", JsonObject().apply {
            add("ultraviolet", JsonObject().apply { addProperty("name", "紫外线强度"); add("info", p["ultraviolet"]) })
        })
        add("forecast_1h", keyed(p["hourly"].asJsonArray, "update_time", "degree", "weather", "weather_code"))
        add("forecast_24h", keyed(p["daily"].asJsonArray, "time", "max_degree", "min_degree", "day_weather", "day_weather_code"))
        add("rise", keyed(p["rise"].asJsonArray, "time", "sunrise", "sunset"))
    }

    private fun keyed(rows: JsonArray, vararg names: String) = JsonObject().apply {
        rows.forEachIndexed { i, row ->
            add(i.toString(), JsonObject().apply { names.forEachIndexed { j, n -> add(n, row.asJsonArray[j]) } })
        }
    }
}
