package com.lorvetro.module.mvp;

import com.elmemex.base.bean.locate.City;
import com.lorvetro.module.net.callback.OnResultWeatherObjectCallBack;

import java.util.List;

/** The city search: geocoding a picked city (Mode) and handing it back (View). */
public interface SearchContract {
    interface Mode {
        /**
         * The response is the city with province, city, district and coordinates filled in.
         */
        void getAddressAndLocation(City city, OnResultWeatherObjectCallBack<City> callBack);
    }

    interface View {
        /**
         * SearchPresenter passes a one-element list.
         */
        void showAddressName(List<City> cities);
    }
}
