/*
 * Contract between the weather page and its data. The Mode fetches the combined answer for a
 * province, city and county through a callback. The View receives the results split into future,
 * real-time and forecast parts, or an error.
 */
package com.lorvetro.module.mvp;

import com.lorvetro.module.bean.AllWeatherBean;
import com.lorvetro.module.bean.AqiInfoBean;
import com.lorvetro.module.bean.FutureDayWeather;
import com.lorvetro.module.bean.HourForeCast;
import com.lorvetro.module.bean.SunInfo;
import com.lorvetro.module.bean.WindInfoBean;
import com.lorvetro.module.bean.forecast.ForecastBeanResult;
import com.lorvetro.module.bean.forecast.ForecastResult;
import com.lorvetro.module.bean.realtime.RealTimeResult;
import com.lorvetro.module.net.callback.OnResultWeatherObjectCallBack;

import java.util.List;

/** The weather page: its data source (Mode) and what it shows (View). */
public interface WeatherMainContract {
    interface Mode {
        /**
         * WeatherModule accepts a null county and sends it as empty.
         */
        void getAllWeather(String province, String city, String county, OnResultWeatherObjectCallBack<AllWeatherBean> callBack);
    }

    interface View {
        void showFutureWeather(ForecastBeanResult bean, SunInfo sunInfo, List<FutureDayWeather> list, List<HourForeCast> hours);

        void showRealTime(RealTimeResult realTime, WindInfoBean windInfoBean, AqiInfoBean aqiInfoBean);

        void showForecast(ForecastResult bean, SunInfo sunInfo);

        /**
         * Gets a text message rather than the exception.
         */
        void onError(String errorMsg);
    }
}
