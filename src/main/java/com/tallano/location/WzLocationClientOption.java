/*
 * Holds one LocateOption that the constructor fills with defaults and that callers change through
 * the getters and setters. Some setters pass numbers through LocateOption.getValidValue with fixed
 * bounds, and one rejects unsupported coordinate names. toBundle serializes the whole option
 * object under "BUNDLE_OPTION", the key that ServiceDefault.restoreOption reads when it handles
 * INIT_OPTION. Only changes made before toBundle is called reach the service.
 */
package com.tallano.location;

import android.os.Bundle;

import com.tallano.location.toolkit.e.SerializeUtils;
import com.tallano.location.toolkit.model.TransportMode;
import com.tallano.location.toolkit.model.LocateOption;

/**
 * Wayz 的定位配置
 */
public final class WzLocationClientOption {

    /**
     * Single backing object that every accessor reads or writes, so the serialized form reflects
     * all setters called so far.
     */
    private LocateOption options = new LocateOption();

    /**
     * Fields not assigned here keep LocateOption's own initial values, including wifiListMaxCount,
     * httpTimeout, coordinateType, serviceMode, transportMode and frequency.
     */
    public WzLocationClientOption() {
        // 默认配置
        options.countPerSync = 1;
        options.interval = 10000;
        options.isAllowBack = false;
        options.isNeedAddress = true;
        options.isNeedPosition = true;
        options.isNeedScenario = true;
        options.isNeedTag = false;
        options.isRequiredWifi = false;
        options.isFastLocation = false;
        options.isCanLockLocation = false;
        options.isUsingSensor = false;
    }

    /**
     * The bytes are produced at call time, so a setter called after this returns does not change
     * the Bundle already built.
     */
    Bundle toBundle() {
        byte[] bytes = SerializeUtils.toSerializable(options);
        Bundle bd = new Bundle();
        bd.putByteArray("BUNDLE_OPTION", bytes);

        return bd;
    }

    /**
     * getter of option#interval
     */
    public int getInterval() {
        return options.interval;
    }

    /**
     * 设置位置上报间隔时间
     *
     * @param interval 毫秒，合法值范围2000-2147483647
     */
    public void setInterval(int interval) {
        // Bounds are 2000 and Integer.MAX_VALUE, so in effect only the lower limit can apply; the
        // default of 10000 from the constructor lies inside them.
        options.interval = LocateOption
                .getValidValue(interval, 2000, Integer.MAX_VALUE);
    }

    public boolean isOnceLocation() {
        return options.isLocateOnce;
    }

    /**
     * 允许一次定位，默认为false
     *
     * @param isOnceLocation true: 允许一次定位；false：非一次定位
     */
    public void setOnceLocate(boolean isOnceLocation) {
        this.options.isLocateOnce = isOnceLocation;
    }

    /**
     * @return wifiListMaxCount
     */
    public int getWifiListMaxCount() {
        return options.wifiListMaxCount;
    }

    /**
     * setter of option#wifiListMaxCount，合法值范围10-100
     */
    public void setWifiListMaxCount(int wifiListMaxCount) {
        // Bounds passed to getValidValue are 10 and 100.
        this.options.wifiListMaxCount = LocateOption
                .getValidValue(wifiListMaxCount, 10, 100);
    }

    public int getHttpTimeout() {
        return options.httpTimeout;
    }

    /**
     * 设置请求超时时间
     *
     * @param httpTimeout （毫秒）合法值范围5000-30000
     */
    public void setHttpTimeout(int httpTimeout) {
        // Bounds passed to getValidValue are 5000 and 30000 milliseconds.
        this.options.httpTimeout = LocateOption
                .getValidValue(httpTimeout, 5000, 30000);
    }

    /**
     * 设置自定义id
     */
    public void setCustomId(String customId) {
        // Stored as deviceId; ServiceDefault.applyBundleInfo copies it into the request parameters
        // only when it is non-empty, so an empty string keeps the id found on the device.
        this.options.deviceId = customId;
    }

    public String getCustomId() {
        return this.options.deviceId;
    }

    public boolean getAllowRunBackground() {
        return this.options.isAllowBack;
    }

    /**
     * 允许定位为后台定位，默认为false
     */
    public void setAllowRunBackground(boolean isAllowBack) {
        this.options.isAllowBack = isAllowBack;
    }

    /**
     * 设置用户交通方式
     */
    public void setTransportMode(WzTransportMode mode) {
        // Any value not matched here, including null, ends up as AUTO; comparing with == means a
        // null mode does not throw.
        if (mode == WzTransportMode.WALKING) {
            this.options.transportMode = TransportMode.WALKING;
        } else if (mode == WzTransportMode.DRIVING) {
            this.options.transportMode = TransportMode.DRIVING;
        } else if (mode == WzTransportMode.RIDING) {
            this.options.transportMode = TransportMode.RIDING;
        } else { //TransportMode.AUTO
            this.options.transportMode = TransportMode.AUTO;
        }
    }

    /**
     * 设置是否需要地址, 默认 true
     */
    public void setNeedAddress(boolean addr) {
        this.options.isNeedAddress = addr;
    }

    public boolean isNeedAddress() {
        return this.options.isNeedAddress;
    }

    /**
     * 设置是否需要位置信息, 默认 true
     */
    public void setNeedPosition(boolean position) {
        this.options.isNeedPosition = position;
    }

    public boolean isNeedPosition() {
        return this.options.isNeedPosition;
    }

    /**
     * 设置是否需要场景, 默认 true
     */
    public void setNeedScenario(boolean scenario) {
        this.options.isNeedScenario = scenario;
    }

    public boolean isNeedScenario() {
        return this.options.isNeedScenario;
    }

    /**
     * 设置是否需要标签, 默认 false
     */
    public void setNeedTag(boolean tag) {
        this.options.isNeedTag = tag;
    }

    public boolean isNeedTag() {
        return this.options.isNeedTag;
    }

    /**
     * 设置是否开启快速定位，默认false
     */
    public void setFastLocation(boolean fast) {
        this.options.isFastLocation = fast;
    }

    public boolean isFastLocation() {
        return this.options.isFastLocation;
    }

    /**
     * 设置坐标类型
     *
     * @param coorType - 可选bd09、gcj02、wgs84
     */
    public void setCoordinateType(String coorType) {
        // The match is case-sensitive, so "BD09" is rejected, and a null argument throws
        // NullPointerException from equals; on rejection the previous coordinateType is kept.
        if (coorType.equals("bd09") || coorType.equals("gcj02") || coorType.equals("wgs84")) {
            options.coordinateType = coorType;
        } else {
            throw new IllegalArgumentException("不支持的坐标系" + coorType + ",目前仅支持bd09,gcj02,wgs84");
        }
    }

    public String getCoordinateType() {
        return options.coordinateType;
    }

    /**
     * @param mode 0定位上报模式   1场景模式  2GEO围栏模式
     */
    public void setServiceMode(int mode) {
        // No range check: ServiceDefault.createLocationController builds a scene controller for 1,
        // a geofence controller for 2 and a location controller for every other value.
        options.serviceMode = mode;
    }

    public int getServiceMode() {
        return options.serviceMode;
    }

    public boolean isLockScreenLocation() {
        return options.isCanLockLocation;
    }

    /**
     * 设置是否在锁屏情况下定位
     */
    public void setLockScreenLocation(boolean lockscreenLocation) {
        this.options.isCanLockLocation = lockscreenLocation;
    }


    /**
     * 设置轨迹上报URL
     */
    public void setTraceUrl(String traceUrl) {
        options.traceUrl = traceUrl;
    }

    /**
     * 设置上报域名
     */
    public void setReportHost(String host) {
        // The host string is stored unchanged in the reportUrls field.
        options.reportUrls = host;
    }

    public boolean isUsingSensor() {
        return options.isUsingSensor;
    }

    /**
     * 设置是否打开传感器
     */
    public void setUsingSensor(boolean usingSensor) {
        options.isUsingSensor = usingSensor;
    }

    /**
     * 设置租户ID
     */
    public void setUserId(String userId) {
        // ServiceDefault.applyBundleInfo uses this value as the tenant only when it is non-empty.
        options.userId = userId;
    }
}
