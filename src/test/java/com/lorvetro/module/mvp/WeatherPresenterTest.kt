/*
 * Calls WeatherPresenter.getAllWeather for one place at a time and records what it hands its view.
 * The tests check the fallback when air data is missing and the forecast's edge cases. Shown marks
 * done only on showRealTime or onError, so ask waits for whichever comes last. days stays null
 * unless showFutureWeather ran.
 */
package com.lorvetro.module.mvp

import com.elmemex.stubs.StubServers
import com.lorvetro.module.bean.AqiInfoBean
import com.lorvetro.module.bean.FutureDayWeather
import com.lorvetro.module.bean.HourForeCast
import com.lorvetro.module.bean.SunInfo
import com.lorvetro.module.bean.WindInfoBean
import com.lorvetro.module.bean.forecast.ForecastBeanResult
import com.lorvetro.module.bean.forecast.ForecastResult
import com.lorvetro.module.bean.realtime.RealTimeResult
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** WeatherPresenter against the weather server stand-in: coarser retries when air data is missing. */
@RunWith(RobolectricTestRunner::class)
class WeatherPresenterTest {

    private class Shown : WeatherMainContract.View {
        var done = false
        /**
         * Set where the real-time result lands, to check that this call runs on the main thread.
         */
        var onMain = false
        var realTime: RealTimeResult? = null
        var aqi: AqiInfoBean? = null
        var days: List<FutureDayWeather>? = null
        var error: String? = null
        override fun showFutureWeather(bean: ForecastBeanResult, sunInfo: SunInfo, list: MutableList<FutureDayWeather>, hours: MutableList<HourForeCast>) { days = list }
        override fun showRealTime(realTime: RealTimeResult, windInfoBean: WindInfoBean, aqiInfoBean: AqiInfoBean) {
            this.realTime = realTime; aqi = aqiInfoBean; onMain = Looper.myLooper() == Looper.getMainLooper(); done = true
        }
        override fun showForecast(bean: ForecastResult, sunInfo: SunInfo) {}
        override fun onError(errorMsg: String?) { error = errorMsg; done = true }
    }

    private fun ask(province: String, city: String, county: String?): Shown {
        StubServers.start()
        val shown = Shown()
        WeatherPresenter().apply { attachView(shown) }.getAllWeather(province, city, county)
        // The answer comes on the main looper, as the fragment's views need.
        val end = System.currentTimeMillis() + 5000
        // Polls for up to five seconds, idling the main looper so that posted view calls run.
        while (!shown.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(shown.done)
        // Only a successful result is checked for its thread, since onError does not record it.
        assertTrue("the view is updated on the main thread", shown.error != null || shown.onMain)
        return shown
    }

    @Test
    fun missingAirDropsTheDistrictThenShortensTheCity() {
        // 广东省/广州市/天河区 and 广东省/广州市 have no data; 广东省/广州 has.
        val shown = ask("广东省", "广州市", "天河区")
        assertEquals(30.0, shown.realTime!!.result.temperature, 0.0)
        // These values must come from the data for the shortened query.
        assertEquals("0.8", shown.aqi!!.co)
        // From the third day on, the weekday of that date (Calendar counts Sunday as 1).
        val third = java.time.LocalDate.now().plusDays(2).dayOfWeek.value
        assertEquals(listOf("今天", "明天", "周" + "一二三四五六日"[third - 1]), shown.days!!.take(3).map { it.day })
    }

    @Test
    fun aForecastWithoutSunriseAndSunsetIsStillShown() {
        // 重庆市 has hourly and daily data but an empty sunrise/sunset list.
        val shown = ask("重庆市", "重庆市", null)
        // This place returns only two days, both labelled; the missing sun list does not stop the
        // call.
        assertEquals(listOf("今天", "明天"), shown.days!!.map { it.day })
    }

    @Test
    fun whenShorteningEndsTheDefaultsAreShownWithoutForecast() {
        val shown = ask("浙江省", "杭州市", "西湖区")
        // When no level has air data, the default placeholder and a zero temperature are shown,
        // and the forecast callback never runs.
        assertEquals("?", shown.aqi!!.co)
        assertEquals(0.0, shown.realTime!!.result.temperature, 0.0)
        assertNull(shown.days)
    }
}
