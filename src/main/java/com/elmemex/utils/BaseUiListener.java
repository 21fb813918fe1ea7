package com.elmemex.utils;

import android.content.Context;

import com.elmemex.base.util.LogUtils;
import com.elmemex.base.util.SPUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * The QQ login listener: on success stores the openid with "QQ" as login type and logs in with
 * passport.loginThird, which sets "isloginbythird" that LoginActivity waits for.
 */
public class BaseUiListener implements IUiListener {
    /**
     * The context is not kept.
     */
    public BaseUiListener(Context context) {
    }

    @Override
    public void onComplete(Object response) {
        try {
            // A response that is not a JSONObject, or has no openid, ends in the catch: it is
            // logged and nothing is stored.
            String openid = ((JSONObject) response).getString("openid");
            // Both values must be stored before otherLogin, which reads them back from SPUtil.
            SPUtil.getInstance().putString("openid", openid);
            SPUtil.getInstance().putString("logintype", "QQ");
            LoginUtils.otherLogin();
        } catch (Exception e) {
            LogUtils.INSTANCE.e("QQ登录返回异常: " + response);
        }
    }

    @Override
    public void onError(UiError error) {
        // Failure and cancel are only logged; no login is attempted.
        LogUtils.INSTANCE.e("QQ登录失败: " + error.errorMessage);
    }

    @Override
    public void onCancel() {
        LogUtils.INSTANCE.e("QQ登录取消");
    }
}
