/*
 * Builds a pay-order URL from the plan, the pay type, the stored user id and the app's package. It
 * then loads that URL in an AgentWeb view filling the given layout and returns the AgentWeb to the
 * caller.
 */
package com.elmemex.utils;

import android.app.Activity;
import android.net.Uri;
import android.widget.LinearLayout;

import com.elmemex.base.bean.UserBean;
import com.elmemex.base.util.GsonUtils;
import com.elmemex.base.util.SPUtil;
import com.elmemex.bean.PayBean;
import com.just.agentweb.AgentWeb;

public class PayUtils {
    private static final String DEFAULT_SERVER = "https://pay.elmemex.com";

    /**
     * Creates the order for the plan with the billing server and shows its payment page (which
     * hands over to Alipay or WeChat, payType "ALI" or "WX") in layout.
     */
    public static AgentWeb payByWXOrALI(Activity activity, LinearLayout layout, PayBean payBean, String payType) {
        // The user id stays empty when no login answer is stored or it cannot be parsed.
        String userId = "";
        try {
            userId = String.valueOf(GsonUtils.parseObject(SPUtil.getInstance().getString("userbean"), UserBean.class).getData().getId());
        } catch (Exception e) {
        }
        // The system property measure.server, when set, replaces the default host.
        // appendQueryParameter encodes each value, and String.valueOf writes money as, e.g., 30.0.
        String url = Uri.parse(System.getProperty("measure.server", DEFAULT_SERVER) + "/pay/order").buildUpon()
                .appendQueryParameter("goodsId", payBean.getGoodsId())
                .appendQueryParameter("money", String.valueOf(payBean.getMoney()))
                .appendQueryParameter("subject", payBean.getSubject())
                .appendQueryParameter("body", payBean.getBody())
                .appendQueryParameter("payType", payType)
                .appendQueryParameter("userId", userId)
                .appendQueryParameter("package", activity.getPackageName())
                .build().toString();
        // -1 is MATCH_PARENT for both sides.
        return AgentWeb.with(activity)
                .setAgentWebParent(layout, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(url);
    }
}
