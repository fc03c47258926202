/*
 * Drives the registration screen, where the phone, password and verification code inputs feed two
 * server calls: one sends an SMS code and one creates the account. A successful registration saves
 * the returned user and records an analytics event. It then fetches the chat account, logs into
 * the chat client and shows a dialog whose two buttons both close the screen with RESULT_OK. The
 * countdown timer built in initView is shared with the SMS callback, which starts it only after
 * the server accepts the request, and onDestroy cancels it. All clicks arrive through the single
 * onClick switch.
 */
package com.lormenia.zaodaifu.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.api.UserApi;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.chat.ChatHelper;
import com.lormenia.zaodaifu.fragment.dialog.ConfirmDialogFragment;
import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.MobclickData;
import com.lormenia.zaodaifu.model.User;
import com.lormenia.zaodaifu.model.UserData;
import com.lormenia.zaodaifu.util.ButtonEnabler;
import com.lormenia.zaodaifu.util.PhoneUtils;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.util.UserSession;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

/**
 * 注册页面
 */

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.register_phone_et)
    EditText mPhoneEt;
    @BindView(R.id.register_phone_clear_iv)
    ImageView mClearIv;
    @BindView(R.id.register_password_et)
    EditText mPasswordEt;
    @BindView(R.id.register_password_eye_iv)
    ImageView mEyeIv;
    @BindView(R.id.register_verification_code_et)
    EditText mVerificationCodeEt;
    @BindView(R.id.register_get_verification_code_bt)
    Button mGetVerificationCodeBtn;
    @BindView(R.id.register_bt)
    Button mLoginBtn;

    /**
     * Phone number last read by onClick for either request; the requests themselves receive it as
     * an argument.
     */
    private String phone;
    /**
     * Built once in initView, restarted by each accepted SMS request, and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // ButtonEnabler is given the register button and the three inputs it should watch.
        ButtonEnabler be = new ButtonEnabler();
        be.bind(mLoginBtn, new TextView[]{
                mPhoneEt,
                mVerificationCodeEt,
                mPasswordEt});

        mPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the phone field has text; the clear case in
                // onClick also hides it directly after emptying the field.
                if (s.length() > 0) {
                    mClearIv.setVisibility(View.VISIBLE);
                } else {
                    mClearIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Runs for 60 seconds with a 1-second tick. While it runs, the code button is disabled and
        // shows the seconds left; for example, 42,300 ms remaining shows 42 because the integer
        // division truncates.
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {
            public void onTick(long millisUntilFinished) {
                // The null check covers ticks that arrive after unbind has set the button field to
                // null.
                if (mGetVerificationCodeBtn != null) {
                    mGetVerificationCodeBtn.setEnabled(false);
                    mGetVerificationCodeBtn.setText(String.format(Locale.US,
                            getString(R.string.login_get_verification_code_tip),
                            millisUntilFinished / 1000));
                }
            }

            // Re-enables the button and restores its normal label once the minute is over.
            public void onFinish() {
                if (mGetVerificationCodeBtn != null) {
                    mGetVerificationCodeBtn.setEnabled(true);
                    mGetVerificationCodeBtn.setText(getString(R.string.login_get_verification_code));
                }
            }
        };
    }
    @Override
    @OnClick({R.id.register_phone_clear_iv, R.id.register_bt,
            R.id.register_get_verification_code_bt, R.id.register_password_eye_iv,
            R.id.register_login_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_phone_clear_iv:
                mPhoneEt.setText("");
                mClearIv.setVisibility(View.GONE);
                break;
            case R.id.register_bt:
                // The phone must pass PhoneUtils.isMobileNumber and the trimmed password must have
                // at least 6 characters; the verification code is sent without any local check.
                phone = mPhoneEt.getText().toString().trim();
                String password = mPasswordEt.getText().toString().trim();
                String verificationCode = mVerificationCodeEt.getText().toString().trim();
                if (!PhoneUtils.isMobileNumber(phone)) {
                    ToastUtils.showShort(getString(R.string.phone_wrong));
                    break;
                }
                // Length is counted after trimming, so " 12345 " counts as 5 characters and is
                // rejected.
                if(password.length()<6){
                    ToastUtils.showShort("密码长度不能少于6位");
                    break;
                }
                register(phone,password,verificationCode);
                break;
            case R.id.register_get_verification_code_bt:
                // Sending a code reads the phone field again rather than reusing a value from an
                // earlier register tap, and requests the "register" type.
                phone = mPhoneEt.getText().toString().trim();
                if (!PhoneUtils.isMobileNumber(phone)) {
                    ToastUtils.showShort(getString(R.string.phone_wrong));
                    break;
                }
                sendVerificationCode(phone, "register");
                break;
            case R.id.register_password_eye_iv:
                // The eye icon's selected state tracks visibility: selected means the password is
                // shown as plain text.
                if (mEyeIv.isSelected()) {
                    mPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEyeIv.setSelected(false);
                } else {
                    mPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEyeIv.setSelected(true);
                }
                // 光标设置在最后面
                mPasswordEt.setSelection(mPasswordEt.getText().length());
                break;
            case R.id.register_login_tv:
                // The login link just closes this screen without setting a result.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Both choices finish with RESULT_OK; only "去认证" adds the isCertified extra set to true, so
     * the caller tells them apart by that extra. The dialog cannot be dismissed by back or an
     * outside touch, so one of the two buttons must be chosen.
     */
    private void showSuccessDialog() {
        ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
        confirmDialogFragment.setTitle("注册成功");
        confirmDialogFragment.setMessage("注册成功！认证您的身份开启全部功能");
        confirmDialogFragment.setNegativeButton("先逛一下", (v) -> {
            setResult(RESULT_OK);
            finish();
        });
        confirmDialogFragment.setPositiveButton("去认证", (v) -> {
            Intent intent = new Intent();
            intent.putExtra("isCertified",true);
            setResult(RESULT_OK,intent);
            finish();
        });
        confirmDialogFragment.setCancelable(false);
        confirmDialogFragment.setOutCancel(false);
        confirmDialogFragment.show(getSupportFragmentManager());
    }

    private void sendVerificationCode(String phone,String type){
        UserApi.sendSms(this, phone, type, new BaseObserver<BaseModel>(this, true) {

            @Override
            public void onNext(BaseModel data) {
                handleResult(data);
            }

            // A positive code means the server accepted the request, and only then does the
            // countdown start. The server's message is toasted either way, and a null body does
            // nothing.
            public void handleResult(BaseModel data) {
                if (data != null) {
                    if (data.getCode() > 0) {
                        countDownTimer.start();
                    }
                    ToastUtils.showShort(data.getMsg());
                }
            }
        });
    }

    private void register(String phone, String password, String verificationCode) {
        // The push registration ID is sent along with the phone, password and code.
        UserApi.register(this, phone, password, verificationCode, JPushInterface.getRegistrationID(getApplicationContext()), new BaseObserver<BaseModel<UserData>>(this,true) {
            @Override
            public void onNext(BaseModel<UserData> data) {
                handleResult(data);
            }

            public void handleResult(BaseModel<UserData> loginResponseModel) {
                if (loginResponseModel != null) {
                    // On a positive code the user info is saved only when data is present, but the
                    // analytics event and the chat-account lookup run even if data is null.
                    if(loginResponseModel.getCode() >0){
                        if(loginResponseModel.getData() !=null){
                            UserSession.saveUser(loginResponseModel.getData().getUserInfo());
                        }
                        MobclickAgent.onEvent(RegisterActivity.this, MobclickData.TJ_REGISTER);
                        loadUserInfo();
                    }
                    ToastUtils.showShort(loginResponseModel.getMsg());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks once the screen is gone.
        if(countDownTimer !=null){
            countDownTimer.cancel();
        }
    }

    private void loadUserInfo(){
        // Fetches the chat account. The success dialog appears whenever the code is positive; with
        // no account data the chat login is skipped but the dialog still shows.
        UserApi.getImUser(this, new BaseObserver<BaseModel<User>>() {
            @Override
            public void onNext(BaseModel<User> data) {
                handleResult(data);
            }

            public void handleResult(BaseModel<User> data) {
                if (data != null) {
                    if(data.getCode() >0){
                        if(data.getData()!=null){
                            // The current chat user is set before the login call, so it stays
                            // recorded even if that login later fails.
                            ChatHelper.getInstance().setCurrentUsername(data.getData().getUsername());
                            loginIm(data.getData().getUsername(),data.getData().getPassword());
                        }
                        showSuccessDialog();
                    }else {
                        ToastUtils.showShort(data.getMsg());
                    }
                }
            }
        });
    }

    private void loginIm(String username,String password){
        // The result arrives through the callback; on success, groups and conversations are loaded
        // before ChatHelper is told of the login.
        EMClient.getInstance().login(username,password,new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                Log.d("hhh", "login: onSuccess");
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                ChatHelper.getInstance().onLoggedIn();
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.d("hhh", "login: onProgress");
            }

            @Override
            public void onError(final int code, final String message) {
                Log.d("hhh", "login: onError: " + code);
                // The toast is posted through runOnUiThread because the callback is not assumed to
                // run on the main thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(),getString(R.string.Login_failed) + message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
