/*
 * Collects a phone number for adding a user or resetting a password, as chosen by the "workType"
 * extra, and passes the bare digits and the work type to GetVerificationCodeActivity. initView
 * clears the "isrememberuser" flag, puts back any number passed in and attaches a watcher. The
 * watcher formats input as "xxx xxxx xxxx" and moves on by itself once the field holds 13
 * characters; the next button does the same on demand. onResume closes the screen once the flag
 * reads true.
 */
package com.elmemex.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.elmemex.base.baseclass.BaseActivity;
import com.elmemex.base.util.KeyBoardUtlis;
import com.elmemex.base.util.RegularUtils;
import com.elmemex.base.util.SPUtil;
import com.elmemex.measure.R;

public class AddUserActivity extends BaseActivity implements View.OnClickListener {

    TextView title;
    EditText editText;
    ImageView  imageView;
    TextView textView;
    TextView tvTip;
    Spinner spinner;
    TextWatcher textWatcher;

    private String workType;
    private String mPhoneNum;

    /**
     * Only one country code is offered, and selecting it copies the code into the text view beside
     * the field.
     */
    String[] countryCodes = {"86"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_user;
    }

    @Override
    protected void initView() {
        textView = findViewById(R.id.text);
        tvTip = findViewById(R.id.tv_tip);
        title = findViewById(R.id.title);
        editText = findViewById(R.id.et_phone_num);
        imageView = findViewById(R.id.iv_next);
        imageView.setOnClickListener(this);
        //sp账号和密码可用标识
        SPUtil.getInstance().putBoolean("isrememberuser", false);
        //输入键盘
        KeyBoardUtlis.autoShowKeyBoard(editText);
        Intent intent = getIntent();
        workType = intent.getStringExtra("workType");
        try {
            mPhoneNum = intent.getStringExtra("phoneNum");
        } catch (Exception e) {
            mPhoneNum = null;
        }
        showTip();

        //国家区号
        spinner = findViewById(R.id.spinner);
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.item_adduser_spinner,countryCodes);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                textView.setText(countryCodes[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        initTextWatch();
        editText.addTextChangedListener(textWatcher);

        title.setText("欢迎来到"+getPackageManager().getApplicationLabel(getApplicationInfo()));
    }
    private void initTextWatch() {
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A count of 1 means one character was just inserted, so deletions and pastes skip
                // formatting. For example, "138" becomes "138 " and "138 1234" becomes "138 1234
                // ". The nested setText fires this listener again with count equal to the whole
                // new length, so it doesn't recurse. setSelection puts the cursor back after the
                // space, because setText moves it.
                if (count == 1){
                    int length = s.toString().length();
                    if (length == 3 || length == 8){
                        editText.setText(s + " ");
                        editText.setSelection(editText.getText().toString().length());
                    }
                }
                goNextIfComplete();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    private void goNextIfComplete() {
        // 13 is the full formatted length: 11 digits plus the two inserted spaces.
        if (editText.getText().toString().length()==13){
            goNext();
        }
    }

    private void showTip() {
        switch (workType) {
            case "add":
                tvTip.setText("手机号即为用户账号");
                break;
            case "reset":
                tvTip.setText("输入想找回密码的账号");
                break;
        }
        if (mPhoneNum!=null){
            editText.setText(mPhoneNum);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_next:
                goNext();
                break;
        }
    }

    /**
     * getPhoneNum is called twice. For an invalid number, the first call clears the field and
     * returns empty, which leads to the error toast.
     */
    private void goNext() {
        mPhoneNum = editText.getText().toString();
        if (getPhoneNum().equals("")) {
            Toast.makeText(this, "手机号填写错误", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(AddUserActivity.this, GetVerificationCodeActivity.class);
            intent.putExtra("phoneNum", getPhoneNum());
            intent.putExtra("workType", workType);
            startActivity(intent);
        }
    }

    /**
     * A number is valid only when the field holds exactly 13 characters and the digits without
     * spaces pass validatePhoneNumber, e.g. "138 1234 5678" gives "13812345678". Anything else
     * clears the field and returns "", never null.
     */
    private String getPhoneNum() {
        String num = mPhoneNum.replace(" ", "");
        if (editText .getText().length() ==13 && RegularUtils.validatePhoneNumber(num)) {
            return mPhoneNum.replace(" ", "");
        } else {
            editText.setText("");
            return "";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (SPUtil.getInstance().getBoolean("isrememberuser", false)) {
            finish();
        }
    }
}
