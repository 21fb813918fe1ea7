// Stand-in for the Wayz (com.tallano.location) positioning server's trace API, which cannot be had.
// POST /location/v1/trace with a trace request {"asset":{..},"location":{"gnss","cellulars","wifis"}}:
// the position is the report's valid GNSS fix, else the mean of the known cells (radiomap.json),
// else of the known access points; the address is the nearest place of gazetteer.json (shared with
// the weather servers). A report that places nothing gets 404 {"error":{"code","message"}}.
package com.elmemex.stubs

import com.elmemex.stubs.StubServers.reply
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import kotlin.math.cos

object LocationServer {
    const val TRACE_PATH = "/location/v1/trace"

    class Place(val province: String, val city: String, val district: String, val street: String, val lat: Double, val lng: Double)

    private class Fix(val lat: Double, val lng: Double, val accuracy: Double, val source: String)

    private fun json(name: String) = JsonParser.parseString(
        LocationServer::class.java.getResource("/$name")!!.readText())

    val gazetteer: List<Place> by lazy {
        json("gazetteer.json").asJsonArray.map { it.asJsonObject }.map {
            Place(it["province"].asString, it["city"].asString, it["district"].asString,
                it["street"].asString, it["lat"].asDouble, it["lng"].asDouble)
        }
    }

    private val radioMap: JsonObject by lazy { json("radiomap.json").asJsonObject }

    fun install(http: HttpServer) {
        http.createContext(TRACE_PATH) { ex ->
            val report = runCatching {
                JsonParser.parseString(ex.requestBody.readBytes().toString(Charsets.UTF_8))
                    .asJsonObject.getAsJsonObject("location")
            }.getOrNull()
            if (ex.requestMethod != "POST" || report == null) {
                ex.reply("""{"error":{"code":400,"message":"a trace request with a location report is required"}}""", 400)
                return@createContext
            }
            val fix = locate(report)
            if (fix == null) {
                ex.reply("""{"error":{"code":404,"message":"nothing in the report places the device"}}""", 404)
                return@createContext
            }
            val place = nearest(fix.lat, fix.lng)
            val answer = JsonObject()
            val location = JsonObject()
            location.add("position", JsonObject().apply {
                add("point", JsonObject().apply { addProperty("longitude", fix.lng); addProperty("latitude", fix.lat) })
                addProperty("accuracy", fix.accuracy)
                addProperty("source", fix.source)
                addProperty("timestamp", System.currentTimeMillis())
            })
            location.add("address", JsonObject().apply {
                addProperty("province", place.province)
                addProperty("city", place.city)
                addProperty("district", place.district)
                addProperty("street", place.street)
            })
            answer.add("location", location)
            ex.reply(answer.toString())
        }
    }

    private fun locate(report: JsonObject): Fix? {
        report.getAsJsonObject("gnss")?.takeIf { it["valid"]?.asBoolean != false }?.let { gnss ->
            val point = gnss.getAsJsonObject("point")
            return Fix(point["latitude"].asDouble, point["longitude"].asDouble, gnss["accuracy"]?.asDouble ?: 0.0, "gnss")
        }
        val cells = (report["cellulars"] as? JsonArray).orEmpty().map { it.asJsonObject }
        val knownCells = radioMap.getAsJsonArray("cells").map { it.asJsonObject }.filter { known ->
            cells.any { c -> listOf("mcc", "mnc", "lac").all { c[it]?.asLong == known[it].asLong } && c["cellId"]?.asLong == known["cellId"].asLong }
        }
        if (knownCells.isNotEmpty()) return mean(knownCells, 500.0, "cellular")
        val macs = (report["wifis"] as? JsonArray).orEmpty().mapNotNull { it.asJsonObject["macAddress"]?.asString?.lowercase() }
        val knownWifis = radioMap.getAsJsonArray("wifis").map { it.asJsonObject }.filter { it["macAddress"].asString.lowercase() in macs }
        if (knownWifis.isNotEmpty()) return mean(knownWifis, 50.0, "wifi")
        return null
    }

    private fun JsonArray?.orEmpty(): List<com.google.gson.JsonElement> = this?.toList() ?: emptyList()

    private fun mean(points: List<JsonObject>, accuracy: Double, source: String) =
        Fix(points.map { it["lat"].asDouble }.average(), points.map { it["lng"].asDouble }.average(), accuracy, source)

    /** The place nearest to the point (equirectangular distance, fine at city scale). */
    fun nearest(lat: Double, lng: Double): Place = gazetteer.minBy { p ->
        val dx = (p.lng - lng) * cos(Math.toRadians(lat))
        val dy = p.lat - lat
        dx * dx + dy * dy
    }
}
