/*
 * Lets the user find a city and hands the chosen one to the weather screen. In the zh_CN language,
 * typed text is matched through CityManager and a grid of hot cities is shown. In any other
 * language, the bundled globalcities.csv asset is scanned row by row. Text changes drive searchKey
 * and switch visibility between the hint, the hot grid and the result list. A tapped city either
 * goes to the presenter, whose answer comes back through showAddressName, or, when it already
 * carries coordinates, straight to addCityWeather, which navigates and posts a CityEvent.
 */
package com.lorvetro.module.ui.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.elmemex.base.bean.locate.AddressBean
import com.elmemex.base.bean.locate.City
import com.elmemex.base.util.BarUtils
import com.lorvetro.module.CityManager
import com.lorvetro.module.R
import com.lorvetro.module.adapter.HotCityAdapter
import com.lorvetro.module.adapter.SearchCityAdapter
import com.lorvetro.module.base.Constants
import com.lorvetro.module.bean.CityEvent
import com.lorvetro.module.mvp.SearchContract
import com.lorvetro.module.mvp.SearchPresenter
import com.lorvetro.module.other.WeatherBaseMvpActivity
import com.lorvetro.module.weatherutil.ActivityUtils
import java.io.InputStream
import java.util.Scanner
import kotlinx.android.synthetic.main.activity_search_city.*
import org.greenrobot.eventbus.EventBus

class SearchCityActivity : WeatherBaseMvpActivity<SearchPresenter>(), SearchContract.View {


    private lateinit var hotCityAdapter: HotCityAdapter
    private lateinit var searchCityAdapter: SearchCityAdapter

    private lateinit var cityManager: CityManager

    override fun createPresenter() = SearchPresenter()

    private var key: String? = null
    private lateinit var addressList: List<AddressBean>
    override fun getLayoutId(): Int {
        return R.layout.activity_search_city
    }

    override fun initView() {
        // The hot-city section is kept only for zh_CN. The same check decides below whether the
        // hot grid reappears when the query is cleared.
        if (getLanguage() != Language.zh_CN) {
            ll_hot.visibility = View.GONE
        }
        BarUtils.setStatusBarColor(this, resources.getColor(R.color.theme))
        BarUtils.addMarginTopEqualStatusBarHeight(rl_root)

        cityManager = CityManager(this)
        addressList = intent.getSerializableExtra("addresses") as List<AddressBean>

        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This runs on every keystroke, so each non-empty change starts a full search
                // immediately.
                key = s.toString()
                if (key!!.isNotEmpty()) {
                    iv_clear.visibility = View.VISIBLE
                    tv_text.visibility = View.INVISIBLE
                    rv_hot.visibility = View.INVISIBLE
                    rv_search.visibility = View.VISIBLE
                    searchKey(key!!)
                } else {
                    iv_clear.visibility = View.GONE
                    // Clearing the query empties the results, so stale matches do not show when
                    // typing starts again.
                    searchCityAdapter.data.clear()
                    searchCityAdapter.notifyDataSetChanged()
                    tv_text.visibility = View.VISIBLE
                    iv_clear.visibility = View.GONE
                    if (getLanguage() == Language.zh_CN) {
                        rv_hot.visibility = View.VISIBLE
                    }
                    rv_search.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {}

        })
        // Returning false leaves the action unconsumed, so the keyboard's default handling still
        // runs after the search.
        et_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!TextUtils.isEmpty(key)) {
                    searchKey(key!!)
                }
            }
            false
        }
        iv_back.setOnClickListener { onBackPressed() }

        rv_hot.layoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        hotCityAdapter = HotCityAdapter(Constants.hotCity)
        searchCityAdapter = SearchCityAdapter(arrayListOf())
        rv_hot.adapter = hotCityAdapter
        rv_search.layoutManager = LinearLayoutManager(this)
        rv_search.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        searchCityAdapter.bindToRecyclerView(rv_search)

        hotCityAdapter.setOnItemClickListener { _, _, position ->
            val address = hotCityAdapter.data[position]
            // Hot cities always go through the presenter lookup with no language check, since the
            // grid is only visible in zh_CN.
            presenter.getBaiduAddressAndLocation(address)
        }
        searchCityAdapter.setOnItemClickListener { _, _, position ->
            val address = searchCityAdapter.data[position]
            //中文环境下请求获取经纬度
            if (getLanguage() == Language.zh_CN) {
                presenter.getBaiduAddressAndLocation(address)
            } else {
                // Outside zh_CN the row's own coordinates are used. A result whose latitude or
                // longitude is exactly 0.0 is not added, and the tap does nothing.
                if (address.latitude != 0.0 && address.longitude != 0.0) {
                    addCityWeather(address)
                }
            }
        }
        iv_clear.setOnClickListener {
            et_search.setText("")
        }

        hideKeyboard()

    }

    private fun hideKeyboard() {
        val inputMethodManager =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(
            et_search.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    }

    private fun searchKey(key: String) {
        // Each search starts from an empty list, so results of the previous query never
        // accumulate.
        searchCityAdapter.data.clear()
        searchCityAdapter.notifyDataSetChanged()
        if (getLanguage() == Language.zh_CN) {
            searchCityAdapter.addData(cityManager.searchCity(key))
        } else {
            // The whole CSV is scanned on the calling thread for every query; closing the scanner
            // closes the stream.
            val inputStream: InputStream = resources.assets.open("globalcities.csv")
            val scanner = Scanner(inputStream)
            while (scanner.hasNextLine()) {
                //读取整行元素
                val lineData = scanner.nextLine()
                //分割字符串，就相当于完成了一次解析操作
                val data = lineData.split(",")
                // Matching is case-insensitive on substrings of columns 1 and 2. For key "Par", a
                // row whose column 2 is "Paris" matches because "paris" contains "par". Each
                // matching row needs at least six comma-separated fields, and the plain split does
                // not handle quoted commas.
                if (data[1].toLowerCase().contains(key.toLowerCase())
                    || data[2].toLowerCase().contains(key.toLowerCase())
                ) {
                    // Column 2 fills the first and third constructor arguments, column 1 the
                    // second and column 0 the fourth. Column 3 is not read.
                    val city = City(
                        data[2],
                        data[1],
                        data[2],
                        data[0],
                        "0"
                    )
                    city.latitude = data[4].toDouble()
                    city.longitude = data[5].toDouble()
                    searchCityAdapter.addData(city)
                }
            }
            scanner.close()
        }

    }

    override fun showAddressName(cities: List<City>) {
        // Only the first returned city is used, and an empty list throws here.
        addCityWeather(cities[0])
    }

    private fun addCityWeather(city: City) {
        // Navigation is requested before the event is posted. The CityEvent then goes to the
        // default EventBus for whichever subscriber is registered.
        ActivityUtils.finishToActivity(WeatherActivity::class.java, false)
        EventBus.getDefault().post(CityEvent(city))
    }
}
