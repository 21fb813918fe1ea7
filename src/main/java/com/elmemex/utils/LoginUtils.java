/*
 * Two static entry points each send a login request from stored credentials, either mobile and
 * password or openid and login type. Each hands the answer to a Callback that writes the result
 * back to SPUtil.
 */
package com.elmemex.utils;

import com.elmemex.base.bean.UserBean;
import com.elmemex.base.net.HttpUtils;
import com.elmemex.base.util.GsonUtils;
import com.elmemex.base.util.LogUtils;
import com.elmemex.base.util.SPUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * Logs in again with what SPUtil holds and stores the fresh login answer ("userbean"), so the VIP
 * state is current.
 */
public class LoginUtils {

    public static void loginByMobile() {
        // Missing stored values are sent as empty strings, and TreeMap keeps the parameters in key
        // order.
        Map<String, String> map = new TreeMap<>();
        map.put("mobile", SPUtil.getInstance().getString("username", ""));
        map.put("password", SPUtil.getInstance().getString("userpwd", ""));
        HttpUtils.getData(map, "passport.loginMobile", new Callback(false));
    }

    public static void otherLogin() {
        Map<String, String> params = new TreeMap<>();
        params.put("openId", SPUtil.getInstance().getString("openid", ""));
        params.put("type", SPUtil.getInstance().getString("logintype", ""));
        HttpUtils.getData(params, "passport.loginThird", new Callback(true));
    }

    /**
     * third decides whether a successful answer also sets isloginbythird, which only otherLogin
     * asks for.
     */
    static class Callback implements HttpUtils.RequestCallback {
        private final boolean third;

        Callback(boolean third) {
            this.third = third;
        }

        @Override
        public void onSuccess(String str) {
            LogUtils.INSTANCE.e("登录--------->" + str);
            try {
                // A parse failure or a null answer lands in the catch and stores nothing. Any msg
                // other than OK is dropped without a log.
                if ("OK".equals(GsonUtils.parseObject(str, UserBean.class).getMsg())) {
                    SPUtil.getInstance().putString("userbean", str);
                    if (third) {
                        SPUtil.getInstance().putBoolean("isloginbythird", true);
                    }
                }
            } catch (Exception e) {
                LogUtils.INSTANCE.e("登录失败: " + str);
            }
        }

        @Override
        public void onFailure(String error, Exception e) {
            LogUtils.INSTANCE.e("登录失败: " + error);
        }
    }
}
