/*
 * Lets a user sign in with a phone number and password, or start a QQ or WeChat login, once the
 * agreement toggle is on. A phone login posts the number and an MD5 of the password to
 * "passport.loginMobile" through HttpUtils. It then records the outcome in SPUtil preferences and
 * posts a result code to a main-thread Handler, which dismisses the loading dialog and shows a
 * toast. onResume reads the same preferences back to auto-login with the stored hash. After a
 * third-party attempt it checks the isloginbythird flag three seconds later.
 */
package com.elmemex.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmemex.base.WebViewActivity;
import com.elmemex.base.baseclass.BaseActivity;
import com.elmemex.base.bean.UserBean;
import com.elmemex.base.net.HttpUtils;
import com.elmemex.base.util.GsonUtils;
import com.elmemex.base.util.LogUtils;
import com.elmemex.base.util.MD5Utlis;
import com.elmemex.base.util.PackageUtils;
import com.elmemex.base.util.RegularUtils;
import com.elmemex.base.util.SPUtil;
import com.elmemex.base.util.ToastUtils;
import com.elmemex.bean.DataBean;
import com.elmemex.measure.R;
import com.elmemex.utils.BaseUiListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvLogin;
    private TextView tvAddUser;
    private TextView tvResetPwd;
    private TextView tvUserName;
    private TextView tvUserPwd;
    private TextView tvYinsi, tvXieyi;
    private ImageView ivLoginByQQ;
    private ImageView ivLoginByWX;
    private ImageView ivAgree;
    private LinearLayout bottomView1;
    private LinearLayout bottomView2;
    /**
     * Set in onSuccess just before msg(2), so the handler's case 2 toasts the server's own message
     * text.
     */
    private String errmsg;
    /**
     * Only ever set to true, when a QQ or WeChat login starts, so from then on every onResume
     * schedules the third-party check.
     */
    private boolean otherLoginFlag = false;
    /**
     * Toggled by the agree icon; the phone, QQ and WeChat login buttons all refuse to proceed
     * while it is false.
     */
    private boolean agreeFlag = false;
    private String rememberedPwd;//记住的密码(MD5)，onResume自动登录时使用
    private Tencent mTencent;
    private BaseUiListener mIUiListener;
    /**
     * Bound to the main looper so the dialog and toasts run on the UI thread whichever thread
     * posts here: HttpUtils callbacks or the Timer in onResume. Each message dismisses the dialog
     * first. Codes 1, 2 and 3 add a toast; any other code, such as 4, only dismisses.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            loadingDialog.dismiss();
            switch (msg.what) {
                case 1:
                    ToastUtils.getInstance(mContext).showShortToast("登录成功");
                    break;
                case 2:
                    Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    ToastUtils.getInstance(mContext).showShortToast("请求失败，请重试");
                    break;
                default:
                    break;
            }
        }
    };
    private IWXAPI api;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // Runs before the listeners are attached, so api exists before the WeChat icon can be
        // tapped.
        regToWx();
        tvLogin = findViewById(R.id.tv_login);
        tvAddUser = findViewById(R.id.tv_add_user);
        tvResetPwd = findViewById(R.id.tv_reset_pwd);
        tvUserName = findViewById(R.id.tv_user_name);
        tvUserPwd = findViewById(R.id.tv_user_pwd);
        tvYinsi = findViewById(R.id.yinsi);
        tvXieyi = findViewById(R.id.xieyi);
        ivLoginByQQ = findViewById(R.id.iv_login_qq);
        ivLoginByWX = findViewById(R.id.iv_login_wx);
        ivAgree = findViewById(R.id.iv_agree);
        bottomView1 = findViewById(R.id.bottomView1);
        bottomView2 = findViewById(R.id.bottomView2);
        tvLogin.setOnClickListener(this);
        tvAddUser.setOnClickListener(this);
        tvResetPwd.setOnClickListener(this);
        ivLoginByQQ.setOnClickListener(this);
        ivLoginByWX.setOnClickListener(this);
        ivAgree.setOnClickListener(this);
        tvYinsi.setOnClickListener(this);
        tvXieyi.setOnClickListener(this);
        // Under either of these two package names, both bottom rows are hidden.
        if (getPackageName().equals("com.newfeisu.measure") || getPackageName().equals("com.newfeisukj.measure")) {
            bottomView1.setVisibility(View.GONE);
            bottomView2.setVisibility(View.GONE);
        }
        //QQ登录参数 参数1: appId
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_login) {
            if (agreeFlag) {
                login();
            } else {
                ToastUtils.getInstance(this).showShortToast("请点击下方同意按钮");
            }

        } else if (id == R.id.tv_add_user) {
            Intent intent = new Intent(this, AddUserActivity.class);
            intent.putExtra("workType", "add");
            startActivity(intent);

        } else if (id == R.id.tv_reset_pwd) {
            Intent intent = new Intent(this, AddUserActivity.class);
            intent.putExtra("workType", "reset");
            startActivity(intent);
        } else if (id == R.id.iv_login_qq) {
            if (agreeFlag) {
                otherLoginFlag = true;
                // QQ checks for its installed client here; WeChat's check is inside loginBYWX
                // through api.isWXAppInstalled.
                if (PackageUtils.isAppExist(mContext, "com.tencent.mobileqq")) {
                    loginByQQ();
                } else {
                    ToastUtils.getInstance(this).showShortToast("你的设备未安装QQ客户端");
                }
            } else {
                ToastUtils.getInstance(this).showShortToast("请点击下方同意按钮");
            }

        } else if (id == R.id.iv_login_wx) {
            if (agreeFlag) {
                otherLoginFlag = true;
                loginBYWX();
            } else {
                ToastUtils.getInstance(this).showShortToast("请点击下方同意按钮");
            }
        } else if (id == R.id.iv_agree) {
            agreeFlag = !agreeFlag;
            if (agreeFlag) {
                ivAgree.setImageResource(R.drawable.icon_vip_select);
            } else {
                ivAgree.setImageResource(R.drawable.icon_vip_noselect);
            }
        } else if (id == R.id.xieyi) {
            Intent intent = new Intent(this, WebViewActivity.class);
            // type_key selects the page WebViewActivity shows: 0 for this link, 1 for the other.
            intent.putExtra("type_key", 0);
            startActivity(intent);

        } else if (id == R.id.yinsi) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("type_key", 1);
            startActivity(intent);

        }
    }

    /**
     * Only sends the authorization request with scope snsapi_userinfo; no result is handled in
     * this method.
     */
    private void loginBYWX() {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
            loadingDialog.show();
            loadingDialog.laterDismiss();
        }
    }

    private void loginByQQ() {
        // Kept in a field because onActivityResult must hand the QQ result to this same listener.
        mIUiListener = new BaseUiListener(this.getApplicationContext());
        mTencent.login(this, "all", mIUiListener);
        loadingDialog.show();
        loadingDialog.laterDismiss();
    }

    private void login() {
        // The password is sent and kept only as its MD5; a remembered one already is, a typed one
        // must pass isPassword first.
        String pwd = rememberedPwd != null ? rememberedPwd
                : RegularUtils.isPassword(tvUserPwd.getText().toString()) ? MD5Utlis.md5(tvUserPwd.getText().toString()) : null;
        // Cleared at once so a remembered hash is used for one attempt only, and a later tap uses
        // the typed password.
        rememberedPwd = null;
        if (RegularUtils.validatePhoneNumber(tvUserName.getText().toString()) && pwd != null) {
            Map<String, String> reqDataMap = new TreeMap<>();
            reqDataMap.put("mobile", tvUserName.getText().toString());
            reqDataMap.put("password", pwd);
            loadingDialog.setTitleText("请稍后...");
            loadingDialog.show();
            HttpUtils.getData(reqDataMap, "passport.loginMobile", new HttpUtils.RequestCallback() {
                @Override
                public void onSuccess(String response) {
                    Log.e("手机登录", response);
                    // Stays "" if parsing fails, which sends control to the else branch below. A
                    // null getMsg makes msg.equals throw, which the outer catch turns into code 3.
                    String msg = "";
                    try {
                        UserBean userBean = GsonUtils.parseObject(response, UserBean.class);
                        msg = userBean.getMsg();
                    } catch (Exception e) {
                    }
                    try {
                        if (msg.equals("OK")) {
                            msg(1);
                            SPUtil.getInstance().putBoolean("islogin", true);
                            SPUtil.getInstance().putBoolean("isrememberuser", true);
                            SPUtil.getInstance().putBoolean("isrememberpwd", true);
                            SPUtil.getInstance().putString("username", tvUserName.getText().toString());
                            // pwd is already the MD5, so the stored userpwd is a hash that
                            // onResume passes back through rememberedPwd unchanged.
                            SPUtil.getInstance().putString("userpwd", pwd);
                            SPUtil.getInstance().putString("userbean", response);
                            finish();
                        } else {
                            // Failure wipes the remember flags and credentials, so the next
                            // onResume does not retry automatically. If this second parse throws,
                            // code 3 is posted instead.
                            DataBean data = GsonUtils.parseObject(response, DataBean.class);
                            errmsg = data.getMsg();
                            msg(2);
                            SPUtil.getInstance().putBoolean("islogin", false);
                            SPUtil.getInstance().putBoolean("isrememberuser", false);
                            SPUtil.getInstance().putBoolean("isrememberpwd", false);
                            SPUtil.getInstance().putString("username", "");
                            SPUtil.getInstance().putString("userpwd", "");
                        }
                    } catch (Exception e) {
                        msg(3);
                    }
                }

                @Override
                public void onFailure(String error, Exception e) {
                    msg(3);
                }
            });
        } else {
            Toast.makeText(mContext, "请输入正确的账号或密码", Toast.LENGTH_SHORT).show();
        }
    }

    private void msg(int what) {
        // Message.obtain takes a pooled Message rather than allocating a new one on each result.
        Message message = Message.obtain();
        message.what = what;
        handler.sendMessage(message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including from AddUserActivity or WebViewActivity.
        // For example, after a successful login both flags are true and userpwd holds the hash.
        // The next onResume fills the name field, sets rememberedPwd and calls login(), which
        // sends the hash without reading the password field.
        if (SPUtil.getInstance().getBoolean("isrememberuser", false)) {//判断是否已经登录过
            tvUserName.setText(SPUtil.getInstance().getString("username"));
            if (SPUtil.getInstance().getBoolean("isrememberpwd", false)) {
                rememberedPwd = SPUtil.getInstance().getString("userpwd");
                login();
            }
        }
        if (otherLoginFlag) {
            // TimerTask runs once on the Timer's own thread after 3000 ms. If isloginbythird is
            // true it marks the user logged in, clears the stored username, finishes and posts 1.
            // It posts 4 in every case, and cancel then ends the timer thread.
            Timer timer = new Timer();
            timer.schedule(new TimerTask(){
                @Override
                public void run() {
                    LogUtils.INSTANCE.e("第三方登录返回时情况------------->"+SPUtil.getInstance().getBoolean("isloginbythird",false));
                    if (SPUtil.getInstance().getBoolean("isloginbythird",false)){
                        SPUtil.getInstance().putBoolean("islogin", true);
                        SPUtil.getInstance().putString("username", "");
                        finish();
                        msg(1);
                        LogUtils.INSTANCE.e("------------------------------------------------------------第三方登录成功--------------------------------------------------------");
                    }
                    msg(4);
                    timer.cancel();
                }
            }, 3000);
        }
    }

    private void regToWx() {
        // The same app id must be passed to createWXAPI and registerApp.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11101: request code of the QQ login
        if (requestCode == 11101) {
            // Tencent.onActivityResultData delivers the QQ outcome to mIUiListener; super is still
            // called for every request code.
            Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
