/*
 * Resets a forgotten password without a session. The user types or picks a phone number, requests
 * an SMS code for it, and submits a new password with that code. initView sets up the countdown
 * timer, takes an optional number from the launching intent, and fills the phone field's drop-down
 * from saved login history. onClick reads the phone field again on every code request and submit,
 * so the number used is whatever the field holds at that moment. A successful reset closes this
 * screen, and onDestroy cancels any running countdown.
 */
package com.lormenia.zaodaifu.ui.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.adapter.LoginHistoryAdapter;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.User;
import com.lormenia.zaodaifu.api.UserApi;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.util.ButtonEnabler;
import com.lormenia.zaodaifu.util.PhoneUtils;
import com.lormenia.zaodaifu.util.Prefs;
import com.lormenia.zaodaifu.util.ToastUtils;

import java.util.Locale;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.forget_password_phone_et)
    AutoCompleteTextView mPhoneEt;
    @BindView(R.id.forget_password_phone_clear_iv)
    ImageView mClearIv;
    @BindView(R.id.forget_password_password_et)
    EditText mPasswordEt;
    @BindView(R.id.forget_password_password_eye_iv)
    ImageView mEyeIv;
    @BindView(R.id.forget_password_verification_code_et)
    EditText mVerificationCodeEt;
    @BindView(R.id.forget_password_get_verification_code_bt)
    Button mGetVerificationCodeBtn;
    @BindView(R.id.forget_password_submit_bt)
    Button mSubmitBtn;

    /**
     * Holds the latest number read from the field or intent. It is overwritten on each code
     * request and each submit.
     */
    private String mobile;
    private CountDownTimer timer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initView() {
        ButtonEnabler buttonEnabler = new ButtonEnabler();
        buttonEnabler.bind(mSubmitBtn, new TextView[]{mPhoneEt, mVerificationCodeEt, mPasswordEt});

        // A 60-second countdown with a 1-second tick, started only after a successful SMS reply.
        // For example, 42000 ms remaining shows as 42.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The null guard stops a tick from failing after the bound views have been
                // cleared.
                if (mGetVerificationCodeBtn != null) {
                    mGetVerificationCodeBtn.setEnabled(false);
                    mGetVerificationCodeBtn.setText(String.format(Locale.US, getString(R.string.login_get_verification_code_tip), millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                if (mGetVerificationCodeBtn != null) {
                    mGetVerificationCodeBtn.setEnabled(true);
                    mGetVerificationCodeBtn.setText(getString(R.string.login_get_verification_code));
                }
            }
        };

        // The "mobile" extra may be absent. In that case mobile is null and the field is set to
        // empty.
        if(getIntent() != null) {
            mobile = getIntent().getStringExtra("mobile");
            mPhoneEt.setText(mobile);
            // Puts the cursor after the prefilled number.
            mPhoneEt.setSelection(mPhoneEt.length());
        }

        initLoginHistory();
    }

    public void initLoginHistory() {
        // History is one comma-separated string, newest last. With nothing saved, the split
        // returns a single empty string, which is not offered.
        String phoneStr = Prefs.getString("login_history", "");
        String[] phones = phoneStr.split(",");
        // Keep at most the last 10 history entries
        if (phones.length > 10) {
            String[] tempPhones = new String[10];
            System.arraycopy(phones, phones.length - 10, tempPhones, 0, 10);
            phones = tempPhones;
        }
        LoginHistoryAdapter loginHistoryAdapter = new LoginHistoryAdapter(this, R.id.login_phone_et);
        for (String phone : phones) {
            if (!TextUtils.isEmpty(phone)) {
                loginHistoryAdapter.add(phone);
            }
        }

        // The adapter feeds the AutoCompleteTextView's suggestion list.
        mPhoneEt.setAdapter(loginHistoryAdapter);
    }

    @OnClick({R.id.forget_password_get_verification_code_bt, R.id.forget_password_password_eye_iv, R.id.forget_password_submit_bt,R.id.forget_password_phone_clear_iv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_password_get_verification_code_bt:
                // Reading and trimming the field here means a number edited after launch is the
                // one that receives the code.
                mobile = mPhoneEt.getText().toString().trim();
                if (PhoneUtils.isMobileNumber(mobile)) {
                    sendVerificationCode(mobile, "forgetpwd");
                } else {
                    ToastUtils.showShort(getString(R.string.phone_wrong));
                }
                break;
            case R.id.forget_password_password_eye_iv:
                // A selected eye means the password is shown as plain text. Each tap swaps the
                // transformation and flips the flag, then moves the cursor back to the end.
                if (mEyeIv.isSelected()) {
                    mPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEyeIv.setSelected(false);
                } else {
                    mPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEyeIv.setSelected(true);
                }
                mPasswordEt.setSelection(mPasswordEt.getText().length());
                break;
            case R.id.forget_password_submit_bt:
                // The number is read again at submit time, so it can differ from the one the code
                // was sent to.
                mobile = mPhoneEt.getText().toString().trim();
                String password = mPasswordEt.getText().toString().trim();
                if (PhoneUtils.isMobileNumber(mobile)) {
                    // The password is trimmed first. Fewer than 6 characters is rejected with a
                    // toast, and 6 is accepted.
                    if(password.length()<6){
                        ToastUtils.showShort("密码长度不能少于6位");
                        return;
                    }
                    String code = mVerificationCodeEt.getText().toString().trim();
                    // The literal "mobile" is passed through as the type argument of
                    // UserApi.forgetPassword.
                    resetPassword("mobile", mobile,password, code);
                } else {
                    ToastUtils.showShort(getString(R.string.phone_wrong));
                }
                break;
            case R.id.forget_password_phone_clear_iv:
                // Empties the phone field and hides the clear icon.
                mPhoneEt.setText("");
                mClearIv.setVisibility(View.GONE);
                break;
        }
    }

    private void sendVerificationCode(String phone, String scene) {
        UserApi.sendSms(this, phone, scene, new BaseObserver<BaseModel>(this, true) {
            @Override
            public void onNext(BaseModel data) {
                handleCodeResult(data);
            }

            public void handleCodeResult(BaseModel data) {
                if (data != null) {
                    // A positive code counts as success and starts the countdown. The message is
                    // shown whether the request succeeded or not.
                    if (data.getCode() > 0) {
                        timer.start();
                    }
                    ToastUtils.showShort(data.getMsg());
                }
            }
        });
    }

    private void resetPassword(String type, String mobile,String password, String code) {
        UserApi.forgetPassword(this, type, mobile,password, code, new BaseObserver<BaseModel<User>>(this,true) {
            @Override
            public void onNext(BaseModel<User> datas) {
                handleResetResult(datas);
            }

            public void handleResetResult(BaseModel<User> data) {
                if (data != null) {
                    // On success the activity is closed before the server message is shown.
                    if (data.getCode() > 0) {
                        finish();
                    }
                    ToastUtils.showShort(data.getMsg());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so that no callbacks run after destruction.
        if (timer != null) {
            timer.cancel();
        }
    }
}
