/*
 * Requests a verification code for the phone number passed in, runs a 30-second countdown before a
 * resend is allowed, and checks the code typed into five one-character boxes. Network callbacks
 * and the Timer thread don't touch views themselves; they post an int through msg to the handler,
 * and showTip turns it into a countdown tick (1) or a toast. focusNum tracks the active box. The
 * shared watcher moves it forward when a box gets a character, and the delete key moves it back,
 * each time through reFocus. Once all five boxes are filled, the code is checked automatically,
 * and an "OK" reply opens SetPwdActivity with the number, work type and code, then finishes this
 * screen.
 */
package com.elmemex.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmemex.base.baseclass.BaseActivity;
import com.elmemex.base.net.HttpUtils;
import com.elmemex.base.util.GsonUtils;
import com.elmemex.base.util.KeyBoardUtlis;
import com.elmemex.base.util.SPUtil;
import com.elmemex.base.util.ToastUtils;
import com.elmemex.bean.DataBean;
import com.elmemex.measure.R;
import com.elmemex.widget.PasteEditText;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class GetVerificationCodeActivity extends BaseActivity implements View.OnClickListener {

    private PasteEditText editText1;
    private PasteEditText editText2;
    private PasteEditText editText3;
    private PasteEditText editText4;
    private PasteEditText editText5;
    private ImageView ivNext;

    private String phoneNum;
    private String workType;

    private TextView tvPhoneNum;
    private TextView tvTime;
    private TextView tvTimeTip;
    private TextView tvRegetCode;
    private TextWatcher watcher;

    private TextWatcher watcher2;

    /**
     * Created when the activity is constructed, so it is bound to the looper of that thread. It
     * hands every posted code to showTip.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showTip(msg.what);
        }
    };

    private int downNum;//30秒倒数
    /**
     * A 1-based index of the box expected to take the next character. After the fifth box is
     * filled it reaches 6, which no reFocus case matches.
     */
    private int focusNum;//焦点位置
    private String errMsg;
    /**
     * Holds the parameters for the code request, "mobile" and "package". checkCode builds its own
     * map instead.
     */
    Map map;
    Boolean codeFlag = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_get_verification_code;
    }

    @Override
    protected void initView() {
        downNum = 30;
        editText1 = findViewById(R.id.et_num_1);
        editText2 = findViewById(R.id.et_num_2);
        editText3 = findViewById(R.id.et_num_3);
        editText4 = findViewById(R.id.et_num_4);
        editText5 = findViewById(R.id.et_num_5);
        ivNext = findViewById(R.id.iv_next);
        ivNext.setOnClickListener(this);
        tvPhoneNum = findViewById(R.id.tv_photo_num);
        tvTime = findViewById(R.id.tv_time);
        tvTimeTip = findViewById(R.id.tv_time_tip);
        tvRegetCode = findViewById(R.id.tv_reget_code);
        tvRegetCode.setOnClickListener(this);
        setWatcher();
        editText1.addTextChangedListener(watcher);
        editText2.addTextChangedListener(watcher);
        editText3.addTextChangedListener(watcher);
        editText4.addTextChangedListener(watcher);
        editText5.addTextChangedListener(watcher);
        editText1.setOnPasteCallback(new PasteEditText.OnPasteCallback() {
            @Override
            public void onPaste() {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Fills the boxes from the first five characters of the clipboard text; an empty
                // clipboard or a shorter text pastes nothing.
                ClipData clip = clipboardManager.getPrimaryClip();
                CharSequence clipText = clip == null ? null : clip.getItemAt(0).getText();
                if (clipText == null || clipText.length() < 5) {
                    return;
                }
                String copyStr = clipText.toString();
                // With focusNum at 1, each setText moves focus one box forward and clears that box
                // before it is filled. The fifth call leaves five characters in the boxes and
                // starts the check.
                editText1.setText(copyStr.substring(0, 1));
                editText2.setText(copyStr.substring(1, 2));
                editText3.setText(copyStr.substring(2, 3));
                editText4.setText(copyStr.substring(3, 4));
                editText5.setText(copyStr.substring(4, 5));
            }
        });
        focusNum = 1;
        map = new TreeMap();
        Intent intent = getIntent();
        phoneNum = intent.getStringExtra("phoneNum");
        workType = intent.getStringExtra("workType");
        tvPhoneNum.setText(phoneNum);
        map.put("mobile",phoneNum);
        map.put("package", getApplicationInfo().processName);
        selectMode();
        countDown();
        KeyBoardUtlis.autoShowKeyBoard(editText1);
    }

    private void selectMode() {
        switch (workType){
            case "add":
                getVerificationCodeForAddUser();
                break;
            case "reset":
                getVerificationCodeByFindPwd();
                break;
        }
    }

    /**
     * Runs on every tick. It shows downNum and then decrements it, so a fresh 30 displays 30, 29,
     * …, 1. The tick that finds 0 resets the counter to 30, stops the timer, stores "iscode" as
     * false and replaces the countdown with an underlined resend link. Request failures set
     * downNum to 0 so that the next tick ends the countdown at once.
     */
    private void showDownTime(){
        if (downNum == 0){
            downNum = 30;
            timer.cancel();
            // A cancelled Timer can't schedule again, so the field is cleared and countDown
            // creates a new one on resend.
            timer = null;
            SPUtil.getInstance().putBoolean("iscode", false);
            tvTime.setVisibility(View.GONE);
            tvTimeTip.setVisibility(View.GONE);
            tvRegetCode.setVisibility(View.VISIBLE);
            tvRegetCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvRegetCode.getPaint().setAntiAlias(true);
        }
        tvTime.setText(""+downNum);
        downNum --;
    }
    private void setWatcher() {
        watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A length of 1 means this box just got its character. Clearing a box, including
                // reFocus clearing the next one, gives length 0 and doesn't advance focusNum.
                if (s.length() == 1) {
                    focusNum ++;
                    reFocus();
                }
                if (focusNum < 7) {
                    checkCodeIfComplete();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    private void checkCodeIfComplete() {
        // The combined text reaches length 5 only once the five boxes together hold five
        // characters.
        String code = "" + editText1.getText() + editText2.getText() + editText3.getText() + editText4.getText() + editText5.getText();
        if (code.length() == 5) {
            findViewById(R.id.tv_tip).requestFocus();//输入完成，隐藏键盘
            checkCode();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts only on key-down or repeat of delete, not on release. For example, focusNum 3
        // becomes 2, and box 2 is cleared and focused. It never goes below 1, and the event still
        // reaches super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() != KeyEvent.ACTION_UP) {
            if (focusNum > 1) {
                focusNum --;
                reFocus();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void reFocus() {
        // Clearing the target box before focusing it means a box is re-entered empty, whether
        // reached by moving forward or by deleting.
        switch (focusNum){
            case 1:
                editText1.setText("");
                editText1.requestFocus();
                break;
            case 2:
                editText2.setText("");
                editText2.requestFocus();
                break;
            case 3:
                editText3.setText("");
                editText3.requestFocus();
                break;
            case 4:
                editText4.setText("");
                editText4.requestFocus();
                break;
            case 5:
                editText5.setText("");
                editText5.requestFocus();
                break;
        }
    }

    private Timer timer = null;
    /**
     * Ticks arrive on the Timer thread, so they only post code 1 instead of updating views. The
     * first tick comes one second after scheduling.
     */
    private void countDown() {
        if (timer==null){
            timer = new Timer();
        }
        // Posts one tick a second until showDownTime cancels the timer.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                msg(1);
            }
        },1000,1000);
    }

    /**
     * 注册获取验证码
     */
    private void getVerificationCodeForAddUser() {
        // Every outcome posts a code other than 1, so the dialog is always dismissed. Code 5 means
        // "OK", 2 means any other message, and 7 means a parse or network failure, which also ends
        // the countdown.
        loadingDialog.setTitleText("正在获取验证码");
        loadingDialog.show();
        HttpUtils.getData(map, "passport.regcode", new HttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                Log.e("注册验证码", jsonStr);
                try {
                    DataBean dataBean = GsonUtils.parseObject(jsonStr, DataBean.class);
                    if (dataBean.getMsg().equals("OK")) {
                        msg(5);
                        codeFlag = true;
                    } else {
                        msg(2);
                    }
                } catch (Exception e) {
                    msg(7);
                    downNum = 0;
                }
            }

            @Override
            public void onFailure(String errorMsg, Exception e) {
                msg(7);
                downNum = 0;
            }
        });
    }
    /**
     * 找回密码获取验证码
     */
    private void getVerificationCodeByFindPwd() {
        loadingDialog.setTitleText("请稍后...");
        // Uses the same endpoint as the add flow. A reply that fails to parse leaves result empty,
        // so it shows the failure toast (2) rather than code 7 and keeps the countdown running.
        HttpUtils.getData(map, "passport.regcode",new HttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                Log.e("修改密码验证码", jsonStr);
                String result = "";
                try {
                    DataBean dataBean = GsonUtils.parseObject(jsonStr, DataBean.class);
                    result = dataBean.getMsg();
                } catch (Exception e) {
                }
                try {
                    if (result.equals("OK")) {
                        msg(5);
                    } else {
                        msg(2);
                    }
                } catch (Exception e) {
                    msg(7);
                    downNum = 0;
                }
            }

            @Override
            public void onFailure(String errorMsg, Exception e) {
                msg(7);
                downNum = 0;
            }
        });
    }

    @Override
    public void onClick(final View v) {
        // A resend restores the countdown views, schedules a new timer and asks for a code again
        // in the current mode. The next button checks whatever the boxes hold, even fewer than
        // five characters.
        switch (v.getId()) {
            case R.id.tv_reget_code:
                tvTime.setVisibility(View.VISIBLE);
                tvTimeTip.setVisibility(View.VISIBLE);
                tvRegetCode.setVisibility(View.GONE);
                countDown();
                selectMode();
                break;
            case R.id.iv_next:
                checkCode();
                break;
        }
    }

    /**
     * Sends the number and the typed code as "mobile" and "key" to passport.checkcode. A rejected
     * code posts 3, and failures post 7 without touching the countdown. The local map hides the
     * field of the same name.
     */
    private void checkCode(){
        final String code = "" + editText1.getText() + editText2.getText() + editText3.getText() + editText4.getText() + editText5.getText();
        Map<String, String> map = new TreeMap<>();
        map.put("mobile", phoneNum);
        map.put("key",code);
        HttpUtils.getData(map, "passport.checkcode",new HttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                Log.e("校验验证码------------->", jsonStr);
                try {
                    DataBean dataBean = GsonUtils.parseObject(jsonStr, DataBean.class);
                    if (dataBean.getMsg().equals("OK")) {
                        // An earlier check (the auto-check, then next) already went on.
                        if (isFinishing()) {
                            return;
                        }
                        Intent intent = new Intent(getApplicationContext(),SetPwdActivity.class);
                        intent.putExtra("phoneNum",phoneNum);
                        intent.putExtra("workType",workType);
                        intent.putExtra("code",code);
                        startActivity(intent);
                        finish();
                    } else {
                        msg(3);
                    }
                } catch (Exception e) {
                    msg(7);
                }
            }

            @Override
            public void onFailure(String errorMsg, Exception e) {
                msg(7);
            }
        });
    }
    @Override
    protected void onDestroy() {
        // Stops the timer so it doesn't post ticks to a destroyed screen.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void msg(int mMsg) {
        // Takes a pooled Message and carries only the int code in what.
        Message message = Message.obtain();
        message.what = mMsg;
        handler.sendMessage(message);
    }

    /**
     * Code 1 is the only one that leaves the loading dialog open. Every other code closes it
     * before showing its toast.
     */
    private void showTip(int mMsg) {
        if (mMsg!=1){
            loadingDialog.dismiss();
        }
        switch (mMsg){
            case 1:
                showDownTime();
                break;
            case 2:
                Toast.makeText(mContext, "验证码获取失败，请重试", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(getApplicationContext(), "验证码错误，请重试", Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(getApplicationContext(), "验证码校对失败", Toast.LENGTH_SHORT).show();
                break;
            case 5:
                Toast.makeText(mContext, "验证码获取成功", Toast.LENGTH_SHORT).show();
                break;
            case 6:
                Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
                break;
            case 7:
                ToastUtils.getInstance(this).showShortToast("请求失败,请重试");
                break;
        }
    }
}
