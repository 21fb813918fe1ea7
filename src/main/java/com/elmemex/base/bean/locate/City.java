package com.elmemex.base.bean.locate;

import java.io.Serializable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * A city page of the weather screens: the located place or a picked one. Stored by greenDAO
 * (CityDao, keyed by name) and as JSON in SPUtil's address.
 */
@Entity
public class City implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    private String name;
    private String province;
    private String city;
    private String district;
    /** The name a page is matched by (WeatherActivity.isAlreadyExists). */
    private String affiliation;
    private String country;
    private String cityCode;
    private double latitude;
    private double longitude;
    private boolean isLocate;
    @Transient
    private boolean isChecked;

    @Generated
    public City(String name, String province, String city, String district, String affiliation,
                String country, String cityCode, double latitude, double longitude, boolean isLocate) {
        this.name = name;
        this.province = province;
        this.city = city;
        this.district = district;
        this.affiliation = affiliation;
        this.country = country;
        this.cityCode = cityCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.isLocate = isLocate;
    }

    @Generated
    public City() {
    }

    public City(String name) {
        this.name = name;
    }

    /** A row of assets/globalcities.csv: name, province (region), city, country, city code. */
    public City(String name, String province, String city, String country, String cityCode) {
        this.name = name;
        this.province = province;
        this.city = city;
        this.country = country;
        this.cityCode = cityCode;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public String getAffiliation() { return affiliation; }
    public void setAffiliation(String affiliation) { this.affiliation = affiliation; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getCityCode() { return cityCode; }
    public void setCityCode(String cityCode) { this.cityCode = cityCode; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public boolean getIsLocate() { return isLocate; }
    public void setIsLocate(boolean isLocate) { this.isLocate = isLocate; }
    public boolean getIsChecked() { return isChecked; }
    public void setIsChecked(boolean isChecked) { this.isChecked = isChecked; }

    @Override
    public String toString() {
        return "City{name='" + name + "', province='" + province + "', city='" + city + "', district='"
                + district + "', affiliation='" + affiliation + "', lat=" + latitude + ", lng=" + longitude
                + ", isLocate=" + isLocate + "}";
    }
}
