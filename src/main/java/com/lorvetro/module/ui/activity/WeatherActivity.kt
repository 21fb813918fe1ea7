/*
 * Hosts a swipeable set of weather pages, one per city, with a row of radio-button dots that
 * tracks the current page, and keeps the city list in SharedPreferences. At startup it rebuilds a
 * page for each saved city, then starts location if permission is granted. A location fix becomes
 * the located city on page 0. EventBus city events add, refresh, delete or reorder pages, and
 * after each change the pages' cities are written back as JSON. A shared speech synthesizer speaks
 * for the pages, and stopOther records which city is being spoken.
 */
package com.lorvetro.module.ui.activity

import android.Manifest
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.viewpager.widget.ViewPager
import com.baidu.tts.chainofresponsibility.logger.LoggerProxy
import com.baidu.tts.client.SpeechError
import com.baidu.tts.client.SpeechSynthesizer
import com.baidu.tts.client.SpeechSynthesizerListener
import com.baidu.tts.client.TtsMode
import com.elmemex.base.BaseApplication
import com.elmemex.base.baseclass.BaseActivity
import com.elmemex.base.bean.locate.AddressBean
import com.elmemex.base.bean.locate.City
import com.elmemex.base.util.DeviceUtils
import com.elmemex.base.util.GsonUtils
import com.elmemex.base.util.IntentUtils
import com.elmemex.base.util.SPUtil
import com.elmemex.base.util.WayZLocationHelper
import com.elmemex.base.util.lg
import com.elmemex.base.util.toast
import com.google.gson.Gson
import com.hjq.permissions.XXPermissions
import com.umeng.analytics.MobclickAgent
import com.tallano.location.WzLocation
import com.lorvetro.module.R
import com.lorvetro.module.base.BaseFragmentPagerAdapter
import com.lorvetro.module.bean.CityEvent
import com.lorvetro.module.bean.MoveCityEvent
import com.lorvetro.module.bean.event.SpeakEvent
import com.lorvetro.module.db.DbHelper
import com.lorvetro.module.other.WeatherBaseFragment
import com.lorvetro.module.ui.fragment.WeatherFragment
import kotlinx.android.synthetic.main.activity_weather_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Set from the first system locale in initView: any language code containing "zh" gives zh_CN, and
 * every other locale gives en_US.
 */
var language = Language.zh_CN   //当前语言
class WeatherActivity : BaseActivity(), WayZLocationHelper.LocationListener {
    lateinit var mAdapter: BaseFragmentPagerAdapter
    /**
     * Holds the saved cities only while initView rebuilds pages, and is then reset to empty.
     * isAlreadyExists treats every city as new while this list is non-empty.
     */
    private lateinit var mCities: List<City>
    private var dbHelper: DbHelper? = null
    private var wayZLocationHelper: WayZLocationHelper? = null
    private var toolbarHeight = 0
    /**
     * This is the same list the adapter reports as fragments, so adding or removing through the
     * adapter changes it.
     */
    private val fragments = arrayListOf<WeatherBaseFragment>()
    lateinit var speaker: SpeechSynthesizer
        private set
    private var isSpeaking = false
    private var isPausing = false
    private var lastMillis = 0L
    private var currText: String? = null
    override fun getLayoutId() = R.layout.activity_weather_home
    override fun initView() {
        val locale = resources.configuration.locales[0]
        language = if (locale.language.contains("zh")){
            Language.zh_CN
        }else{
            Language.en_US
        }
        EventBus.getDefault().register(this)
        wayZLocationHelper = WayZLocationHelper(this, this)
        // This is read only once, when initView runs.
        toolbarHeight = ll_main_indicator.getHeight()
        dbHelper = DbHelper()
        mCities = getCityFromSP()
        lg("initView mCities==$mCities")
        mAdapter = BaseFragmentPagerAdapter(supportFragmentManager, fragments)
        viewPager.adapter = mAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                (rb_main.getChildAt(position) as RadioButton).isChecked = true

            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        // The limit of 10 matches the page cap in update, so every city page stays alive
        // offscreen.
        viewPager.offscreenPageLimit = 10
        addImageView.setOnClickListener { onBackPressed()}
        setting.setOnClickListener { IntentUtils.toActivity(this,AddressActivity::class.java,
                mapOf("addresses" to ArrayList(getAllAddresses()))) }
        // 根据 cities添加页卡
        for (city in mCities){
            // mCities is still non-empty here, so isAlreadyExists returns -1 and each saved city
            // gets a fresh page in saved order.
            city?.let { update(it) }
        }
        mCities = arrayListOf()
        locate()
        initSpeaker()
        // Each update call moves to the page it added, so this returns to the first page after the
        // rebuild.
        viewPager.setCurrentItem(0,false)
    }
    private fun initSpeaker(){
        LoggerProxy.printable(true)
        speaker = SpeechSynthesizer.getInstance()
        speaker.setContext(this)
        speaker.setSpeechSynthesizerListener(object : SpeechSynthesizerListener{
            override fun onSynthesizeStart(utteranceId: String?) {
            }

            override fun onSpeechFinish(utteranceId: String?) {
                // currText is set only by stopOther. If speech finishes before stopOther has ever
                // run, the !! throws.
                EventBus.getDefault().post(SpeakEvent(currText!!,true))
                isSpeaking = false
                isPausing = false
                lg("onSpeechFinish event==$utteranceId fragments==${mAdapter.fragments}")
            }

            override fun onSpeechProgressChanged(utteranceId: String?, progress: Int) {
            }

            override fun onSynthesizeDataArrived(utteranceId: String?, data: ByteArray?, progress: Int) {
            }

            override fun onSpeechStart(utteranceId: String?) {
                isSpeaking = true
            }

            override fun onError(utteranceId: String?, error: SpeechError?) {
                lg("Tts onError utteranceId==$utteranceId ,error==$error")
            }

            override fun onSynthesizeFinish(utteranceId: String?) {

            }
        })
        // The app id and keys must be set before auth and initTts, and both use online mode.
        speaker.setAppId("YOUR_APP_ID")
        speaker.setApiKey("YOUR_API_KEY", "YOUR_SECRET_KEY")
        // 发声设置
        speaker.auth(TtsMode.ONLINE)
        speaker.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0")
        speaker.initTts(TtsMode.ONLINE)
    }
    /**
     * Every page is told to stop its animation with a not-speaking event for curCity, which is
     * remembered as the city being spoken for onSpeechFinish. The cast assumes every page is a
     * WeatherFragment.
     */
    fun stopOther(curCity: String) {
        currText = curCity
        for (fragment in mAdapter.fragments){
            (fragment as WeatherFragment).stopAnim(SpeakEvent(curCity,false))
        }
    }
    fun setToolBarAlpha(alpha: Float){
        ll_main_indicator.alpha = alpha
    }
    /**
     * 添加城市时，判断数据库里是否存在，存在，则更新，
     * 不存在，新增城市页卡，并查询天气信息，同时写入数据库
     * 注意定位城市默认在0位置
     * @param city
     */
    private fun update(city: City) {
        // Example: with three pages, a located city gives index 0, and that page is refreshed
        // instead of getting a new one.
        val index = isAlreadyExists(city)
        if (index == -1) { // 不存在数据库中，重新查询添加、显示
            lg("update 当前城市$city  不存在数据库")
            // The tenth page is still accepted; an eleventh is refused with a toast and a jump to
            // page 0, and it is not saved.
            if (mAdapter.fragments.size > 9){
                toast(R.string.maxCity)
                viewPager.setCurrentItem(0)
                return
            }
            val radioButton = RadioButton(mContext)
            radioButton.buttonDrawable = null
            // Only the first dot gets the selector_main_first drawable. Later dots use
            // selector_main_dot, each with an 8dp left margin.
            if (mAdapter.fragments.size == 0){
                radioButton.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.selector_main_first),null,null,null)
            }else{
                radioButton.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.selector_main_dot),null,null,null)
            }
            val params = RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins(DeviceUtils.dp2px(mContext,8F),0,0,0)
            rb_main.addView(radioButton,params)
            mAdapter.addFragment(WeatherFragment.newInstance(city))
            viewPager.setCurrentItem(mAdapter.fragments.size-1,false)

        } else { // 存在数据库中
            lg("update 当前城市存在，更新天气")
            val fragment = mAdapter.fragments.get(index) as WeatherFragment
            fragment.updateLocateWeather(city)
            viewPager.setCurrentItem(index,false)
        }
        // Runs after both an add and a refresh, so the stored list always mirrors the pages'
        // current order.
        saveCityToSp()
    }

    /**
     * 判断city是否已存在数据库中，存在返回city index，否则返回 -1
     *
     * @param city
     */
    private fun isAlreadyExists(city: City): Int {
        // Returns -1 while the startup list is still loaded, so saved cities are never matched
        // against pages.
        if (mCities.isNotEmpty()) {
            return -1
        }
        val addresses = getAllAddresses()
        if (addresses.isEmpty()) {
            return -1
        }
        // A located city always maps to page 0 whenever any page exists, whatever its name.
        if (city.isLocate) {
            return 0
        }
        // Other cities match on the page's address city name against the city's affiliation. The
        // first match wins.
        for ((i, address) in addresses.withIndex()) {
            if (address.city?.name== city.affiliation) {
                return i
            }
        }
        return -1
    }

    /**
     * 获得当前全部城市fragment
     *
     * @return
     */
    private fun getAllAddresses(): List<AddressBean> {
        val result = mutableListOf<AddressBean>()
        for (fragment in mAdapter.fragments) {
            result.add((fragment as WeatherFragment).getAddressBean())
        }
        return result
    }

    /** 得到所有城市
     *
     * @return
     */
    private fun getCityFromSP(): List<City> {
        var json = SPUtil.getInstance().address
        // Reads back the JSON written by saveCityToSp. If the result is null, the list is empty
        // and no pages are rebuilt.
        val result = GsonUtils.parseObject(json,Array<City>::class.java)
        var list = arrayListOf<City>()
        result?.let {
            for (city in result){
                list.add(city)
            }
        }
        return list
    }
    fun startLocation(){
        // Does nothing if initView has not yet created the helper.
        if (wayZLocationHelper != null) {
            wayZLocationHelper!!.start()
        }
    }
    override fun receiveLocation(location: WzLocation) {
        val city = City()
        // A latitude or longitude of exactly 0.0 counts as a failed fix. The city still gets
        // marked as located and is shown under a failure name. The helper is stopped after a
        // successful fix, so a failure leaves location running until the activity is destroyed.
        if (location?.latitude == 0.0 || location?.longitude == 0.0) {
            city?.name = "定位失败"
            city?.affiliation = city?.name
            lg("name==定位失败，location==$location")
        } else {
            // Name and affiliation both become district plus a space plus street. For example,
            // district "A" and street "B" give "A B".
            city?.longitude= location?.longitude!!
            city?.latitude =  location.latitude
            city?.district = location.district
            city?.province = location.province
            city?.name =  location.district + " " + location.street
            city?.affiliation =  location.district + " " + location.street
            city?.city =  location.city
            lg("定位回调监听 location==$location")
            lg("name==${city?.name},affiliation==${city?.affiliation}")
            loadUpCity(location.city)
            wayZLocationHelper?.stop()
        }
        // Set on both branches, so a failed fix still takes the located slot at page 0 via
        // isAlreadyExists.
        city.isLocate = true
        // The most recent fix is also kept on the application for code outside this activity.
        BaseApplication.locateCity = city
        // mCities was reset to empty in initView before locate ran, so a fix reaches update.
        // update either refreshes page 0 or, when there are no pages, adds the located city as the
        // first page.
        if (mCities.isEmpty()){
            lg("locate() mCities isEmpty")
            update(city)
        }else{
            lg("locate() updateLocateWeather locatedCity==$city")
            var fragment = mAdapter.fragments.get(0) as WeatherFragment
            fragment.updateLocateWeather(city)
            saveCityToSp()
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * 定位
     */
    private fun locate() {
        // Location starts only if both coarse and fine location are granted. Otherwise no located
        // page is produced.
        if (XXPermissions.isGranted(this,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)){
            wayZLocationHelper?.start()
        }
    }

    /**
     * 城市更新和删除时，存储所有城市到SharedPreferences
     */
    private fun saveCityToSp() {
        val gson = Gson()
        val allCities = getAllCities()
        // Each page contributes the city from its own address bean, in page order.
        SPUtil.getInstance().address = gson.toJson(allCities)
    }
    /**
     * 对城市数据库进行更新，眼下涉及到更新城市有四种情况：
     * 1、定位城市变化，更新定位城市 2、删除城市后，刷新城市 3、更换城市后，刷新城市 4、添加城市后，刷新城市
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateWeatherFragment(event: CityEvent) {
        lg("Subscribe updateWeatherFragment event=$event")
        if (event.isDelete) { // 删除城市
            delete(event.city)
            saveCityToSp()
        } else { // 添加城市
            // Both adding and refreshing go through update, which saves on its own.
            update(event.city)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun moveCityPosition(event: MoveCityEvent) {
        val sourceCity = event.sourceCity
        // Both indices come from the same lookup as update and can be -1. They are passed on
        // unchanged.
        val sourceIndex = isAlreadyExists(sourceCity)
        val desCity = event.desCity
        val desIndex = isAlreadyExists(desCity)
        mAdapter.moveFragmentPosition(sourceIndex,
                desIndex)
        saveCityToSp()
    }

    /**
     * 实现城市的删除，此时需要按照城市属性解析，才能对该城市进行删除，这涉及到删除、重新查询、重新加载，
     * 包括移动城市和修改天气预报显示的位置
     *
     * @param city
     */
    private fun delete(city: City) {
        val index = isAlreadyExists(city)
        if (index != -1) {
            // If the page being removed is on screen, the view first moves to page 0.
            if (viewPager.getCurrentItem() == index) {
                viewPager.setCurrentItem(0)
            }
            lg("delete city==$city")
            // The dot and the page are removed at the same index, so the dot count stays equal to
            // the page count.
            rb_main.removeViewAt(index)
            mAdapter.removeFragment(index)
        }
        saveCityToSp()
    }

    /**
     * 获得当前全部城市名称
     *
     * @return
     */
    private fun getAllCities(): List<City> {
        val result = arrayListOf<City>()
        for (fragment in mAdapter.fragments) {
            // This is the list saveCityToSp serializes and getCityFromSP reads at the next start.
            result.add((fragment as WeatherFragment).getAddressBean().city)
        }
        lg("getAllCities() cities==$result")
        return result
    }

    private fun loadUpCity(mCity: String) {
    }

    private fun requestADConfig() {
    }
    override fun onDestroy() {
        super.onDestroy()
        // speaker is lateinit and is set in initView, so this teardown needs initView to have run.
        // EventBus unregistering pairs with the register call in initView.
        EventBus.getDefault().unregister(this)
        wayZLocationHelper?.stop()
        speaker.stop()
        speaker.release()
    }

    override fun onResume() {
        super.onResume()
        // This pairs with onPause so the analytics library can time each visit to the screen.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}
