/*
 * Runs the weather screens under Robolectric with the Chinese locale against StubServers:
 * WeatherActivity's pages, the city manager, city search and the address rows. Tests seed state
 * through SPUtil's saved address list and the shadow location manager. They then follow intents
 * from one activity to the next with startNext, so each screen gets what the previous one started
 * it with. Most results arrive from background work, so waitFor keeps advancing the main looper
 * until the expected text, count or listener state appears; the pages and the saved JSON are
 * compared after each change.
 */
package com.lorvetro.module

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.base.bean.locate.AddressBean
import com.elmemex.base.bean.locate.City
import com.elmemex.base.bean.locate.HeaderBean
import com.elmemex.base.bean.locate.WeatherUtilBean
import com.elmemex.base.util.SPUtil
import com.elmemex.stubs.StubServers
import com.google.gson.Gson
import com.lorvetro.module.adapter.AddressAdapter
import com.lorvetro.module.ui.activity.AddressActivity
import com.lorvetro.module.ui.activity.Language
import com.lorvetro.module.ui.activity.language
import com.lorvetro.module.ui.activity.SearchCityActivity
import com.lorvetro.module.ui.activity.WeatherActivity
import com.lorvetro.module.ui.fragment.WeatherFragment
import com.tallano.location.WzLocationService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLocationManager
import org.robolectric.shadows.ShadowTextToSpeech
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh-rCN")
class WeatherScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StubServers.start()
    }

    /**
     * Polls for up to eight seconds, moving the main looper's clock 100 ms and sleeping 20 ms each
     * round so other threads can post back; it fails with a message if the condition is still
     * false.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue("condition not met in time", condition())
    }

    /**
     * Returns null when the page does not exist yet or its fragment has no view, so waitFor can
     * poll it before the page is built.
     */
    private fun WeatherActivity.text(page: Int, id: Int): String? =
        mAdapter.fragments.getOrNull(page)?.view?.findViewById<TextView>(id)?.text?.toString()

    /**
     * Casts each page's fragment to WeatherFragment; the list follows the page order.
     */
    private fun WeatherActivity.names() = mAdapter.fragments.map { (it as WeatherFragment).getAddressBean().city.name }

    /**
     * Parses the JSON list of City objects held in SPUtil's address field; it expects a list to
     * have been saved.
     */
    private fun savedNames() = Gson().fromJson(SPUtil.getInstance().address, Array<City>::class.java).map { it.name }

    private inline fun <reified T : android.app.Activity> startNext(from: android.app.Activity): T =
        Robolectric.buildActivity(T::class.java, shadowOf(from).nextStartedActivity).setup().get()

    /** Location allowed and the location service bound, as on a phone; returns its location manager. */
    private fun allowLocation(): ShadowLocationManager {
        // Grants both location permissions and answers bindService for WzLocationService with the
        // binder of a service set up here.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val service = Robolectric.setupService(WzLocationService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, WzLocationService::class.java),
            service.onBind(Intent(app, WzLocationService::class.java)))
        return shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
    }

    @Test
    fun locatedCityShowsItsWeatherSpeaksItAndASearchedCityAddsAPage() {
        SPUtil.getInstance().address = null // a new user: no saved city, the located one comes first
        allowLocation().simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 39.9840; longitude = 116.3170; accuracy = 8f; time = System.currentTimeMillis() })

        val weather = Robolectric.buildActivity(WeatherActivity::class.java).setup().get()
        // Waiting on the temperature covers locating, the address lookup and the weather request
        // all finishing.
        waitFor { weather.text(0, R.id.curr_temp) == "22" }
        assertEquals("海淀区 中关村大街", weather.text(0, R.id.address))
        assertEquals("晴", weather.text(0, R.id.curr_weather))
        assertEquals("30 μg/m³", weather.text(0, R.id.tv_pm25))
        val days = weather.mAdapter.fragments[0].requireView().findViewById<RecyclerView>(R.id.threeDayRecycler)
        // The daily list holds five rows for the located city.
        assertEquals(5, days.adapter!!.itemCount)

        // The speaker reads the page's weather; the finished speech resets the button.
        val speaker = weather.mAdapter.fragments[0].requireView().findViewById<ImageView>(R.id.speaker_normal)
        speaker.performClick()
        // The spoken sentence joins the address, condition, temperature and air index in a fixed
        // wording.
        assertEquals("为你播报最新天气，海淀区 中关村大街当前天气为晴，温度为22摄氏度，空气质量指数为48，优",
            shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText)
        assertTrue((speaker.background as AnimationDrawable).isRunning)
        waitFor { !(speaker.background as AnimationDrawable).isRunning }

        // City manager -> add -> search "上海" -> pick: a second page with Shanghai's weather.
        weather.findViewById<View>(R.id.setting).performClick()
        // AddressActivity is opened from the setting tap, and SearchCityActivity from its add
        // button.
        val address = startNext<AddressActivity>(weather)
        address.findViewById<View>(R.id.fb_add).performClick()
        val search = startNext<SearchCityActivity>(address)
        search.findViewById<EditText>(R.id.et_search).setText("上海")
        val results = search.findViewById<RecyclerView>(R.id.rv_search)
        // Search results load in the background, so the test waits for the first row before
        // tapping it.
        waitFor { results.findViewHolderForAdapterPosition(0) != null }
        results.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { weather.text(1, R.id.curr_temp) == "26" }
        assertEquals(listOf("海淀区 中关村大街", "上海市"), weather.names())
        assertEquals("小雨", weather.text(1, R.id.curr_weather))
        // Picking a result closes both the search and the manager, and the new city is added after
        // the located one, both in the pages and in storage.
        assertTrue(search.isFinishing && address.isFinishing)
        assertEquals(listOf("海淀区 中关村大街", "上海市"), savedNames())
    }

    @Test
    fun reorderingAndDeletingInTheCityManagerMoveThePagesAndWhatIsSaved() {
        // Three saved cities; only 广州市 gets a different province, while the others use their own
        // name.
        val cities = listOf("北京市", "上海市", "广州市").map { name ->
            City(name).apply { affiliation = name; province = if (name == "广州市") "广东省" else name; city = name }
        }
        SPUtil.getInstance().address = Gson().toJson(cities)
        val weather = Robolectric.buildActivity(WeatherActivity::class.java).setup().get()
        // With a saved list, the pages follow its order.
        assertEquals(listOf("北京市", "上海市", "广州市"), weather.names())

        weather.findViewById<View>(R.id.setting).performClick()
        val manager = startNext<AddressActivity>(weather)
        val rows = manager.findViewById<RecyclerView>(R.id.addressRecycler)
        waitFor { rows.findViewHolderForAdapterPosition(2) != null }
        val adapter = rows.adapter as AddressAdapter
        // Dragging row 1 onto row 2 swaps 上海市 and 广州市; idling lets the change reach the weather
        // pages and storage.
        adapter.onItemDragMoving(rows.findViewHolderForAdapterPosition(1)!!, rows.findViewHolderForAdapterPosition(2)!!)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("北京市", "广州市", "上海市"), weather.names())
        assertEquals(listOf("北京市", "广州市", "上海市"), savedNames())

        // The row at position 1 is rebound after the move, so the test waits for its text before
        // deleting.
        waitFor { rows.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<TextView>(R.id.tv_address)?.text == "广州市" }
        rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.history_del).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("北京市", "上海市"), weather.names())
        assertEquals(listOf("北京市", "上海市"), savedNames())
        assertEquals(2, adapter.itemCount)
        // Deleting a city leaves the weather screen open with the remaining pages.
        assertFalse(weather.isFinishing)
    }

    @Test
    fun leavingBeforeAFixStopsLocating() {
        SPUtil.getInstance().address = null
        val location = allowLocation()
        val weather = Robolectric.buildActivity(WeatherActivity::class.java).setup()
        // No fix is simulated, so locating stays pending; the listener list emptying after destroy
        // shows that the request was removed.
        waitFor { location.locationUpdateListeners.isNotEmpty() }
        weather.pause().stop().destroy()
        waitFor { location.locationUpdateListeners.isEmpty() }
    }

    @Test
    fun aRecycledCityRowShowsItsOwnDeleteButtonAndIcon() {
        // The rows differ in whether they are located and in the icon resource; with 0, the bound
        // icon must end up empty.
        fun row(name: String, locate: Boolean, icon: Int) = AddressBean().apply {
            city = City(name).apply { isLocate = locate }
            header = HeaderBean().apply { weather = WeatherUtilBean().apply { iconRes = icon } }
        }
        val adapter = AddressAdapter(mutableListOf(row("北京市", true, R.mipmap.icon_locate), row("上海市", false, 0), row("定位失败", true, 0)))
        // One holder is reused for every bind, as the list does when it recycles a row.
        val holder = adapter.onCreateViewHolder(FrameLayout(app), 0)
        val icon = holder.getView<ImageView>(R.id.iv_head)
        // Each round binds the city that has an icon, waits for the icon to load, then binds an
        // iconless row and expects the old drawable to be gone.
        for (other in 1..2) {
            adapter.onBindViewHolder(holder, 0)
            waitFor { icon.drawable != null }
            adapter.onBindViewHolder(holder, other)
            assertNull(icon.drawable)
        }
        // The failed-location row keeps neither the last city's temperature nor its delete action.
        assertEquals("", holder.getView<TextView>(R.id.tv_temperature).text.toString())
        assertFalse(holder.getView<View>(R.id.history_del).hasOnClickListeners())
        // The located row hides its delete button, while an ordinary city shows it.
        adapter.onBindViewHolder(holder, 0)
        assertEquals(View.INVISIBLE, holder.getView<View>(R.id.history_del).visibility)
        adapter.onBindViewHolder(holder, 1)
        assertEquals(View.VISIBLE, holder.getView<View>(R.id.history_del).visibility)
    }

    @Test
    fun anEnglishSearchReplacesItsResultsAsTheTextGrows() {
        // language is shared state, so the finally block restores Chinese for the other tests.
        language = Language.en_US
        try {
            val search = Robolectric.buildActivity(SearchCityActivity::class.java, Intent(app, SearchCityActivity::class.java)
                .putExtra("addresses", ArrayList<AddressBean>())).setup().get()
            val results = search.findViewById<RecyclerView>(R.id.rv_search)
            search.findViewById<EditText>(R.id.et_search).setText("o") // London, Tokyo, New York
            waitFor { results.childCount == 3 }
            // The longer query replaces the three rows with one, rather than adding to them.
            search.findViewById<EditText>(R.id.et_search).setText("ok") // Tokyo
            waitFor { results.childCount == 1 }
        } finally {
            language = Language.zh_CN
        }
    }
}
