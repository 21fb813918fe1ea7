/*
 * Robolectric tests that each drive one part of the location toolkit through its public calls and
 * assert on what comes out, from report JSON and clamped options to service replies, fence events,
 * stored rows and cell records. Each test builds its own objects on the shared Robolectric
 * application. The fence tests call deleteAllFence on the GeoFenceManager singleton first, so that
 * fences left by another test cannot count toward the limit or the events. waitFor idles the main
 * looper, which is how the Messenger replies posted there reach the test.
 */
package com.tallano.location

import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEventListener
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.telephony.TelephonyManager
import android.telephony.gsm.GsmCellLocation
import com.tallano.location.toolkit.ServiceDefault
import com.tallano.location.toolkit.control.BatterySavingManager
import com.tallano.location.toolkit.control.BlueToothController
import com.tallano.location.toolkit.control.GeoFenceManager
import com.tallano.location.toolkit.database.GeoFenceStorage
import com.tallano.location.toolkit.e.ResultDispatcher
import com.tallano.location.toolkit.e.SerializeUtils
import com.tallano.location.toolkit.model.CellRecord
import com.tallano.location.toolkit.model.ControlConfig
import com.tallano.location.toolkit.model.GeoFence
import com.tallano.location.toolkit.model.GeoFenceEventType.ENTER
import com.tallano.location.toolkit.model.GeoFenceEventType.OUT
import com.tallano.location.toolkit.model.GeoFenceEventType.STAY
import com.tallano.location.toolkit.model.GeoPoint
import com.tallano.location.toolkit.model.LocateOption
import com.tallano.location.toolkit.model.LocationMode
import com.tallano.location.toolkit.model.LocationReport
import com.tallano.location.toolkit.model.PointGeometry
import com.tallano.location.toolkit.model.TrackResult
import com.tallano.location.toolkit.telephony.DefaultTelephonyStatusMonitor
import com.tallano.location.toolkit.wifi.WifiNetwork
import com.tallano.location.toolkit.wifi.WifiNetworkEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.CellSignalStrengthGsmBuilder
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SignalStrengthBuilder
import java.util.Locale
import java.util.Vector

/** The SDK's own rules the locate path rests on. */
@RunWith(RobolectricTestRunner::class)
class LocationRulesTest {

    /**
     * Robolectric's application object, used as the Context for the service, the fence manager,
     * the database and the telephony monitor.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun reportJsonKeepsTheStrongestWifisPlusTheConnectedOneAndMarksTheServingCell() {
        // Signals are -40 - 5*i, so ap1 is -45 and ap6 is -70. Reversing the list puts the
        // strongest last, so the expected order 01, 02 shows that the report sorts by strength
        // instead of taking the first entries.
        val wifis = Vector<WifiNetwork>((1..6).map { WifiNetworkEntry("aa:00:00:00:00:0$it", -40 - it * 5, 1000L, "ap$it", 2412) }.reversed())
        val cells = listOf(1L, 2L).map { CellRecord().apply { radioType = "lte"; mcc = 460; lac = 6244; cid = it; signalStrength = -90 } }
        val fix = Location("gps").apply { latitude = 31.23; longitude = 121.52 }
        // With 2 as the count, the report keeps ap1 and ap2 and then adds the connected ap5 even
        // though ap5 is weaker. Only ap5 is flagged connected.
        val json = LocationReport(fix, wifis, cells, 2, "aa:00:00:00:00:05", false).makeJSONObject()

        val sent = json.getJSONArray("wifis")
        assertEquals(listOf("aa:00:00:00:00:01" to false, "aa:00:00:00:00:02" to false, "aa:00:00:00:00:05" to true),
            (0 until sent.length()).map { sent.getJSONObject(it).getString("macAddress") to sent.getJSONObject(it).getBoolean("connected") })
        // Signal strengths leave the report as positive numbers: -45 becomes 45, and the cell's
        // -90 becomes 90 below.
        assertEquals(45, sent.getJSONObject(0).getInt("signalStrength"))
        val cellulars = json.getJSONArray("cellulars")
        // Of the two cell records, only the first (cid 1) is marked connected as the serving cell.
        assertEquals(listOf(true, false), (0 until 2).map { cellulars.getJSONObject(it).getBoolean("connected") })
        assertEquals(90, cellulars.getJSONObject(0).getInt("signalStrength"))
        assertEquals(31.23, json.getJSONObject("gnss").getJSONObject("point").getDouble("latitude"), 0.0)
        // No location id or address was given, and the report writes neither key.
        assertFalse(json.has("locationId") || json.has("address"))
    }

    @Test
    fun optionsAreKeptInBoundsAndTravelSerialized() {
        val option = WzLocationClientOption().apply {
            interval = 100; httpTimeout = 60000; wifiListMaxCount = 5; serviceMode = 2
        }
        // Each setter clamps its value: an interval of 100 rises to 2000, a timeout of 60000 falls
        // to 30000, and a wifi count of 5 rises to 10. Below, a count of 500 falls to 100.
        assertEquals(listOf(2000, 30000, 10), listOf(option.interval, option.httpTimeout, option.wifiListMaxCount))
        option.wifiListMaxCount = 500
        assertEquals(100, option.wifiListMaxCount)
        // An unknown coordinate type is rejected with an exception instead of being clamped.
        assertThrows(IllegalArgumentException::class.java) { option.coordinateType = "bd10" }
        // The bundle carries the option as serialized bytes under BUNDLE_OPTION. Read back as a
        // LocateOption, they show that the clamped interval and the service mode survive the trip.
        val restored = SerializeUtils.getFromSerializableBytes(option.toBundle().getByteArray("BUNDLE_OPTION"), LocateOption::class.java)
        assertEquals(listOf(2000, 2), listOf(restored.interval, restored.serviceMode))
    }

    @Test
    fun serviceAnswersFenceRequestsUpToNineAndRelaysErrors() {
        GeoFenceManager.getInstance().init(app)
        GeoFenceManager.getInstance().deleteAllFence()
        val service = ServiceDefault().apply { onCreate(app) }
        val messenger = Messenger(service.onBind(Intent()))
        val replies = mutableListOf<Pair<Int, Bundle?>>()
        // Replies are handled on the main looper, so they are recorded only while waitFor idles
        // it.
        val replyTo = Messenger(Handler(Looper.getMainLooper()) { replies += it.what to (it.obj as? Bundle); true })
        fun send(what: Int, obj: Any?) = messenger.send(Message.obtain(null, what, obj).apply { this.replyTo = replyTo })

        // Neither INIT nor the option message below gets an answer. The 11 replies counted later
        // are nine fence ids, one refusal and one error.
        send(1, null)
        send(7, WzLocationClientOption().apply { serviceMode = 2 }.toBundle())
        val fence = GeoFence().apply { geometries.add(PointGeometry(GeoPoint(121.5, 31.2))); pointRadius = 100.0 }
        // Ten identical fences are sent. The service accepts nine, each under its own id, and
        // answers the tenth with a what-16 error.
        repeat(10) { send(14, Bundle().apply { putByteArray("BUNDLE_ADDFENCE", SerializeUtils.toSerializable(fence)) }) }
        // The service takes errors once it has handled INIT, so the error waits for the fence replies.
        waitFor { replies.size >= 10 }
        ResultDispatcher.getInstance().sendError(404, "nothing places the device")
        waitFor { replies.size >= 11 }

        // A what of 15 marks an added fence, 16 a refused add and 5 a relayed error. Nine distinct
        // ids show that repeated adds of the same fence each get a new id.
        val added = replies.filter { it.first == 15 }
        assertEquals(11, replies.size)
        assertEquals(9, added.mapNotNull { it.second?.getString("BUNDLE_ADDFENCE_FENCEID") }.toSet().size)
        assertEquals("创建了过多围栏", replies.single { it.first == 16 }.second?.getString("ERROR"))
        assertEquals("nothing places the device", replies.single { it.first == 5 }.second?.getString("ERROR"))
        service.onDestroy()
    }

    @Test
    fun offlineFenceGivesEnterThenStayThenLeave() {
        val manager = GeoFenceManager.getInstance().apply { init(app); deleteAllFence(); mode = 1 }
        val outside = GeoPoint(121.52, 31.24)
        val center = GeoPoint(121.5270, 31.2304)
        // This detection runs before the fence exists, so the ENTER below comes from the first
        // check made inside the fence.
        manager.detectGeoFence(outside, "", "")
        manager.tryOfflineCreateFence(GeoFence().apply { geometries.add(PointGeometry(center)); pointRadius = 200.0 })
        fun events(at: GeoPoint) = manager.detectGeoFence(at, "", "").map { it.type }

        // This point is about 52 m from the centre (0.0005° east is about 48 m at this latitude,
        // 0.0002° north about 22 m), inside the 200 m radius. The outside point is about 1.26 km
        // away.
        assertEquals(listOf(ENTER), events(GeoPoint(121.5275, 31.2306)))
        assertEquals(listOf(STAY), events(center))
        assertEquals(listOf(OUT), events(outside))
        // Leaving is reported once; staying outside gives no further event.
        assertEquals(emptyList<Any>(), events(outside))
    }

    @Test
    fun sensorSpeedResumesAfterAPauseAndReadsUnderACommaLocale() {
        val locale = Locale.getDefault()
        // German formatting writes decimals with a comma, so the speed has to come out right while
        // the default locale writes numbers that way.
        Locale.setDefault(Locale.GERMANY)
        try {
            // The class is looked up by name and its no-argument constructor is made accessible
            // before use. The one instance then serves as both the sensor listener and the
            // BatterySavingManager.
            val sensors = Class.forName("com.tallano.location.toolkit.control.SensorController").getDeclaredConstructor()
                .apply { isAccessible = true }.newInstance()
            val sensor = ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION)
            fun shake(x: Float) = (sensors as SensorEventListener).onSensorChanged(SensorEventBuilder.newBuilder(sensor, floatArrayOf(x, 0f, 0f)).build())
            shake(0f)
            // More than a second passes between the still reading and the 2 m/s² reading along x,
            // and the speed after that gap must still exceed 0.5.
            Thread.sleep(1200)
            shake(2f)
            assertTrue((sensors as BatterySavingManager).sensorSpeed > 0.5)
        } finally {
            // Restoring the locale keeps the German setting from carrying into later tests in the
            // same JVM.
            Locale.setDefault(locale)
        }
    }

    @Test
    fun bluetoothStartBeforeInitStaysStoppedAndStartsOnceInitialised() {
        val option = LocateOption().apply { locationMode = LocationMode.INDOORS_BE }
        val controller = BlueToothController(app, option)
        // Started before init, the controller stays stopped; the same call after
        // init(ControlConfig()) sets it running.
        controller.start(1000, 0, option)
        assertFalse(controller.isRunning)
        controller.init(ControlConfig())
        controller.start(1000, 0, option)
        assertTrue(controller.isRunning)
        controller.stop()
        controller.onDestroy()
    }

    @Test
    fun anOlderDatabaseIsResetOnUpgradeSoTrackPointsAreStored() {
        // This creates location.db at user_version 3 with a locations table keyed by timestamp, so
        // GeoFenceStorage opens an existing file with a different layout.
        app.openOrCreateDatabase("location.db", 0, null).apply {
            execSQL("create table locations (timestamp INTEGER PRIMARY KEY,location BLOB)")
            version = 3
            close()
        }
        val storage = GeoFenceStorage(app)
        // The write succeeds and exactly one row is counted, which shows that the storage's own
        // table was set up over the earlier file.
        assertTrue(storage.writeToDB(TrackResult()))
        assertEquals(1L, storage.rowCount)
        storage.destroy()
    }

    @Test
    fun gsmRecordFollowsTheServingCellAndKeepsItsSignal() {
        // Both permissions are granted first so that the monitor is allowed to read the cell and
        // the signal.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.READ_PHONE_STATE)
        val phone = shadowOf(app.getSystemService(TelephonyManager::class.java))
        phone.setNetworkOperator("46000")
        phone.setCellLocation(GsmCellLocation().apply { setLacAndCid(6244, 101) })
        val monitor = DefaultTelephonyStatusMonitor(app)
        val signal = SignalStrengthBuilder.newBuilder()
            .setCellSignalStrengths(listOf(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-75).build())).build()
        // Setting the signal strength delivers a callback. The record checked next carries the
        // LAC, the CID and the GSM RSSI of -75.
        phone.setSignalStrength(signal)
        assertEquals(listOf(6244, 101, -75), monitor.gsmNetwork.let { listOf(it.getLAC(), it.getCellID(), it.signalStrength) })
        phone.setCellLocation(GsmCellLocation().apply { setLacAndCid(6245, 202) })
        // The cell is changed without a callback. The new cell is checked after a further signal
        // update, sent more than a second after the first.
        Thread.sleep(1100)
        phone.setSignalStrength(signal)
        assertEquals(listOf(6245, 202), monitor.gsmNetwork.let { listOf(it.getLAC(), it.getCellID()) })
        monitor.stop()
    }

    private fun waitFor(condition: () -> Boolean) {
        // Polls for up to 15 s. On timeout it simply returns, and the assertions that follow then
        // fail.
        val end = System.currentTimeMillis() + 15000
        while (!condition() && System.currentTimeMillis() < end) {
            // Idling the main looper delivers the posted replies; the short sleep leaves other
            // threads time to work between checks.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
