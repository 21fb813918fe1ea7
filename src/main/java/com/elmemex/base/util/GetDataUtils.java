package com.elmemex.base.util;

import com.elmemex.base.bean.UserBean;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * VIP state from the saved login answer ("userbean") and the free trial ("free_start_time_key").
 */
public class GetDataUtils {
    /** Length of the free trial started on the pay screen. */
    private static final long FREE_TIME = 60 * 1000L;

    /**
     * @param onlyPaid true: only a paid VIP whose expiry has not passed; false: that, or a free
     *                 trial still running.
     */
    public static boolean isVip(boolean onlyPaid) {
        // The paid check comes first, so onlyPaid only decides whether the trial counts.
        if (isPaidVip()) {
            return true;
        }
        if (onlyPaid) {
            return false;
        }
        long start = SPUtil.getInstance().getLong("free_start_time_key", 0);
        // 0 means no trial was started. A trial started 30 s ago counts; one started 60 s ago no
        // longer does.
        return start > 0 && System.currentTimeMillis() - start < FREE_TIME;
    }

    private static boolean isPaidVip() {
        try {
            UserBean.Data data = GsonUtils.parseObject(SPUtil.getInstance().getString("userbean"), UserBean.class).getData();
            // vip 0 or below is never VIP, whatever the expiry. The permanent plan still needs a
            // future expiry.
            if (data.getVip() <= 0) {
                return false;
            }
            // The expiry is read in the device's time zone.
            long expire = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(data.getVipExpireTime()).getTime();
            return expire > System.currentTimeMillis();
        } catch (Exception e) {
            return false;
        }
    }

    /** The VIP expiry of the saved account, "yyyy-MM-dd HH:mm:ss", or "" when there is none. */
    public static String vipExpireTime() {
        try {
            String time = GsonUtils.parseObject(SPUtil.getInstance().getString("userbean"), UserBean.class).getData().getVipExpireTime();
            return time == null ? "" : time;
        } catch (Exception e) {
            // Any failure gives "".
            return "";
        }
    }
}
