/*
 * Detects geofence enter, stay and leave events for a location in one of three ways chosen by
 * mode: by asking a remote detect service (online), by testing locally stored fences (offline), or
 * both. A single shared instance holds all the state, and init has to run first to set the
 * context, the fence storage, the app key and the package id. Offline fences are created and
 * deleted through GeoFenceStorage and mirrored in an in-memory map that is loaded on first use.
 * Offline events come from comparing each fence's inside or outside state at the current location
 * with its state at the location kept from the previous detectGeoFence call.
 */
package com.tallano.location.toolkit.control;

import android.content.Context;
import android.text.TextUtils;

import com.tallano.location.toolkit.database.GeoFenceStorage;
import com.tallano.location.toolkit.e.AppInfo;
import com.tallano.location.toolkit.e.GeoUtils;
import com.tallano.location.toolkit.e.LogUtil;
import com.tallano.location.toolkit.e.NetworkUtils;
import com.tallano.location.toolkit.e.PackageUtils;
import com.tallano.location.toolkit.e.PrivacyUtils;
import com.tallano.location.toolkit.model.GeoFence;
import com.tallano.location.toolkit.model.GeoFenceEvent;
import com.tallano.location.toolkit.model.GeoFenceEventType;
import com.tallano.location.toolkit.model.GeoFenceTag;
import com.tallano.location.toolkit.model.GeoPoint;
import com.tallano.location.toolkit.model.Geometry;
import com.tallano.location.toolkit.model.LineGeometry;
import com.tallano.location.toolkit.model.PointGeometry;
import com.tallano.location.toolkit.task.HttpClient;
import com.tallano.location.toolkit.task.HttpResponse;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeoFenceManager {

    private final static String GEO_URL = "https://api.geofence.example";

    private final static String APP_KEY = "YOUR_ACCESS_KEY";
    private final static String TENANT = "YOUR_TENANT_ID";
    private final static String APPLICATION = "YOUR_APPLICATION_ID";

    private final static GeoFenceManager instance = new GeoFenceManager();
    private Context context;
    private GeoFenceStorage geoFenceStorage;
    private String geoUrl;
    private String appKey;
    private String packageId;
    /**
     * Location seen by the previous detectGeoFence call, which the offline checks treat as the
     * prior position when deciding between enter, stay and leave.
     */
    private GeoPoint lastLocation;

    /**
     * When set, this replaces every location passed to detectGeoFence, including the one stored as
     * lastLocation.
     */
    private GeoPoint debugLocation;

    /**
     * Cache of offline fences keyed by id; it is null until the first read through getFenceMap,
     * and after that create and delete calls keep it in step.
     */
    private Map<String, GeoFence> fenceMap;

    // 0在线检测，1离线检测,2混合检测
    private int mode = 0;


    private GeoFenceManager() {

    }

    public static GeoFenceManager getInstance() {
        return instance;
    }


    public void init(Context context) {
        this.context = context;
        geoFenceStorage = new GeoFenceStorage(context);
        appKey = AppInfo.checkAppKey(context);
        packageId = PackageUtils.getPackageId(context);
    }

    public void setDebugLocation(GeoPoint debugLocation) {
        this.debugLocation = debugLocation;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /**
     * A null or empty value keeps detectOnline on the built-in GEO_URL.
     */
    public void setGeoUrl(String geoUrl) {
        this.geoUrl = geoUrl;
    }

    /**
     * 围栏检测，在线和离线围栏
     */
    public List<GeoFenceEvent> detectGeoFence(GeoPoint location, String assetId, String tenant) {

        if (debugLocation != null) {
            location = debugLocation;
        }
        List<GeoFenceEvent> result = new ArrayList<>();
        // Online detection needs both a network connection and the privacy agreement; when either
        // is missing, mode 2 still runs the offline part below.
        if (mode == 0 || mode == 2) {
            boolean networkConnected = NetworkUtils.isNetworkConnected(context);
            if (networkConnected && PrivacyUtils.getPrivacyAgree(context)) {
                List<GeoFenceEvent> onlineResult = detectOnline(location, assetId, tenant);
                if (onlineResult != null && onlineResult.size() > 0) {
                    for (GeoFenceEvent event : onlineResult) {

                        // Events without a fence are dropped, so neither the log line nor the
                        // caller gets a null fence.
                        if (event != null && event.fence != null) {
                            LogUtil.e("TAG_GEOFENCE", "检测到在线围栏事件: id:" + event.fence.id + " " + event.type.name());
                            result.add(event);
                        }
                    }
                }
            } else {
                LogUtil.e("TAG_GEOFENCE", "无网络连接，无法检测在线fence");
            }

        }
        if (mode == 1 || mode == 2) {
            List<GeoFenceEvent> offlineResult = detectOffline(location);
            if (offlineResult != null && offlineResult.size() > 0) {
                for (GeoFenceEvent event : offlineResult) {

                    if (event != null && event.fence != null) {
                        LogUtil.e("TAG_GEOFENCE", "检测到离线围栏事件: id:" + event.fence.id + " " + event.type.name());
                        result.add(event);
                    }
                }
            }

        }

        // This is stored after both checks, so the offline comparisons in this call still used the
        // earlier location.
        lastLocation = location;
        return result;
    }

    /**
     * 检测离线围栏
     */
    private List<GeoFenceEvent> detectOffline(GeoPoint location) {
        return checkFences(getFenceMap(), location);
    }

    private List<GeoFenceEvent> checkFences(Map<String, GeoFence> fenceMap, GeoPoint location) {
        List<GeoFenceEvent> data = new ArrayList<>();
        // A fence whose check yields no event, such as staying outside, adds nothing, so the list
        // can be empty but is never null.
        Collection<GeoFence> values = fenceMap.values();
        for (GeoFence fence : values) {
            GeoFenceEvent geoFenceEvent = checkFence(fence, location);
            if (geoFenceEvent != null) {
                data.add(geoFenceEvent);
            }
        }
        return data;
    }

    private GeoFenceEvent checkFence(GeoFence fence, GeoPoint location) {
        // 在walk围栏之前，先判断对应的有效时间

        if (!isInActiveTime(fence.activeTime)) {
            // 不在有效的活跃时间内
            return null;
        }
        List<Geometry> geometries = fence.geometries;
        // Only the first geometry of a fence is tested, and a fence with no geometries yields no
        // event.
        if (geometries.size() > 0) {
            Geometry geometry = geometries.get(0);
            if (TextUtils.isEmpty(geometry.getType())) {
                return null;
            }
            switch (geometry.getType()) {
                case "Point":
                    // 圆形区域
                    PointGeometry point = (PointGeometry) geometry;
                    // A result of 0 means inside and 1 means outside, as the log line below shows.
                    int stateByRadius = GeoUtils.checkStateByRadius(location, point.getCoordinates(), fence.pointRadius);
                    // With no previous location the fence counts as previously outside, so a first
                    // detection inside yields ENTER.
                    int lastStateByRadius = 1;
                    if (lastLocation != null) {
                        lastStateByRadius = GeoUtils.checkStateByRadius(lastLocation, point.getCoordinates(), fence.pointRadius);
                    }
                    LogUtil.e("TAG_GEOFENCE", "圆形离线fence：id:" + fence.id + " 当前状态:" + (stateByRadius == 0 ? "内" : "外") + " 前一次状态：" + (lastStateByRadius == 0 ? "内" : "外"));
                    return buildEvent(lastStateByRadius, stateByRadius, fence);

                case "LineString":
                    // polygon 多边形区域
                    LineGeometry lineGeometry = (LineGeometry) geometry;
                    // The line string's coordinates are tested as a polygon outline with a ray
                    // test.
                    int stateByRay = GeoUtils.checkStateByRay(location, lineGeometry.getCoordinates());
                    int lastStateByRay = 1;
                    if (lastLocation != null) {
                        lastStateByRay = GeoUtils.checkStateByRay(lastLocation, lineGeometry.getCoordinates());
                    }
                    LogUtil.e("TAG_GEOFENCE", "polygon离线fence：id:" + fence.id + " 当前状态:" + (stateByRay == 0 ? "内" : "外") + " 前一次状态：" + (lastStateByRay == 0 ? "内" : "外"));
                    return buildEvent(lastStateByRay, stateByRay, fence);
                default:
                    return null;

            }
        }

        return null;
    }

    boolean isInActiveTime(String[] activeTimeStr) {
        // A null array means the fence is active at all times, one matching range is enough
        // otherwise, and a non-null empty array makes the fence never active.
        if (activeTimeStr != null) {
            for (String timeStr : activeTimeStr) {
                if (isInTimeRange(timeStr)) {
                    return true;
                }
            }
            return false;
        }
        return true;

    }

    private boolean isInTimeRange(String timeStr) {
        // Ranges are whole hours written as start-end. For "9-18" hours 9 through 18 match, so
        // 18:45 is active and 19:00 is not.
        String[] activeTimeArray = timeStr.split("-");
        if (activeTimeArray.length == 2) {
            // HH-HH  start-end
            try {
                int start = Integer.parseInt(activeTimeArray[0]);
                int end = Integer.parseInt(activeTimeArray[1]);
                // A range that wraps past midnight, such as "22-6", or an empty one such as "9-9",
                // never matches.
                if (start >= end) { return false; }

                Date now = new Date();
                int currentHour = now.getHours();

                LogUtil.e("TAG_GEOFENCE", "围栏活跃时间检测：start:" + start + " end:" + end + " currentHour:" + currentHour);
                if (currentHour > end) {
                    return false;
                } else if (currentHour < start) {
                    return false;
                } else {
                    return true;
                }
            } catch (Exception e) {
                System.out.println(e.getLocalizedMessage());
            }
        }
        // Text that does not split into two parts, or whose hours fail to parse, counts as active.
        return true;
    }

    /**
     * Maps the state pair (0 inside, 1 outside) to an event type. Inside to outside gives OUT and
     * outside to inside gives ENTER. Inside to inside gives ENTER once for a newly created fence
     * and STAY afterwards, and outside to outside gives no event.
     */
    private GeoFenceEvent buildEvent(int lastState, int currentState, GeoFence fence) {
        //  lastState 0内 1外 ，currentState：同
        GeoFenceEvent geoFenceEvent = new GeoFenceEvent();
        geoFenceEvent.fence = fence;
        geoFenceEvent.tag = GeoFenceTag.OFFLINE;

        if (lastState == 0 && currentState == 1) {
            geoFenceEvent.type = GeoFenceEventType.OUT;

        } else if (lastState == 0 && currentState == 0) {
            // 新建的围栏 或者 内部触发
            if (fence.isNew) {
                // Clearing isNew makes the next inside-to-inside check report STAY instead of a
                // second ENTER.
                geoFenceEvent.type = GeoFenceEventType.ENTER;
                // 去除其余状态
                fence.isNew = false;
            } else {
                geoFenceEvent.type = GeoFenceEventType.STAY;

            }
        } else if (lastState == 1 && currentState == 0) {
            // 进入事件
            geoFenceEvent.type = GeoFenceEventType.ENTER;
            fence.isNew = false;
        } else {
            // others
            return null;
        }

        return geoFenceEvent;
    }

    private Map<String, GeoFence> getFenceMap() {
        // 只在首次使用时从数据库加载
        if (fenceMap == null) {
            // Loaded once; from then on create and delete calls update this map and storage
            // together.
            fenceMap = toFenceMap(geoFenceStorage.getAllGeoFence());
        }
        return fenceMap;
    }

    private Map<String, GeoFence> toFenceMap(List<GeoFence> list) {
        // A ConcurrentHashMap lets fences be added or removed while checkFences iterates over the
        // values without a ConcurrentModificationException.
        Map<String, GeoFence> result = new ConcurrentHashMap<>();
        for (GeoFence geoFence : list) {
            // Fences without an id are left out of the cache, so they are never checked offline.
            if (geoFence.id != null) {
                result.put(geoFence.id, geoFence);
            }
        }
        return result;
    }

    /**
     * 在线围栏检测
     */
    private List<GeoFenceEvent> detectOnline(GeoPoint location, String assetId, String tenant) {

        String baseUrl = GEO_URL;
        if (!TextUtils.isEmpty(geoUrl)) {
            baseUrl = geoUrl;
        }

        // Coordinates go in longitude,latitude order, and a null or empty tenant falls back to
        // TENANT.
        String detectUrl = baseUrl + "/maps/geofencing/v2/geofences:detect?" + "location=" + location.longitude
                + "," + location.latitude + "&asset_id=" + assetId + "&tenant=" + (TextUtils.isEmpty(tenant) ? TENANT : tenant)
                + "&application=" + APPLICATION
                + "&access_key=" + APP_KEY;

        HttpResponse httpResponse = HttpClient.request(detectUrl, "GET", 10000, "", false);

        // A missing response, a non-200 code, an empty body or malformed JSON each give null,
        // which detectGeoFence treats as no online events.
        if (httpResponse != null && httpResponse.code == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(httpResponse.jsonData)) {

            List<GeoFenceEvent> result = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(httpResponse.jsonData);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    result.add(new GeoFenceEvent(jsonObject, GeoFenceTag.ONLINE));
                }
                return result;
            } catch (JSONException e) {
                return null;
            }


        }

        return null;

    }

    /**
     * 离线围栏创建接口
     */
    public String tryOfflineCreateFence(GeoFence fence) {
        // At nine or more cached fences creation is refused with an empty string, just as when
        // storage fails to save.
        if (getFenceMap().size() >= 9) {
            return "";
        }
        fence.id = generateId();
        if (geoFenceStorage.addGeoFence(fence)) {
            // Marked new so that a first detection inside it reports ENTER even when the previous
            // location was already inside.
            fence.isNew = true;
            getFenceMap().put(fence.id, fence);
            return fence.id;
        } else {
            return "";
        }
    }

    private String generateId() {
        return UUID.randomUUID().toString();
    }

    public boolean deleteFence(String fenceId) {
        // The cache entry is removed even if the storage delete then fails.
        getFenceMap().remove(fenceId);
        return geoFenceStorage.deleteGeoFence(fenceId);
    }

    public boolean deleteAllFence() {
        getFenceMap().clear();
        return geoFenceStorage.deleteAllGeoFence();

    }

    /**
     * Reads storage directly, not the cache.
     */
    public List<GeoFence> getAllFence() {
        return geoFenceStorage.getAllGeoFence();
    }

    public void destroy() {
        if (geoFenceStorage != null) {
            geoFenceStorage.destroy();
        }
    }
}
