/*
 * Checks the locate path end to end with three kinds of input: a simulated GPS fix, one registered
 * LTE cell and nothing at all. Each test collects callbacks into the shared locations and errors
 * lists and waits with a polling loop. It then stops locating and checks the coordinates, the
 * source and the address fields that come back from the lookup.
 */
package com.tallano.location

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.telephony.CellInfo
import android.telephony.TelephonyManager
import com.elmemex.base.util.WayZLocationHelper
import com.elmemex.stubs.StubServers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.CellIdentityLteBuilder
import org.robolectric.shadows.CellInfoLteBuilder
import java.time.Duration

/** The locate path: helper/client -> WzLocationService -> ServiceDefault -> LocationController -> stub server. */
@RunWith(RobolectricTestRunner::class)
class LocationPathTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * New for each test, since JUnit creates a fresh instance for every test method.
     */
    private val locations = mutableListOf<WzLocation>()
    private val errors = mutableListOf<String>()

    @Before
    fun setUp() {
        StubServers.start()
        // READ_PHONE_STATE is also granted so that cell info can be read.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE)
        val service = Robolectric.setupService(WzLocationService::class.java)
        val intent = Intent(app, WzLocationService::class.java)
        // bindService for this component is answered with the service set up here.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, WzLocationService::class.java), service.onBind(intent))
    }

    /**
     * Unlike the version in WeatherScreensTest, this does not assert; the test checks the lists
     * afterwards, so a timeout shows up as a wrong value.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /**
     * Sets the listener, then starts locating; each error is stored as its code and message joined
     * by a space, the form the error test compares.
     */
    private fun startClient(): WzLocationClient = WzLocationClient(app).apply {
        setLocationListener(object : WzLocationListener {
            override fun onLocationReceived(location: WzLocation) { locations += location }
            override fun onLocationError(code: Int, message: String?) { errors += "$code $message" }
        })
        startLocation()
    }

    @Test
    fun gnssFixFromAnActivityGivesTheFixWithTheGazetteersDistrictAndStreet() {
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 39.9840; longitude = 116.3170; accuracy = 8f; time = System.currentTimeMillis()
        }
        // The fix is set on the location manager before locating starts.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(fix)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val helper = WayZLocationHelper(activity, object : WayZLocationHelper.LocationListener {
            override fun receiveLocation(location: WzLocation) { locations += location }
        })
        helper.start()
        waitFor { locations.isNotEmpty() }
        helper.stop()
        val location = locations.first()
        // The coordinates come back as given, while district, street and city come from the
        // address lookup.
        assertEquals(39.9840, location.latitude, 1e-9)
        assertEquals(116.3170, location.longitude, 1e-9)
        assertEquals("海淀区 中关村大街", "${location.district} ${location.street}")
        assertEquals("北京市", location.city)
    }

    @Test
    fun cellsOnlyGiveTheCellsPlace() {
        val cell = CellInfoLteBuilder.newBuilder().setRegistered(true).setCellIdentity(
            CellIdentityLteBuilder.newBuilder().setMcc("460").setMnc("00").setTac(6244).setCi(28901377).build()
        ).build()
        // With this registered cell and no fix, the position comes from the cell; errors are
        // checked first, so a failure shows its message.
        shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setAllCellInfo(mutableListOf<CellInfo>(cell))
        val client = startClient()
        waitFor { locations.isNotEmpty() || errors.isNotEmpty() }
        client.stopLocation()
        assertEquals(listOf<String>(), errors)
        val location = locations.first()
        assertEquals(31.2310, location.latitude, 1e-9)
        assertEquals(121.5262, location.longitude, 1e-9)
        assertEquals("cellular", location.source)
        assertEquals("上海市 浦东新区 世纪大道", "${location.province} ${location.district} ${location.street}")
    }

    @Test
    fun nothingThatPlacesThePhoneGivesTheErrorAndNoLocation() {
        val client = startClient()
        waitFor { errors.isNotEmpty() }
        client.stopLocation()
        // Only the first error is compared, so later repeats do not fail the test.
        assertEquals(listOf("404 nothing in the report places the device"), errors.take(1))
        assertTrue(locations.isEmpty())
    }
}
