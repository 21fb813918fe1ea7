/*
 * Final step of registering or resetting a password. It reads the phone number, verification code
 * and work type from the launching intent. The work type picks both the title and the request sent
 * when the next button is tapped. After a local format check, it sends the password to the server.
 * On success it saves the phone number and the MD5 of the password in SPUtil for later logins,
 * then closes. Request outcomes reach a Handler as codes 1 to 4.
 */
package com.elmemex.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.elmemex.base.BaseApplication;
import com.elmemex.base.BaseConstant;
import com.elmemex.base.baseclass.BaseActivity;
import com.elmemex.base.net.HttpUtils;
import com.elmemex.base.util.GsonUtils;
import com.elmemex.base.util.KeyBoardUtlis;
import com.elmemex.base.util.MD5Utlis;
import com.elmemex.base.util.PackageUtils;
import com.elmemex.base.util.RegularUtils;
import com.elmemex.base.util.SPUtil;
import com.elmemex.base.util.ToastUtils;
import com.elmemex.bean.DataBean;
import com.elmemex.measure.R;

import java.util.Map;
import java.util.TreeMap;

public class SetPwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText etPwd;
    private ImageView ivNext;
    /**
     * All three come from intent extras. workType must be non-null, because a switch on a null
     * String throws NullPointerException. Values other than "add" and "reset" make the button do
     * nothing.
     */
    private String phoneNum, workType, code;
    private TextView tvTip;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pwd;
    }

    @Override
    protected void initView() {
        etPwd = findViewById(R.id.et_set_pwd);
        ivNext = findViewById(R.id.iv_next);
        tvTip = findViewById(R.id.tv_top_tip);
        KeyBoardUtlis.autoShowKeyBoard(etPwd);
        // The extras must be read before showTip, which switches on workType.
        getIntentData();
        showTip();
        ivNext.setOnClickListener(this);
    }

    private void showTip() {
        switch (workType) {
            case "add":
                tvTip.setText("设置密码");
                break;
            case "reset":
                tvTip.setText("设置新密码");
                break;
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        phoneNum = intent.getStringExtra("phoneNum");
        workType = intent.getStringExtra("workType");
        code = intent.getStringExtra("code");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_next) {
            // The keyboard is hidden before the request so the loading dialog isn't covered.
            KeyBoardUtlis.autoDismissKeyBoard(etPwd);
            switch (workType) {
                case "add":
                    addUser();
                    break;
                case "reset":
                    reSetPwd();
                    break;
            }
        }
    }

    /**
     * Reset path: the password goes to the server as its MD5 hash along with the phone and code.
     * On "OK" it sends code 3, saves the credentials and finishes. Another server message goes to
     * errMsg with code 2, and an exception or network failure gives code 4.
     */
    private void reSetPwd() {
        if (!RegularUtils.isPassword(etPwd.getText().toString())) {
            Toast.makeText(mContext, "密码格式错误", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> map = new TreeMap<>();
            map.put("mobile", phoneNum);
            map.put("code", code);
            map.put("password", MD5Utlis.md5(etPwd.getText().toString()));
            loadingDialog.setTitleText("修改密码中...");
            loadingDialog.show();

            HttpUtils.getData(map, "passport.setPassByFind", new HttpUtils.RequestCallback() {
                @Override
                public void onSuccess(String str) {
                    try {
                        DataBean dataBean = GsonUtils.parseObject(str, DataBean.class);
                        String msg = dataBean.getMsg();
                        Log.e("重置密码", str + "          str=" + msg);
                        if (msg.equals("OK")) {
                            msg(3);

                            SPUtil.getInstance().putString("username", phoneNum);
                            SPUtil.getInstance().putString("userpwd", MD5Utlis.md5(etPwd.getText().toString()));
                            SPUtil.getInstance().putBoolean("isrememberuser", true);
                            finish();
                        } else {
                            // errMsg must be set before msg(2), because the handler reads it when
                            // it shows the toast.
                            errMsg = GsonUtils.parseObject(str, DataBean.class).getMsg();
                            msg(2);
                        }
                    } catch (Exception e) {
                        msg(4);
                    }
                }

                @Override
                public void onFailure(String e, Exception ex) {
                    msg(4);
                }
            });

        }
    }

    /**
     * Registration path: the password is sent as typed, while the saved copy is its MD5. The app's
     * process name and CHANNEL meta-data go with it, and the device oaid goes in the second
     * parameter map. A non-OK reply shows the server message and still finishes the page.
     */
    private void addUser() {
        if (!RegularUtils.isPassword(etPwd.getText().toString())) {
            Toast.makeText(mContext, "密码格式错误", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> map = new TreeMap<>();
            map.put("mobile", phoneNum);
            map.put("code", code);
            map.put("package", getApplicationInfo().processName);
            map.put("password", etPwd.getText().toString());
            map.put("platform", PackageUtils.getAppMetaData(BaseApplication.application, "CHANNEL"));
            //oaid
            Map<String, String> map2 = new TreeMap<>();
            map2.put("oaid", BaseConstant.INSTANCE.getOaid());

            loadingDialog.setTitleText("注册账号中...");
            loadingDialog.show();
            HttpUtils.getData(map, map2, "passport.registerByMobile", new HttpUtils.RequestCallback() {
                @Override
                public void onSuccess(String str) {
                    Log.e("注册", str);
                    try {
                        DataBean dataBean = GsonUtils.parseObject(str, DataBean.class);
                        if (dataBean.getMsg().equals("OK")) {
                            msg(1);
                            // Saves the remember flags together with the credentials so the login
                            // screen can prefill them.
                            SPUtil.getInstance().putBoolean("isrememberpwd", true);
                            SPUtil.getInstance().putString("username", phoneNum);
                            SPUtil.getInstance().putString("userpwd", MD5Utlis.md5(etPwd.getText().toString()));
                            SPUtil.getInstance().putBoolean("isrememberuser", true);
                            finish();
                        } else {
                            Log.e("注册错误信息", GsonUtils.parseObject(str, DataBean.class).getMsg());
                            errMsg = GsonUtils.parseObject(str, DataBean.class).getMsg();
                            msg(2);
                            finish();
                        }
                    } catch (Exception e) {
                        msg(4);
                    }
                }

                @Override
                public void onFailure(String e, Exception ex) {
                    msg(4);
                }
            });
        }
    }

    private void msg(int what) {
        Message message = Message.obtain();
        message.what = what;
        handler.sendMessage(message);
    }

    /**
     * Written by the request callback and read by the handler for code 2.
     */
    private String errMsg;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity. Codes:
     * 1 registered, 2 server error text, 3 password changed, 4 request failed. Each one first
     * dismisses the loading dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            loadingDialog.dismiss();
            if (msg.what == 1) {
                Toast.makeText(mContext, "注册成功", Toast.LENGTH_SHORT).show();

            } else if (msg.what == 2) {
                Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
            } else if (msg.what == 3) {
                Toast.makeText(mContext, "密码修改成功", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 4) {
                ToastUtils.getInstance(mContext).showShortToast("请求失败，请重试");
            }
        }
    };


}
