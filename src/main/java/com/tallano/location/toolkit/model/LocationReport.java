/*
 * Builds one location report from a GPS fix, a Wi-Fi scan and a cell list, or from Bluetooth
 * devices alone, and serialises it to JSON. The main constructor copies the fix into a GnssFix,
 * keeps the first wifiNumLimit networks in comparator order plus the connected BSSID if it falls
 * past the limit, and marks the first cell as connected. Each constructor except the no-arg one
 * assigns a random UUID as locationId. makeJSONObject writes the timestamp and each non-null part
 * under a fixed key.
 */
package com.tallano.location.toolkit.model;

import android.location.Location;
import android.text.TextUtils;

import com.tallano.location.toolkit.e.JsonUtil;
import com.tallano.location.toolkit.e.NetworkUtils;
import com.tallano.location.toolkit.wifi.WifiNetwork;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定位数据
 */
public class LocationReport implements MakeJSONObject
{
    /**
     * Stays empty for the no-arg constructor; the other two constructors overwrite it with a
     * random UUID.
     */
    public String locationId = "";

    /**
     * Captured when the object is constructed, not taken from the fix or the scans. It is the
     * value written under "timestamp".
     */
    private long timeStamp = System.currentTimeMillis();

    // gps定位数据
    public GnssFix gnss;

    // 地址
    public Address address;

    // 基站、链接基站
    public List<CellObservation> cellObservations;

    // wifi、链接wifi
    public List<WifiObservation> wifiObservations;

    // 网络状态
    public Connection connection;

    // 经纬高数据
    public Estimate position;

    /**
     * Neither this field nor estimates is written by makeJSONObject, so they never appear in the
     * JSON output.
     */
    public Estimate passive;

    public List<Estimate> estimates;

    public List<BlueToothDevice> blueToothObservations;

    public LocationReport()
    {
    }

    /**
     * wifis is sorted in place, so the caller's Vector order changes. The first cells entry is
     * taken to be the serving cell. Signal strengths are stored as absolute values.
     */
    public LocationReport(Location location, Vector<WifiNetwork> wifis, List<CellRecord> cells,
                          int wifiNumLimit, String bssid, boolean wifiOnly)
    {
        if (location != null)
        {
            gnss = new GnssFix();
            gnss.mock = location.isFromMockProvider();
            gnss.accuracy = location.getAccuracy();
            gnss.heading = (int) location.getBearing();
            gnss.lngLat.altitude = location.getAltitude();
            gnss.lngLat.latitude = location.getLatitude();
            gnss.lngLat.longitude = location.getLongitude();
            gnss.valid = true;  //位置是否有效
            gnss.timestamp = location.getTime(); //location创建的世界时间
            gnss.velocity = location.getSpeed(); //当前的速度
        }

        if (wifis != null && wifis.size() > 0)
        {
            wifiObservations = new ArrayList<>();
            Collections.sort(wifis, NetworkUtils.COMPARATOR);
            int wifiNum = 0;
            boolean findConnected = false;
            boolean hasBssid = !TextUtils.isEmpty(bssid);

            for (WifiNetwork wifi : wifis)
            {
                ++wifiNum;
                WifiObservation wifiObservation = new WifiObservation();
                // Strengths are stored as magnitudes, so the sign is dropped.
                wifiObservation.signalStrength = Math.abs(wifi.getSignalStrength());
                wifiObservation.freq = wifi.getFrequency();
                wifiObservation.timeStamp = wifi.getTimestamp();
                wifiObservation.macAddress = wifi.getMACAddress();
                wifiObservation.ssid = wifi.getSSID();
                if (wifiObservation.macAddress != null && hasBssid
                        && wifiObservation.macAddress.equals(bssid))
                {
                    wifiObservation.isConnected = true;
                    findConnected = true;
                }

                // Example with limit 2, sorted A,B,C,D and bssid D: A and B are added, C is
                // skipped while the search continues, and D is added. If bssid was A, the loop
                // breaks at C. With no bssid, it breaks at the first network past the limit.
                if (wifiNum <= wifiNumLimit)
                {
                    wifiObservations.add(wifiObservation);
                }
                else
                {
                    // 超出数量限制后，继续查找已连接的wifi
                    if (hasBssid && (!findConnected || wifiObservation.isConnected))
                    {
                        if (wifiObservation.isConnected)
                        {
                            wifiObservations.add(wifiObservation);
                        }
                    }
                    else
                    {
                        break;
                    }
                }
            }
        }

        if (cells != null && cells.size() > 0)
        {
            cellObservations = new ArrayList<>();
            for (int i = 0; i < cells.size(); i++)
            {
                CellObservation cellObservation = new CellObservation();

                // Marked connected by position alone; no field of CellRecord is checked.
                if (i == 0)
                {
                    cellObservation.connected = true;
                }
                cellObservation.cid = cells.get(i).cid;
                cellObservation.lac = cells.get(i).lac;
                cellObservation.mcc = cells.get(i).mcc;
                cellObservation.mnc = cells.get(i).mnc;
                cellObservation.signalStrength = Math.abs(cells.get(i).signalStrength);
                cellObservation.radioType = cells.get(i).radioType;
                // Every cell gets the construction time, not a time taken from its CellRecord.
                cellObservation.timeStamp = System.currentTimeMillis();
                cellObservations.add(cellObservation);
            }
        }
        locationId = UUID.randomUUID().toString();
    }

    public LocationReport(List<BlueToothDevice> blueToothObservations)
    {
        this.blueToothObservations = blueToothObservations;
        locationId = UUID.randomUUID().toString();
    }

    @Override
    public JSONObject makeJSONObject()
    {
        JSONObject locationObj = new JSONObject();
        try
        {
            // putOpt leaves out a key whose value is null, so parts that are absent are omitted
            // rather than written as JSON null.
            locationObj.putOpt("timestamp", timeStamp);

            locationObj.putOpt("gnss", JsonUtil
                    .getJSONObjectFromMakeJSONObjectOrNull(gnss));

            locationObj.putOpt("address", JsonUtil
                    .getJSONObjectFromMakeJSONObjectOrNull(address));

            locationObj.putOpt("cellulars", JsonUtil.getJSONArrayFromMakeJSONObjectOrNull(cellObservations));

            locationObj.putOpt("wifis", JsonUtil.getJSONArrayFromMakeJSONObjectOrNull(wifiObservations));

            locationObj.putOpt("connection", JsonUtil.getJSONObjectFromMakeJSONObjectOrNull(connection));

            locationObj.putOpt("bluetooths", JsonUtil.getJSONArrayFromMakeJSONObjectOrNull(blueToothObservations));

            locationObj.putOpt("position", JsonUtil.getJSONObjectFromMakeJSONObjectOrNull(position));

        }
        catch (JSONException e)
        {
        }
        // If a JSONException occurs, it is swallowed, and the object is returned holding only the
        // keys put before the failure.
        return locationObj;
    }

    public String toJsonString()
    {
        return makeJSONObject().toString();
    }

}
