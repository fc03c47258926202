/*
 * Connects the login screen's layout to LoginActivity: the constructor looks up each view by id,
 * casts it to the field's type and assigns it to the activity's package-private fields. Six
 * clickable views get a DebouncingOnClickListener, which drops rapid repeated clicks, and each
 * forwards to the activity's single onClick. The binding keeps its own references to those six
 * views so that unbind can detach their listeners after nulling every field. unbind may run only
 * once per binding.
 */
package com.lormenia.zaodaifu.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private LoginActivity target;

  /**
   * Clickable views kept only so unbind can remove their listeners. Register and forgot-password
   * have no activity field, so these references are the only ones to those views.
   */
  private View clearView;

  private View eyeView;

  private View getCodeView;

  private View loginView;

  private View registerView;

  private View forgetPasswordView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field description if the id is missing or the
    // view has a different type.
    target.mLoginLl = Utils.findRequiredViewAsType(source, R.id.login_ll, "field 'mLoginLl'", LinearLayout.class);
    target.mPasswordLl = Utils.findRequiredViewAsType(source, R.id.login_password_ll, "field 'mPasswordLl'", LinearLayout.class);
    target.mVerificationCodeLl = Utils.findRequiredViewAsType(source, R.id.login_verification_code_ll, "field 'mVerificationCodeLl'", LinearLayout.class);
    target.mModeTv = Utils.findRequiredViewAsType(source, R.id.login_mode_tv, "field 'mModeTv'", TextView.class);
    target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.login_phone_et, "field 'mPhoneEt'", AutoCompleteTextView.class);
    // Views that are both a field and a click target are found once, then cast and wired.
    view = Utils.findRequiredView(source, R.id.login_phone_clear_iv, "field 'mClearIv' and method 'onClick'");
    target.mClearIv = Utils.castView(view, R.id.login_phone_clear_iv, "field 'mClearIv'", ImageView.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.login_password_et, "field 'mPasswordEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_password_eye_iv, "field 'mEyeIv' and method 'onClick'");
    target.mEyeIv = Utils.castView(view, R.id.login_password_eye_iv, "field 'mEyeIv'", ImageView.class);
    eyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mVerificationCodeEt = Utils.findRequiredViewAsType(source, R.id.login_verification_code_et, "field 'mVerificationCodeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_get_verification_code_bt, "field 'mGetVerificationCodeBtn' and method 'onClick'");
    target.mGetVerificationCodeBtn = Utils.castView(view, R.id.login_get_verification_code_bt, "field 'mGetVerificationCodeBtn'", Button.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_bt, "field 'mLoginBtn' and method 'onClick'");
    target.mLoginBtn = Utils.castView(view, R.id.login_bt, "field 'mLoginBtn'", Button.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The register and forgot-password views are wired for clicks only; the activity stores no
    // field for them.
    view = Utils.findRequiredView(source, R.id.login_register_tv, "method 'onClick'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_forget_password_tv, "method 'onClick'");
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets callbacks that check them, such as the countdown timer's, see that
    // the views are gone.
    target.mLoginLl = null;
    target.mPasswordLl = null;
    target.mVerificationCodeLl = null;
    target.mModeTv = null;
    target.mPhoneEt = null;
    target.mClearIv = null;
    target.mPasswordEt = null;
    target.mEyeIv = null;
    target.mVerificationCodeEt = null;
    target.mGetVerificationCodeBtn = null;
    target.mLoginBtn = null;

    // Listeners are removed before the references are dropped, so later clicks no longer reach the
    // activity.
    clearView.setOnClickListener(null);
    clearView = null;
    eyeView.setOnClickListener(null);
    eyeView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
  }
}
