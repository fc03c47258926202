/*
 * Lets a signed-in user reset their password by requesting an SMS code for the phone number stored
 * in the session and then submitting the new password with that code. initView masks the session
 * number for display, keeps the real number in a field, and prepares a 60-second countdown for the
 * code button. Clicks arrive in onClick, which checks the input and calls sendVerificationCode or
 * resetPassword. Each of these calls UserApi and handles the reply in an observer. Only a
 * successful SMS reply starts the timer, and onDestroy cancels it.
 */
package com.lormenia.zaodaifu.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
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
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.User;
import com.lormenia.zaodaifu.api.UserApi;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.ui.HomeActivity;
import com.lormenia.zaodaifu.util.ButtonEnabler;
import com.lormenia.zaodaifu.util.PhoneUtils;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.util.UserSession;

import java.util.Locale;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.change_password_phone_et)
    AutoCompleteTextView mPhoneEt;
    @BindView(R.id.change_password_password_et)
    EditText mPasswordEt;
    @BindView(R.id.change_password_password_eye_iv)
    ImageView mEyeIv;
    @BindView(R.id.change_password_verification_code_et)
    EditText mVerificationCodeEt;
    @BindView(R.id.change_password_get_verification_code_bt)
    Button mGetVerificationCodeBtn;
    @BindView(R.id.change_password_submit_bt)
    Button mSubmitBtn;

    /**
     * Unmasked number taken from the session. The field on screen shows a masked copy, so the code
     * and reset requests always use this value and never read the view.
     */
    private String mobile;
    /**
     * Created once in initView, started on each successful SMS reply and cancelled in onDestroy.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initView() {
        ButtonEnabler buttonEnabler = new ButtonEnabler();
        // Ties the submit button's state to the phone, code and password fields. The exact rule is
        // set inside ButtonEnabler.
        buttonEnabler.bind(mSubmitBtn, new TextView[]{mPhoneEt, mVerificationCodeEt, mPasswordEt});

        // The session must hold a user with a non-null mobile here, because both are dereferenced
        // with no check.
        mobile = UserSession.getUser().getMobile();
        // Mask the middle four digits of the phone number
        String phone = mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
        // For example, "12345678901" becomes "123****8901". A string without 11 consecutive digits
        // passes through unchanged.
        mPhoneEt.setText(phone);

        // Runs for 60 seconds and ticks about once per second. Nothing starts it until
        // sendVerificationCode gets a success code.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The null check keeps a late tick from failing once the bound views have been
                // cleared.
                if (mGetVerificationCodeBtn != null) {
                    mGetVerificationCodeBtn.setEnabled(false);
                    // millisUntilFinished is whole-second divided, so 59400 ms shows as 59. The
                    // button stays disabled for the whole countdown.
                    mGetVerificationCodeBtn.setText(String.format(Locale.US, getString(R.string.login_get_verification_code_tip), millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                if (mGetVerificationCodeBtn != null) {
                    // Restores the button so that a new code can be requested.
                    mGetVerificationCodeBtn.setEnabled(true);
                    mGetVerificationCodeBtn.setText(getString(R.string.login_get_verification_code));
                }
            }
        };
    }

    @OnClick({R.id.change_password_get_verification_code_bt, R.id.change_password_password_eye_iv, R.id.change_password_submit_bt, R.id.change_password_phone_clear_iv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_password_get_verification_code_bt:
                // Checks the stored session number, not the masked text, which would never pass as
                // a mobile number.
                if (PhoneUtils.isMobileNumber(mobile)) {
                    sendVerificationCode(mobile, "resetpwd");
                } else {
                    ToastUtils.showShort(getString(R.string.phone_wrong));
                }
                break;
            case R.id.change_password_password_eye_iv:
                // The eye's selected state records whether the password is visible. Selected means
                // plain text, so each tap swaps the transformation and flips the flag.
                if (mEyeIv.isSelected()) {
                    mPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEyeIv.setSelected(false);
                } else {
                    mPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEyeIv.setSelected(true);
                }
                // Puts the cursor back at the end of the text after the transformation change.
                mPasswordEt.setSelection(mPasswordEt.getText().length());
                break;
            case R.id.change_password_submit_bt:
                // The password is trimmed before the length check, so leading and trailing spaces
                // don't count.
                String password = mPasswordEt.getText().toString().trim();
                if (PhoneUtils.isMobileNumber(mobile)) {
                   // Fewer than 6 characters shows a toast and stops. Exactly 6 goes through.
                   if(password.length()<6){
                       ToastUtils.showShort("密码长度不能少于6位");
                       return;
                   }
                   String code = mVerificationCodeEt.getText().toString().trim();
                    // The literal "mobile" is the type argument passed through to
                    // UserApi.resetPassword.
                    resetPassword("mobile", mobile,password, code);
                } else {
                    ToastUtils.showShort(getString(R.string.phone_wrong));
                }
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
                    // A positive code counts as success and starts the countdown. The server
                    // message is shown in both cases, but only when data is non-null.
                    if (data.getCode() > 0) {
                        timer.start();
                    }
                    ToastUtils.showShort(data.getMsg());
                }
            }
        });
    }

    private void resetPassword(String type, String mobile,String password, String code) {
        UserApi.resetPassword(this, type, mobile,password, code, new BaseObserver<BaseModel<User>>(this,true) {
            @Override
            public void onNext(BaseModel<User> datas) {
                handleResetResult(datas);
            }

            public void handleResetResult(BaseModel<User> data) {
                if (data != null) {
                    ToastUtils.showShort(data.getMsg());
                    // On success, the server message is followed by a fixed toast. HomeActivity is
                    // then opened with isLogin set to true. This activity is not finished here.
                    if (data.getCode() > 0) {
                        ToastUtils.showShort("重置成功，请使用新密码登录！");
                        Intent homeIntent = new Intent(ChangePasswordActivity.this, HomeActivity.class);
                        homeIntent.putExtra("isLogin", true);
                        startActivity(homeIntent);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any further onTick or onFinish calls after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
    }
}
