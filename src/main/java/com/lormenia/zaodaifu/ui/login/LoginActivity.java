/*
 * Runs the phone-number login screen with two modes: password, or an SMS verification code with a
 * 60-second resend countdown. A throttled mode switch slides one input row out and the other in,
 * and rebinds the login button's enabling helper to the inputs of the new mode. A login click
 * checks the number and calls the matching UserApi method, then stores the number in the
 * comma-separated history that feeds the phone field's suggestions. A login response with a
 * positive code saves the user and fetches IM credentials; the IM login starts and the home screen
 * opens without waiting for it.
 */
package com.lormenia.zaodaifu.ui.login;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.adapter.LoginHistoryAdapter;
import com.lormenia.zaodaifu.api.UserApi;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.chat.ChatHelper;
import com.lormenia.zaodaifu.util.ButtonEnabler;
import com.lormenia.zaodaifu.util.ClickThrottle;
import com.lormenia.zaodaifu.util.PhoneUtils;
import com.lormenia.zaodaifu.util.Prefs;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.util.UserSession;
import com.lormenia.zaodaifu.util.ViewAnimations;
import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.User;
import com.lormenia.zaodaifu.model.UserData;
import com.lormenia.zaodaifu.ui.HomeActivity;
import com.lormenia.zaodaifu.ui.my.VerifiedActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.Locale;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound views, filled in by LoginActivity_ViewBinding; they are package-private so that class
     * can assign them, and its unbind sets them back to null.
     */
    @BindView(R.id.login_ll)
    LinearLayout mLoginLl;
    @BindView(R.id.login_password_ll)
    LinearLayout mPasswordLl;
    @BindView(R.id.login_verification_code_ll)
    LinearLayout mVerificationCodeLl;
    @BindView(R.id.login_mode_tv)
    TextView mModeTv;

    @BindView(R.id.login_phone_et)
    AutoCompleteTextView mPhoneEt;
    @BindView(R.id.login_phone_clear_iv)
    ImageView mClearIv;
    @BindView(R.id.login_password_et)
    EditText mPasswordEt;
    @BindView(R.id.login_password_eye_iv)
    ImageView mEyeIv;
    @BindView(R.id.login_verification_code_et)
    EditText mVerificationCodeEt;
    @BindView(R.id.login_get_verification_code_bt)
    Button mGetVerificationCodeBtn;
    @BindView(R.id.login_bt)
    Button mLoginBtn;

    /**
     * Kept bound to the login button together with the phone field and the input of the current
     * mode; the mode switch unbinds the old pair before binding the new one.
     */
    private ButtonEnabler inputStateHelper = new ButtonEnabler();
    /**
     * 0 means password login and 1 means verification-code login; only the mode text view's
     * listener changes it, and the login click reads it to pick the API call.
     */
    private int loginMode = 0;
    /**
     * Last trimmed phone number read by a click handler, shared by the login, SMS and
     * forgot-password branches.
     */
    private String phoneNumber;
    /**
     * Created in initView, started only after a successful SMS send, and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {

        // Mode switch. Both branches make the incoming row VISIBLE before sliding it in, and set
        // the outgoing row to GONE only when its 1000 ms hide animation ends, so it stays visible
        // while it slides out.
        ClickThrottle.of(mModeTv).setInterval(800).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginMode == 0) {
                    mVerificationCodeLl.setVisibility(View.VISIBLE);
                    ViewAnimations.hideHorizontal(mPasswordLl, 1000, new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mPasswordLl.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    ViewAnimations.showHorizontal(mVerificationCodeLl, mVerificationCodeLl.getWidth(), 1000, null);
                    loginMode = 1;
                    mModeTv.setText(getString(R.string.login_mode_2));

                    // The enabled state is set from the new mode's current text right away, before
                    // the helper is rebound to that pair of fields.
                    if (!TextUtils.isEmpty(mPhoneEt.getText().toString().trim()) &&
                            !TextUtils.isEmpty(mVerificationCodeEt.getText().toString().trim())) {
                        mLoginBtn.setEnabled(true);
                    } else {
                        mLoginBtn.setEnabled(false);
                    }

                    // The stale pair is unbound first so the hidden field can no longer change the
                    // button; then phone plus code are bound.
                    inputStateHelper.unbindInputs(mPhoneEt, mPasswordEt);
                    inputStateHelper.bind(mLoginBtn, new TextView[]{mPhoneEt, mVerificationCodeEt});
                } else {
                    // Reverse switch, back to password mode (loginMode 0), mirroring the branch
                    // above with the rows and field pairs swapped.
                    mPasswordLl.setVisibility(View.VISIBLE);
                    ViewAnimations.hideHorizontal(mVerificationCodeLl, 1000, new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mVerificationCodeLl.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    ViewAnimations.showHorizontal(mPasswordLl, mPasswordLl.getWidth(), 1000, null);
                    loginMode = 0;
                    mModeTv.setText(getString(R.string.login_mode_1));

                    if (!TextUtils.isEmpty(mPhoneEt.getText().toString().trim()) &&
                            !TextUtils.isEmpty(mPasswordEt.getText().toString().trim())) {
                        mLoginBtn.setEnabled(true);
                    } else {
                        mLoginBtn.setEnabled(false);
                    }

                    inputStateHelper.unbindInputs(mPhoneEt, mVerificationCodeEt);
                    inputStateHelper.bind(mLoginBtn, new TextView[]{mPhoneEt, mPasswordEt});
                }
            }
        });

        // Initial binding matches the default loginMode of 0 (password).
        inputStateHelper.bind(mLoginBtn, new TextView[]{mPhoneEt, mPasswordEt});
        mPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the phone field has text.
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

        // Counts down 60 seconds in 1-second ticks. For example, a tick at 59000 ms left formats
        // 59000 / 1000 = 59 into the tip string. Both callbacks check the button for null because
        // the binding's unbind can clear that field.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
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

        //填写历史数据
        loadLoginHistory();
        // Prefills the last saved phone number and puts the cursor after it.
        mPhoneEt.setText(Prefs.getString("login_phone", ""));
        mPhoneEt.setSelection(mPhoneEt.getText().length());
        // Removes any value stored under this key each time the view is set up.
        Prefs.remove("login_password");
    }

    /**
     * 显示登录历史数据
     */
    public void loadLoginHistory() {
        // History is one comma-separated string, for example "a,b,". Java's split drops trailing
        // empty strings, so this gives ["a","b"]. An empty history gives [""], which the isEmpty
        // check below skips.
        String history = Prefs.getString("login_history", "");
        String[] histories = history.split(",");
        // Only the newest 10 entries are kept. With 12 entries the copy starts at index 12 - 10 =
        // 2 and takes indexes 2 through 11.
        if (histories.length > 10) {
            histories = new String[10];
            System.arraycopy(history.split(","), history.split(",").length - 10, histories, 0, 10);
        }
        // A new adapter is built on every call, so reloading after a save replaces the suggestion
        // list.
        LoginHistoryAdapter adapter = new LoginHistoryAdapter(this, R.id.login_phone_et);
        for (String data : histories) {
            if (!TextUtils.isEmpty(data)) {
                adapter.add(data);
            }
        }
        mPhoneEt.setAdapter(adapter);
    }

    /**
     * 保存输入的用户名信息
     */
    public void saveLoginInputs() {
        // Called right after a login request is sent, not after its result arrives, so the number
        // is stored whether or not the login succeeds.
        String phone = mPhoneEt.getText().toString().trim();

        String history = Prefs.getString("login_history", "");
        // Appends the number with a trailing comma only when "phone," is not already in the
        // string, and reloads suggestions only in that case.
        if (!history.contains(phone + ",")) {
            Prefs.putString("login_history", new StringBuilder(history).append(phone + ",").toString());
            loadLoginHistory();
        }

        // The last-used number, read back by initView, is written only when it is non-empty.
        if (!TextUtils.isEmpty(phone)) {
            Prefs.putString("login_phone", phone);
        }
    }

    @Override
    @OnClick({R.id.login_phone_clear_iv, R.id.login_password_eye_iv, R.id.login_forget_password_tv,
            R.id.login_get_verification_code_bt, R.id.login_bt, R.id.login_register_tv})
    public void onClick(View view) {
        // Handles clicks forwarded from the six views wired in the binding class.
        switch (view.getId()) {
            case R.id.login_bt:
                phoneNumber = mPhoneEt.getText().toString().trim();
                String password = mPasswordEt.getText().toString().trim();
                String verificationCode = mVerificationCodeEt.getText().toString().trim();
                // Both login modes and the SMS request stop here with a toast if the trimmed
                // number fails the mobile-number check.
                if (!PhoneUtils.isMobileNumber(phoneNumber)) {
                    ToastUtils.showShort(getString(R.string.phone_wrong));
                    return;
                }
                // The password or the code is picked by loginMode; the other field's text is read
                // but ignored.
                if (loginMode == 0) {
                    loginWithPassword(phoneNumber, password);
                } else {
                    loginWithVerificationCode(phoneNumber, verificationCode);
                }
                saveLoginInputs();
                break;
            case R.id.login_get_verification_code_bt:
                phoneNumber = mPhoneEt.getText().toString().trim();
                if (!PhoneUtils.isMobileNumber(phoneNumber)) {
                    ToastUtils.showShort(getString(R.string.phone_wrong));
                    return;
                }
                // Asks for an SMS code with the event name "mobilelogin"; the countdown starts
                // only when the response code is positive.
                requestVerificationCode(phoneNumber, "mobilelogin");
                break;
            case R.id.login_register_tv:
                Intent intent = new Intent(this, RegisterActivity.class);
                // Request code 0x01 is the one onActivityResult handles.
                startActivityForResult(intent, 0x01);
                break;
            case R.id.login_forget_password_tv:
                phoneNumber = mPhoneEt.getText().toString().trim();
                Intent forgetPasswordIntent = new Intent(this, ForgetPasswordActivity.class);
                // The current phone text, which may be empty, is passed to the forgot-password
                // screen under "mobile".
                forgetPasswordIntent.putExtra("mobile", phoneNumber);
                startActivity(forgetPasswordIntent);
                break;
            case R.id.login_phone_clear_iv:
                mPhoneEt.setText("");
                mClearIv.setVisibility(View.GONE);
                break;
            case R.id.login_password_eye_iv:
                // The eye's selected state tracks whether the password is visible: selected means
                // plain text, unselected means masked.
                if (mEyeIv.isSelected()) {
                    mPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEyeIv.setSelected(false);
                } else {
                    mPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEyeIv.setSelected(true);
                }
                // Moves the cursor back to the end after the transformation is swapped.
                mPasswordEt.setSelection(mPasswordEt.getText().length());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from registration goes on; any other result leaves this screen open.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case 0x01:
                //RegisterActivity中登录后跳转至此的逻辑处理
                if (data != null && data.getBooleanExtra("isCertified", false)) {
                    Intent intent = new Intent(this, VerifiedActivity.class);
                    intent.putExtra("isOtherFrom", true);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, HomeActivity.class));
                }
                finish();
                break;
        }
    }

    /**
     * 密码登录
     */
    private void loginWithPassword(String phone, String password) {
        // Sends the JPush registration ID along with the credentials.
        UserApi.login(this, phone, password, JPushInterface.getRegistrationID(getApplicationContext()), new BaseObserver(this, true) {
            @Override
            public void onNext(Object baseModel) {
                handleLoginResponse((BaseModel<UserData>) baseModel);
            }

            public void handleLoginResponse(BaseModel<UserData> baseModel) {
                if (baseModel != null) {
                    // A positive code counts as success. The user info is saved if data is
                    // present, then the IM credentials are fetched. The server message is shown
                    // for success and failure alike.
                    if (baseModel.getCode() > 0) {
                        if (baseModel.getData() != null) {
                            UserSession.saveUser(baseModel.getData().getUserInfo());
                        }
                        fetchUserInfo();
                    }
                    ToastUtils.showShort(baseModel.getMsg());
                }
            }
        });
    }

    /**
     * 请求获取验证码
     */
    private void requestVerificationCode(String phone, String event) {
        UserApi.sendSms(this, phone, event, new BaseObserver(this, true) {
            @Override
            public void onNext(Object baseModel) {
                handleSmsResponse((BaseModel) baseModel);
            }

            public void handleSmsResponse(BaseModel baseModel) {
                if (baseModel != null) {
                    if (baseModel.getCode() > 0) {
                        // The 60-second resend lock starts only when the server reports success.
                        countDownTimer.start();
                    }
                    ToastUtils.showShort(baseModel.getMsg());
                }
            }
        });
    }

    /**
     * 验证码登录
     */
    private void loginWithVerificationCode(String phone, String code) {
        // Same response handling as password login, but through the mobile-code endpoint.
        UserApi.loginByMobile(this, phone, code, JPushInterface.getRegistrationID(getApplicationContext()), new BaseObserver(this, true) {
            @Override
            public void onNext(Object baseModel) {
                handleLoginResponse((BaseModel<UserData>) baseModel);
            }

            public void handleLoginResponse(BaseModel<UserData> baseModel) {
                if (baseModel != null) {
                    if (baseModel.getCode() > 0) {
                        if (baseModel.getData() != null) {
                            UserSession.saveUser(baseModel.getData().getUserInfo());
                        }
                        fetchUserInfo();
                    }
                    ToastUtils.showShort(baseModel.getMsg());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating the button after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    /**
     * 获取IM登录信息
     */
    private void fetchUserInfo() {
        // Called only after a successful app login.
        UserApi.getImUser(this, new BaseObserver() {
            @Override
            public void onNext(Object baseModel) {
                handleUserResponse((BaseModel<User>) baseModel);
            }

            public void handleUserResponse(BaseModel<User> baseModel) {
                if (baseModel != null) {
                    // On success, home opens and this activity finishes even when data is null.
                    // The IM login started just before runs asynchronously and is not awaited. A
                    // non-positive code only shows the message and keeps the user here.
                    if (baseModel.getCode() > 0) {
                        if (baseModel.getData() != null) {
                            ChatHelper.getInstance().setCurrentUsername(baseModel.getData().getUsername());
                            loginChatServer(baseModel.getData().getUsername(), baseModel.getData().getPassword());
                        }

                        startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                        finish();
                    } else {
                        ToastUtils.showShort(baseModel.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 登录环信IM
     */
    private void loginChatServer(String username, String password) {
        // IM login. On success it loads groups and conversations and then notifies ChatHelper. On
        // error the toast is posted through runOnUiThread, so it runs on the main thread whichever
        // thread delivers the callback.
        EMClient.getInstance().login(username, password, new EMCallBack() {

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
            public void onError(int code, final String message) {
                Log.d("hhh", "login: onError: " + code);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), getString(R.string.Login_failed) + message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

}
