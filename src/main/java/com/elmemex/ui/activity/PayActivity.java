/*
 * Sells VIP plans: it lists four fixed plans, lets the user pick Alipay or WeChat, requires the
 * membership agreement to be accepted, and starts the payment through PayUtils inside a web
 * container. Eight seconds later it asks whether payment finished. Either answer logs in again
 * with the stored credentials, which refreshes the saved user data and checks VIP status. Network
 * callbacks report codes 1 to 3 through a main-looper Handler, which dismisses the loading dialog
 * and shows the matching toast. The pending prompt is kept in askPaid so onDestroy can cancel it.
 */
package com.elmemex.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elmemex.base.BaseApplication;
import com.elmemex.base.BaseConstant;
import com.elmemex.base.WebViewActivity;
import com.elmemex.base.baseclass.BaseActivity;
import com.elmemex.base.baseclass.ForegroundObserver;
import com.elmemex.base.bean.UserBean;
import com.elmemex.base.net.HttpUtils;
import com.elmemex.base.util.GetDataUtils;
import com.elmemex.base.util.GsonUtils;
import com.elmemex.base.util.LogUtils;
import com.elmemex.base.util.PackageUtils;
import com.elmemex.base.util.SPUtil;
import com.elmemex.base.util.ToastUtils;
import com.elmemex.base.widget.SmoothCheckBox;
import com.elmemex.base.widget.loaddialog.LoadingDialog;
import com.elmemex.bean.DataBean;
import com.elmemex.bean.PayBean;
import com.elmemex.measure.R;
import com.elmemex.ui.adapter.VipRecylerViewAdapter;
import com.elmemex.ui.dialog.ConfirmPaymentDialog;
import com.elmemex.utils.PayUtils;
import com.just.agentweb.AgentWeb;
import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class PayActivity extends BaseActivity implements View.OnClickListener {
    RecyclerView recyclerView;
    List<PayBean> list;
    public Context context;
    /**
     * payType always holds one of these two internal values. buyVip turns them into the request
     * values "ALI" or "WX".
     */
    private final String ALI_PAY = "ali";
    private final String WX_PAY = "wx";
    private String payType = ALI_PAY;
    ImageView ckAliPay;
    ImageView ckWeChatPay;
    LinearLayout layout_2;
    LinearLayout aliPay;
    LinearLayout wxPay;
    TextView agreeText;
    int showDialog = 0;
    SmoothCheckBox smoothCheckBox;

    /**
     * Exactly one icon ends up selected. Any value other than ALI_PAY counts as WeChat. The icon
     * views must already be found, so this is only safe once initView has looked them up.
     */
    public void setPayType(String payType) {
        this.payType = payType;
        if (payType.equals(ALI_PAY)) {
            ckAliPay.setImageResource(R.drawable.icon_vip_select);
            ckWeChatPay.setImageResource(R.drawable.icon_vip_noselect);
        } else {
            ckAliPay.setImageResource(R.drawable.icon_vip_noselect);
            ckWeChatPay.setImageResource(R.drawable.icon_vip_select);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected boolean isActionBar() {
        return true;
    }

    @Override
    protected void initView() {
        context = this.mContext;
        recyclerView = findViewById(R.id.recyclerView);
        layout_2 = findViewById(R.id.web);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_btn_buy).setOnClickListener(this);
        ckAliPay = findViewById(R.id.ck_ali_pay);
        ckWeChatPay = findViewById(R.id.ck_wechat_pay);
        aliPay = findViewById(R.id.ali_pay);
        wxPay = findViewById(R.id.wx_pay);
        agreeText = findViewById(R.id.agree_text);
        smoothCheckBox = findViewById(R.id.smooth_cb);

        //点击事件
        aliPay.setOnClickListener(this);
        wxPay.setOnClickListener(this);

        // Alipay is the default, and this call has to come after the icon views are assigned
        // above.
        setPayType(ALI_PAY);

        // A LinkMovementMethod is needed for the ClickableSpan in the agreement text to receive
        // taps.
        agreeText.setMovementMethod(new LinkMovementMethod());
        agreeText.setText(getAgreeText());


        // The list must exist before the adapter is built from it. buyVip later reads the select
        // flag from these same PayBean objects.
        addDataForlist();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        VipRecylerViewAdapter adapter = new VipRecylerViewAdapter(list);
        recyclerView.setAdapter(adapter);

        setTitleText("VIP购买");

        //仅指定渠道可免费试用
        List<String> freeChannel = new ArrayList<>();
        freeChannel.add("_huawei");
        boolean channelFree = freeChannel.contains(BaseConstant.INSTANCE.getChannel());

        // All three must hold: the channel matches, no trial start time is stored (0 means never
        // started), and the user is not VIP.
        boolean showFreeBtn =
                channelFree
                        && (SPUtil.getInstance().
                        getLong("free_start_time_key", 0) == 0)
                        && !GetDataUtils.isVip(true);
        if (showFreeBtn)
            setRightText("免费试用", R.color.pay_page_free_text_color, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String msg;
                    // The button stays visible after the first tap, so the stored start time is
                    // checked again. A second tap only reports that the trial was already used.
                    if (SPUtil.getInstance().
                            getLong("free_start_time_key", 0) > 0) {
                        msg = "您已经试用过了";
                    } else {
                        // Storing the current time marks the trial as started and also hides the
                        // button the next time this page is built.
                        SPUtil.getInstance().putLong("free_start_time_key", System.currentTimeMillis());
                        msg = "恭喜您获得一分钟免费试用资格";
                    }
                    new AlertDialog
                            .Builder(PayActivity.this)
                            .setTitle("温馨提示")
                            .setMessage(msg)
                            .setPositiveButton("确定", null)
                            .show();
                }
            });

        setShowBackImg(true);

        // Tapping the loading dialog resets showDialog and closes the dialog, so the user can
        // leave the waiting state.
        loadingDialog.setClickListener(new LoadingDialog.clickListener() {
            @Override
            public void click() {
                showDialog = 0;
                loadingDialog.dismiss();
            }
        });

    }

    private SpannableStringBuilder getAgreeText() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String end = "。";
        SpannableString agree = new SpannableString("《会员服务协议》");

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(PayActivity.this, WebViewActivity.class);
                intent.putExtra("type_key", 2);
                startActivity(intent);
            }
        };
        agree.setSpan(clickableSpan, 0, agree.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agree.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0068ff")), 0, agree.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.append("我已阅读并同意").append(agree).append(end);
        return spannableStringBuilder;
    }

    /**
     * Every plan's subject and body are the app name plus the plan label. Only the first,
     * permanent plan starts with select set to true.
     */
    private void addDataForlist() {
        list = new ArrayList<>();
        list.add(new PayBean("VIP13", "永久卡", 18.00d, true, PackageUtils.getAppName(this) + "永久VIP", PackageUtils.getAppName(this) + "永久VIP"));
        list.add(new PayBean("VIP1", "一个月", 12.99d, false, PackageUtils.getAppName(this) + "一个月VIP", PackageUtils.getAppName(this) + "一个月VIP"));
        list.add(new PayBean("VIP3", "三个月", 15.99d, false, PackageUtils.getAppName(this) + "三个月VIP", PackageUtils.getAppName(this) + "三个月VIP"));
        list.add(new PayBean("VIP12", "一年", 22.99d, false, PackageUtils.getAppName(this) + "一年VIP", PackageUtils.getAppName(this) + "一年VIP"));
    }

    @Override
    public void onClick(View v) {
        // Buy flow: a user who is not logged in goes to LoginActivity, and a VIP gets a toast.
        // Otherwise the agreement box must be checked. If it isn't, ConfirmPaymentDialog's confirm
        // callback checks the box and buys.
        int id = v.getId();
        if (id == R.id.iv_back)
            finish();
        else if (id == R.id.tv_btn_buy) {
            if (!SPUtil.getInstance().getBoolean("islogin", false)) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                //是会员就提示
                if (!GetDataUtils.isVip(true)) {
                    //判断会员协议勾选状态
                    if (smoothCheckBox.isChecked()){
                        buyVip();
                    } else {
                        new ConfirmPaymentDialog(PayActivity.this, new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                smoothCheckBox.setChecked(true);
                                buyVip();
                                // The callback is a Kotlin Function0<Unit>, so returning null from
                                // Java satisfies the interface.
                                return null;
                            }
                        }).show();
                    }
                } else {
                    Toast.makeText(context, "您已是VIP", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (id == R.id.ali_pay) {
            //阿里支付
            setPayType(ALI_PAY);
        } else if (id == R.id.wx_pay) {
            //微信支付
            setPayType(WX_PAY);
        }
    }

    /**
     * Set true when a purchase starts and only logged in onResume.
     */
    boolean isPaying = false;

    /**
     * Payment start: take the first selected plan and verify the chosen payment app is installed.
     * If it is missing, return before the loading dialog appears. Otherwise launch the payment and
     * schedule the confirmation prompt for 8000 ms.
     */
    private void buyVip() {

        isPaying = true;

        showDialog = 0;
        Log.e("支付测试----->", "开始执行充值事件");
        // If no plan has select set, this empty PayBean is what gets paid for.
        PayBean payBean = new PayBean();
        for (PayBean i : list) {
            if (i.getSelect()) {
                payBean = i;
                break;
            }
        }

        String payType;
        if (this.payType.equals(ALI_PAY)) {
            payType = "ALI";
            // Checks for the Alipay app by package name. The WeChat branch below does the same for
            // its package.
            if (!PackageUtils.isAppExist(PayActivity.this, "com.eg.android.AlipayGphone")) {
                ToastUtils.getInstance(PayActivity.this).showShortToast("支付宝未安装");
                return;
            }

        } else {
            payType = "WX";
            if (!PackageUtils.isAppExist(PayActivity.this, "com.tencent.mm")) {
                ToastUtils.getInstance(PayActivity.this).showShortToast("微信未安装");
                return;
            }
        }


        loadingDialog.show();
        ForegroundObserver.hideAd = true;
        AgentWeb agentWeb = PayUtils.payByWXOrALI(PayActivity.this, layout_2, payBean, payType);
        //延时询问支付结果
        BaseApplication.handler.postDelayed(askPaid = new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
                new AlertDialog.Builder(PayActivity.this)
                        .setCancelable(false)
                        .setMessage("是否完成支付？")
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                agentWeb.destroy();
                                check();
                            }
                        })
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                agentWeb.destroy();
                                check();
                            }
                        })
                        .show();
            }
        }, 8000);
    }

    /**
     * Stays null until the first buyVip call, and each new purchase overwrites it.
     */
    private Runnable askPaid;

    @Override
    protected void onDestroy() {
        // Removes the pending prompt so it never tries to show a dialog on a destroyed activity.
        BaseApplication.handler.removeCallbacks(askPaid);
        super.onDestroy();
    }

    /**
     * The stored isloginbythird flag picks which saved-login request refreshes the user data.
     */
    private void check() {
        loadingDialog.show();
        if (SPUtil.getInstance().getBoolean("isloginbythird")) {
            otherLogin();
        } else {
            login();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("ispaying", isPaying + "");
        // Whenever the page comes back to the foreground, for example after the payment app, it
        // closes itself if GetDataUtils.isVip(true) now reports VIP.
        if (GetDataUtils.isVip(true)) {
            finish();
        }
    }

    /**
     * Logs in again with the stored openid and login type. The message is read as a UserBean
     * first, falling back to DataBean. On "OK", the raw response is saved as userbean, then code 2
     * and finish if VIP, else code 1. Any other message or parse failure gives code 3.
     */
    private void otherLogin() {
        Map<String, String> params = new TreeMap<>();
        params.put("openId", SPUtil.getInstance().getString("openid", ""));
        params.put("type", SPUtil.getInstance().getString("logintype", ""));
        HttpUtils.getData(params, "passport.loginThird", new HttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String str) {
                LogUtils.INSTANCE.e("支付后--------->" + str);
                String msg;
                try {
                    msg = GsonUtils.parseObject(str, UserBean.class).getMsg();
                } catch (Exception e) {
                    try {
                        msg = GsonUtils.parseObject(str, DataBean.class).getMsg();
                    } catch (Exception e1) {
                        msg(3);
                        return;
                    }
                }

                // This catch also covers a null message, which would make msg.equals throw.
                try {
                    if (msg.equals("OK")) {
                        SPUtil.getInstance().putString("userbean", str);
                        // Keeps the third-party flag set so later checks take this same path.
                        SPUtil.getInstance().putBoolean("isloginbythird", true);
                        if (GetDataUtils.isVip(true)) {
                            msg(2);
                            finish();
                        } else {
                            msg(1);
                        }
                    } else {
                        msg(3);
                    }
                } catch (Exception e) {
                    msg(3);
                }
            }

            @Override
            public void onFailure(String e, Exception exception) {
                msg(3);
            }
        });
    }

    /**
     * Same as otherLogin but with the stored mobile number and password. The password is the MD5
     * copy saved by SetPwdActivity. It leaves isloginbythird unchanged.
     */
    private void login() {
        Map<String, String> map = new TreeMap<>();
        map.put("mobile", SPUtil.getInstance().getString("username", ""));
        map.put("password", SPUtil.getInstance().getString("userpwd", ""));
        HttpUtils.getData(map, "passport.loginMobile", new HttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String str) {
                LogUtils.INSTANCE.e("支付后--------->" + str);
                String msg;
                try {
                    msg = GsonUtils.parseObject(str, UserBean.class).getMsg();
                } catch (Exception e) {
                    try {
                        msg = GsonUtils.parseObject(str, DataBean.class).getMsg();
                    } catch (Exception e1) {
                        msg(3);
                        return;
                    }
                }
                try {
                    if (msg.equals("OK")) {
                        SPUtil.getInstance().putString("userbean", str);
                        if (GetDataUtils.isVip(true)) {
                            msg(2);
                            finish();
                        } else {
                            msg(1);
                        }
                    } else {
                        msg(3);
                    }
                } catch (Exception e) {
                    msg(3);
                }
            }

            @Override
            public void onFailure(String e, Exception exception) {
                msg(3);
            }
        });
    }

    /**
     * Sends a result code to the main-looper handler, so the toast and dialog dismissal run on the
     * UI thread whatever thread the HTTP callback uses.
     */
    private void msg(int what) {
        Message obtain = Message.obtain();
        obtain.what = what;
        handler.sendMessage(obtain);
    }

    /**
     * Codes: 1 means logged in but still not VIP, 2 means VIP after payment, and 3 means the
     * request or parsing failed. Every code, including unknown ones, dismisses the loading dialog.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            loadingDialog.dismiss();
            if (msg.what == 1) {
                Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 2) {
                Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 3) {
                Toast.makeText(mContext, "请求失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }
    };


}
