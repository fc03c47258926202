/*
 * Connects RegisterActivity to its layout. The constructor looks up each view in source, stores it
 * in the activity's fields, and gives the five clickable views a DebouncingOnClickListener that
 * forwards to the activity's onClick. Those clickable views are also kept here so unbind can
 * detach their listeners. unbind clears the activity fields and may be called only once.
 */
package com.lormenia.zaodaifu.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between the constructor and unbind; unbind reads null here as a sign of a second
   * call.
   */
  private RegisterActivity target;

  /**
   * This and the following view fields are held only so unbind can remove their click listeners.
   */
  private View phoneClearView;

  private View passwordEyeView;

  private View getVerificationCodeView;

  private View registerView;

  private View loginView;

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // The findRequiredView calls fail when the id is absent from source; the quoted text names the
    // field or method for that error.
    target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.register_phone_et, "field 'mPhoneEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_phone_clear_iv, "field 'mClearIv' and method 'onClick'");
    // The same view serves as a field and as a click source, so it is cast for the field and also
    // kept in phoneClearView.
    target.mClearIv = Utils.castView(view, R.id.register_phone_clear_iv, "field 'mClearIv'", ImageView.class);
    phoneClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.register_password_et, "field 'mPasswordEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_password_eye_iv, "field 'mEyeIv' and method 'onClick'");
    target.mEyeIv = Utils.castView(view, R.id.register_password_eye_iv, "field 'mEyeIv'", ImageView.class);
    passwordEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mVerificationCodeEt = Utils.findRequiredViewAsType(source, R.id.register_verification_code_et, "field 'mVerificationCodeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_get_verification_code_bt, "field 'mGetVerificationCodeBtn' and method 'onClick'");
    target.mGetVerificationCodeBtn = Utils.castView(view, R.id.register_get_verification_code_bt, "field 'mGetVerificationCodeBtn'", Button.class);
    getVerificationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_bt, "field 'mLoginBtn' and method 'onClick'");
    target.mLoginBtn = Utils.castView(view, R.id.register_bt, "field 'mLoginBtn'", Button.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The login link has no field in the activity; it is looked up only so its clicks reach
    // onClick.
    view = Utils.findRequiredView(source, R.id.register_login_tv, "method 'onClick'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is what the countdown timer's null checks in the activity guard
    // against.
    target.mPhoneEt = null;
    target.mClearIv = null;
    target.mPasswordEt = null;
    target.mEyeIv = null;
    target.mVerificationCodeEt = null;
    target.mGetVerificationCodeBtn = null;
    target.mLoginBtn = null;

    // Detaching each listener drops the view's reference back to the activity before the view
    // field itself is cleared.
    phoneClearView.setOnClickListener(null);
    phoneClearView = null;
    passwordEyeView.setOnClickListener(null);
    passwordEyeView = null;
    getVerificationCodeView.setOnClickListener(null);
    getVerificationCodeView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
