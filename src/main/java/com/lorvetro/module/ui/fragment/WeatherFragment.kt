/*
 * Shows the weather for one City passed in through the fragment arguments. initView reads that
 * city, wires up the views and calls autoRefresh, whose listener asks WeatherPresenter for all
 * weather data. The presenter answers through showFutureWeather, showRealTime, showForecast or
 * onError; these fill the views and copy key values into headerBean. speakWeather later reads
 * headerBean to build the spoken report. initView must run before any of those callbacks, since
 * they look up views through requireView and read currentCity.
 */
package com.lorvetro.module.ui.fragment

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.ad.manager.AdController
import com.elmemex.base.BaseApplication
import com.elmemex.base.bean.locate.AddressBean
import com.elmemex.base.bean.locate.City
import com.elmemex.base.bean.locate.HeaderBean
import com.elmemex.base.util.BarUtils
import com.elmemex.base.util.SPUtil
import com.elmemex.base.util.lg
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.lorvetro.module.R
import com.lorvetro.module.adapter.ThreeDayAdapter
import com.lorvetro.module.bean.AqiInfoBean
import com.lorvetro.module.bean.FutureDayWeather
import com.lorvetro.module.bean.HourForeCast
import com.lorvetro.module.bean.SunInfo
import com.lorvetro.module.bean.WindInfoBean
import com.lorvetro.module.bean.event.SpeakEvent
import com.lorvetro.module.bean.forecast.ForecastBeanResult
import com.lorvetro.module.bean.forecast.ForecastResult
import com.lorvetro.module.bean.realtime.RealTimeResult
import com.lorvetro.module.mvp.WeatherMainContract
import com.lorvetro.module.mvp.WeatherPresenter
import com.lorvetro.module.other.WeatherMvpFragment
import com.lorvetro.module.ui.activity.WeatherActivity
import com.lorvetro.module.widget.AqiView
import com.lorvetro.module.widget.DrawableCenterTextView
import com.lorvetro.module.widget.HourForeCastView
import com.lorvetro.module.widget.MyScrollView
import com.lorvetro.module.widget.SunRiseView
import com.lorvetro.module.widget.WindmillView
import com.lorvetro.module.widget.background.SkyView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the View side of WeatherMainContract; its presenter comes from createPresenter.
 */
class WeatherFragment : WeatherMvpFragment<WeatherPresenter>(), WeatherMainContract.View {

    /**
     * Set from the arguments in initView and replaced by updateLocateWeather. Several paths
     * dereference it with !!, so it must be set before they run.
     */
    private var currentCity: City? = null
    /**
     * Filled piece by piece: showFutureWeather sets address, weather and hourForecast, and
     * showRealTime sets currTemp, aqi and aqiStr. Until both have run, speakWeather reads whatever
     * defaults HeaderBean has.
     */
    private var headerBean = HeaderBean()
    /**
     * Created on the first getAddressBean call and reused after that.
     */
    private var mAddressBean: AddressBean? = null
    private var anim: AnimationDrawable? = null
    /**
     * True while the speaker button counts as playing. A second click, resetPlay or stopAnim
     * clears it.
     */
    private var isPlaying = false
    /**
     * Posted on the speaker view with a 15000 ms delay, so the button returns to idle even if no
     * finish event arrives.
     */
    private val resetPlay = Runnable {
        isPlaying = false
        anim?.stop()
    }

    companion object {
        @JvmStatic
        fun newInstance(city: City): WeatherFragment {
            val fragment = WeatherFragment()
            val bundle = Bundle()
            bundle.putSerializable("city", city)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createPresenter(): WeatherPresenter {
        return WeatherPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_weather
    }

    override fun initView() {
        lg("WeatherFragment initView")
        // Throws if the fragment was not built through newInstance, because arguments would be
        // null.
        currentCity = arguments!!.get("city") as City

        val titleBar = requireView().findViewById(R.id.title_bar) as ConstraintLayout
        // Makes the status bar fully transparent, then pushes the title bar down by the status bar
        // height so it is not drawn under it.
        BarUtils.setStatusBarAlpha(mContext, 0)
        BarUtils.addMarginTopEqualStatusBarHeight(titleBar)

        val iv_back = requireView().findViewById(R.id.iv_back) as ImageView
        val tv_title = requireView().findViewById(R.id.tv_title) as TextView
        invisible(iv_back, tv_title)
        val tv_center_title = requireView().findViewById(R.id.tv_center_title) as TextView
        visible(tv_center_title)
        requireView().findViewById<TextView>(R.id.tv_center_title).setTextColor(ContextCompat.getColor(requireContext(), R.color.text_light_gray))
        requireView().findViewById<TextView>(R.id.tv_center_title).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        requireView().findViewById<ConstraintLayout>(R.id.title_bar).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.theme))
        // The title bar starts fully transparent. setStatusBarDynamic has an empty body, so the
        // scroll listener below leaves it that way.
        requireView().findViewById<ConstraintLayout>(R.id.title_bar).alpha = 0f
        requireView().findViewById<MyScrollView>(R.id.scroll_view).setOnScrollChanged { scrollX, scrollY, oldScrollX, oldScrollY ->
            setStatusBarDynamic()
        }
        // Pull-to-refresh has three outcomes: it restarts location, fetches weather, or simply
        // ends the spinner.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            if (currentCity != null) {
                // When affiliation equals the literal "定位失败", it restarts location in the host
                // activity. This cast requires mContext to be a WeatherActivity.
                if (currentCity!!.affiliation == "定位失败") {
                    (mContext as WeatherActivity).startLocation()
                } else if (currentCity?.city != null && currentCity?.province != null) {
                    presenter.getAllWeather(currentCity!!.province, currentCity!!.city, currentCity!!.district)
                } else {
                    // Province or city is missing, so nothing can be fetched; the refresh ends
                    // after a 100 ms delay.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(100)
                }
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(100)
            }
        }
        requireView().findViewById<TextView>(R.id.address).text = currentCity?.name
        // Triggers the refresh listener above, so the first load goes through the same branch
        // logic as a manual pull.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()

        requireView().findViewById<ImageView>(R.id.speaker_normal).setBackgroundResource(R.drawable.play)
        // The cast only works because the play drawable is an AnimationDrawable; any other
        // background type throws here.
        anim = requireView().findViewById<ImageView>(R.id.speaker_normal).background as AnimationDrawable
        requireView().findViewById<ImageView>(R.id.speaker_normal).setOnClickListener {
            // Each click toggles playback. Starting plays the animation and speech; stopping halts
            // both without touching the pending resetPlay.
            if (!isPlaying) {
                anim?.start()
                speakWeather()
                // Fallback: after 15000 ms the play state and animation are reset even without a
                // finish event; the one left from an earlier play is cancelled first.
                requireView().findViewById<ImageView>(R.id.speaker_normal).removeCallbacks(resetPlay)
                requireView().findViewById<ImageView>(R.id.speaker_normal).postDelayed(resetPlay, 15000)
                isPlaying = true
            } else {
                anim?.stop()
                stopSpeakWeather()
                isPlaying = false
            }
        }
        // activity!! throws if the fragment is detached. The controller is kept so onDestroy can
        // release it.
        adController = AdController.Builder(activity!!, "weather")
                .setContainer(requireView().findViewById<FrameLayout>(R.id.ll_native_ad))
                .create()
        adController!!.show()

    }

    /**
     * Builds one sentence from headerBean; a null field appears as "null" in the text. It stops
     * the current speech and calls stopOther with this city's name before speaking, so a report
     * started on another page is interrupted.
     */
    private fun speakWeather() {
        val sb = StringBuilder("为你播报最新天气，")
        sb.append(headerBean.address)
        sb.append("当前天气为")
        sb.append(headerBean.weather?.weather).append("，")
        sb.append("温度为${headerBean.currTemp}摄氏度，")
        sb.append("空气质量指数为${headerBean.aqi}，${headerBean.aqiStr}")
        lg(sb.toString())
        val activity = (mContext as? WeatherActivity)
        activity?.speaker?.stop()
        (mContext as? WeatherActivity)?.stopOther(currentCity!!.name)
        (mContext as? WeatherActivity)?.speaker?.speak(sb.toString())
    }

    private fun stopSpeakWeather() {
        (mContext as WeatherActivity).speaker?.stop()
    }

    /**
     * Delivered on the main thread. An event for another city means that city took over the
     * speaker, so this animation stops. An event for this city only stops it once isFinish is
     * true. For example, a "B" event seen in the "A" fragment stops A's animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun stopAnim(event: SpeakEvent) {
        lg("stopAnim == " + event)
        if (event.cityName != currentCity!!.name) {
            lg("stopAnim == " + currentCity!!.name)
            isPlaying = false
            anim?.stop()
        }
        if (event.isFinish && event.cityName == currentCity!!.name) {
            lg("stopAnim == isFinish")
            isPlaying = false
            anim?.stop()
        }
    }

    /**
     * All view work is posted through runOnUiThread. list[0] below throws on an empty list.
     */
    override fun showFutureWeather(bean: ForecastBeanResult, sunInfo: SunInfo, list: MutableList<FutureDayWeather>, hours: MutableList<HourForeCast>) {
        requireActivity().runOnUiThread {
            lg("showFutureWeather list==$list")

            requireView().findViewById<RecyclerView>(R.id.threeDayRecycler).layoutManager = LinearLayoutManager(context)
            val adapter = ThreeDayAdapter(requireContext(), list)
            requireView().findViewById<RecyclerView>(R.id.threeDayRecycler).adapter = adapter
            //小时天气
            requireView().findViewById<HourForeCastView>(R.id.hourForecast).setHourForeCasts(hours)
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(100)
            requireView().findViewById<DrawableCenterTextView>(R.id.tips_rain).setText(bean.result.forecast_keypoint)

            requireView().findViewById<SunRiseView>(R.id.view_sun).setSunRiseDownTime(sunInfo.sunrise, sunInfo.sunset)
            // Sunrise, sunset and a timestamp are saved to SPUtil only when this page's city
            // matches the located city.
            if (BaseApplication.locateCity.city == currentCity?.city) {
                SPUtil.getInstance()
                        .putString(WeatherPresenter.SUNRISE_KEY, sunInfo.sunrise)
                        .putString(WeatherPresenter.SUNSET_KEY, sunInfo.sunset)
                        .putLong(WeatherPresenter.SUN_TIME_KEY, System.currentTimeMillis())
            }
            headerBean.hourForecast = bean.result.forecast_keypoint
            headerBean.address = currentCity?.name
            // The first forecast day's weather is what speakWeather reads out as the current
            // weather.
            headerBean.weather = list[0].weather
        }

    }

    /**
     * Runs on the UI thread and fills the real-time, air-quality, wind and humidity views.
     */
    override fun showRealTime(realTime: RealTimeResult, windInfoBean: WindInfoBean, aqiInfoBean: AqiInfoBean) {
        requireActivity().runOnUiThread {
            // The same toInt conversion feeds headerBean and the label, so the spoken and shown
            // temperatures agree.
            headerBean.currTemp = realTime.result.temperature.toInt()//真实温度
            requireView().findViewById<TextView>(R.id.curr_temp).text = realTime.result.temperature.toInt().toString()
            requireView().findViewById<TextView>(R.id.curr_weather).text = realTime.result.weather
            requireView().findViewById<SkyView>(R.id.skyView).setWeather(realTime.result.weather)
            lg("showRealTime temperature==${realTime.result.temperature.toInt()} realTime==$realTime, windInfoBean==$windInfoBean")
            // aqiProgress doubles as the spoken AQI number, and aqiMsg as its spoken description.
            headerBean.aqi = aqiInfoBean.aqiProgress
            headerBean.aqiStr = aqiInfoBean.aqiMsg
            requireView().findViewById<AqiView>(R.id.view_aqi).setProgressAndLabel(aqiInfoBean.aqiProgress, aqiInfoBean.aqiMsg)
            requireView().findViewById<TextView>(R.id.tv_pm25).text = aqiInfoBean.pm25 + " μg/m³"
            requireView().findViewById<TextView>(R.id.tv_pm10).text = aqiInfoBean.pm10 + " μg/m³"
            requireView().findViewById<TextView>(R.id.tv_so2).text = aqiInfoBean.so2 + " μg/m³"
            requireView().findViewById<TextView>(R.id.tv_no2).text = aqiInfoBean.no2 + " μg/m³"
            requireView().findViewById<TextView>(R.id.tv_c0).text = aqiInfoBean.co + " μg/m³"
            requireView().findViewById<TextView>(R.id.tv_ultraviolet).text = aqiInfoBean.ultravioletMsg
            requireView().findViewById<TextView>(R.id.tv_windDire).text = windInfoBean.dir
            requireView().findViewById<TextView>(R.id.tv_windSpeed).text = String.format("%s 级", windInfoBean.speed)
            // Humidity is truncated to an Int for both the progress bar and its label.
            requireView().findViewById<ProgressBar>(R.id.pb_humidity).progress = windInfoBean.humidity.toInt()
            requireView().findViewById<TextView>(R.id.tv_humidity).text = windInfoBean.humidity.toInt().toString()
            // Both windmills spin at a fixed 3f, whatever windInfoBean.speed is.
            requireView().findViewById<WindmillView>(R.id.windViewBig).setWindSpeedDegree(3f)
            requireView().findViewById<WindmillView>(R.id.windViewSmall).setWindSpeedDegree(3f)
            requireView().findViewById<WindmillView>(R.id.windViewBig).startAnim()
            requireView().findViewById<WindmillView>(R.id.windViewSmall).startAnim()
        }

    }


    /**
     * Unlike the other callbacks this one does not post to the UI thread. It updates only the key
     * point text and the sun view.
     */
    override fun showForecast(bean: ForecastResult, sunInfo: SunInfo) {
        lg("showForecast bean==$bean")
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(100)
        requireView().findViewById<DrawableCenterTextView>(R.id.tips_rain).setText(bean.result.forecast_keypoint)
        headerBean.hourForecast = bean.result.forecast_keypoint
        requireView().findViewById<SunRiseView>(R.id.view_sun).setSunRiseDownTime(sunInfo.sunrise, sunInfo.sunset)
    }

    /**
     * Ignored until the fragment is added. Unlike the refresh listener, this checks name against
     * "定位失败"; in that case it shows a permission or network hint and ends the refresh.
     */
    fun updateLocateWeather(city: City) {
        if (!isAdded) return
        currentCity = city
        if (currentCity?.name == "定位失败") {
            requireView().findViewById<TextView>(R.id.address).text = "请开启定位权限或网络连接"
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(100)
        } else {
            requireView().findViewById<TextView>(R.id.address).text = currentCity?.affiliation
            // Province and city are passed through !! on currentCity, but are not null-checked as
            // they are in the refresh listener.
            presenter.getAllWeather(currentCity!!.province, currentCity!!.city, currentCity!!.district)
        }
    }

    /**
     * Returns the same AddressBean instance on every call, refreshed with the current city and
     * headerBean each time.
     */
    fun getAddressBean(): AddressBean {
        if (mAddressBean == null) {
            mAddressBean = AddressBean()
        }
        mAddressBean!!.setCity(currentCity)
        mAddressBean!!.setHeader(headerBean)
        return mAddressBean!!
    }

    private fun setStatusBarDynamic() {}

    override fun onResume() {
        super.onResume()
    }

    /**
     * Only ends the refresh spinner; the views keep their previous data.
     */
    override fun onError(errorMsg: String?) {
        lg("onError errorMsg==$errorMsg")
        if (requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout) != null) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(100)
        }
    }

    /**
     * Refetches every time the page becomes visible, as long as the presenter exists and the city
     * has both province and city.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && presenter != null && currentCity != null && currentCity?.province != null && currentCity?.city != null) {
            presenter.getAllWeather(currentCity!!.province, currentCity!!.city, currentCity!!.district)
        }
        setStatusBarDynamic()
    }

    private var adController: AdController? = null
    /**
     * Releases the ad controller created in initView; it stays null if initView never ran.
     */
    override fun onDestroy() {
        super.onDestroy()
        adController?.destroy()
    }
}
