/*
 * Reads device identifiers from system services, and keeps two generated ones. Each reader catches
 * any failure, such as a missing permission, and returns "" instead of throwing. getDeviceId
 * prefers the Android id and falls back to a random UUID kept in the private "wz_device"
 * preferences. checkCustomDeviceId puts an app-given id above that, and remembers it only through
 * setLastCustomId. The UUID kept in a file is separate from the preferences one.
 */
package com.tallano.location.toolkit.e;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.UUID;

/** Identifiers of the device; "" where the system withholds one. */
@SuppressLint({"HardwareIds", "MissingPermission"})
public final class DeviceInfo {
    private DeviceInfo() {
    }

    private static SharedPreferences prefs(Context context) {
        // The generated "uuid" and the last "custom_id" both live in this one private preferences
        // file.
        return context.getSharedPreferences("wz_device", Context.MODE_PRIVATE);
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** The Android id, else an id generated once and kept. */
    public static String getDeviceId(Context context) {
        // An empty or unreadable Android id (getAndroidId gives "" for both) sends the caller to
        // the stored UUID.
        String id = getAndroidId(context);
        return TextUtils.isEmpty(id) ? getOrGenUUIDBySharedPreferences(context) : id;
    }

    public static String getImei(Context context) {
        try {
            String id = telephony(context).getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImeiNew(Context context) {
        try {
            // From API 26 (O) getImei is used; older systems have only getDeviceId.
            String id = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? telephony(context).getImei() : telephony(context).getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCarrierName(Context context) {
        try {
            String name = telephony(context).getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPhoneNum(Context context) {
        try {
            String num = telephony(context).getLine1Number();
            return num == null ? "" : num;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSerialNumber() {
        try {
            // Build.getSerial exists from API 26 and throws a SecurityException without
            // permission, which the catch turns into "".
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMac(Context context) {
        try {
            WifiInfo info = ((WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOrGenUUIDByFile(Context context) {
        // Kept in the app's private files directory, so it goes away when the app's data is
        // cleared.
        File file = new File(context.getFilesDir(), "wz_uuid");
        try {
            if (file.exists()) {
                try (FileInputStream in = new FileInputStream(file)) {
                    byte[] bytes = new byte[(int) file.length()];
                    int n = in.read(bytes);
                    // Math.max keeps an end-of-stream result of -1 from becoming a negative
                    // length.
                    return new String(bytes, 0, Math.max(n, 0), "UTF-8");
                }
            }
            // Reached only when no file exists. A new random UUID is written and returned; if
            // writing fails, the result is "" and the next call tries again.
            String uuid = UUID.randomUUID().toString();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(uuid.getBytes("UTF-8"));
            }
            return uuid;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOrGenUUIDBySharedPreferences(Context context) {
        String uuid = prefs(context).getString("uuid", null);
        // The first call creates and stores the UUID. apply writes in the background, but later
        // reads in this process already see the value.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs(context).edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /** The app's custom device id if it set one, else the last one it set, else the device id. */
    public static String checkCustomDeviceId(Context context, String customId) {
        // An app-given id wins and is not stored here; only setLastCustomId keeps it. Example:
        // customId "" with a stored "abc" gives "abc", and with nothing stored it gives
        // getDeviceId.
        if (!TextUtils.isEmpty(customId)) {
            return customId;
        }
        String last = prefs(context).getString("custom_id", null);
        return TextUtils.isEmpty(last) ? getDeviceId(context) : last;
    }

    public static void setLastCustomId(Context context, String customId) {
        prefs(context).edit().putString("custom_id", customId).apply();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
