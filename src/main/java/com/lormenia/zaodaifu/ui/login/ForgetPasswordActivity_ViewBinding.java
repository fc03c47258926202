/*
 * Connects ForgetPasswordActivity to its layout. It finds each required view by id, casts it to
 * the declared type, and assigns it to the activity's fields. The clear, eye, code and submit
 * views are each given a debouncing click listener that forwards to the activity's onClick. These
 * four views are also kept here so that unbind can detach their listeners and null every field.
 * The constructor must run on the UI thread before the activity uses its views, and unbind may be
 * called only once.
 */
package com.lormenia.zaodaifu.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind. A null value means the binding has already been
   * released.
   */
  private ForgetPasswordActivity target;

  /**
   * Each clickable view is kept so that unbind can remove its listener.
   */
  private View clearView;

  private View eyeView;

  private View getCodeView;

  private View submitView;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Throws at bind time, with the quoted description, if the id is missing from the layout or
    // the view has the wrong type.
    target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.forget_password_phone_et, "field 'mPhoneEt'", AutoCompleteTextView.class);
    // The clear icon is both a field and a click source, so it is found once and the same instance
    // is cast and stored.
    view = Utils.findRequiredView(source, R.id.forget_password_phone_clear_iv, "field 'mClearIv' and method 'onClick'");
    target.mClearIv = Utils.castView(view, R.id.forget_password_phone_clear_iv, "field 'mClearIv'", ImageView.class);
    clearView = view;
    // The listener only forwards to onClick, where the id picks the action. The debouncing base
    // class filters out rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.forget_password_password_et, "field 'mPasswordEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forget_password_password_eye_iv, "field 'mEyeIv' and method 'onClick'");
    target.mEyeIv = Utils.castView(view, R.id.forget_password_password_eye_iv, "field 'mEyeIv'", ImageView.class);
    eyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // A plain field with no listener, because the code input is only read on submit.
    target.mVerificationCodeEt = Utils.findRequiredViewAsType(source, R.id.forget_password_verification_code_et, "field 'mVerificationCodeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forget_password_get_verification_code_bt, "field 'mGetVerificationCodeBtn' and method 'onClick'");
    target.mGetVerificationCodeBtn = Utils.castView(view, R.id.forget_password_get_verification_code_bt, "field 'mGetVerificationCodeBtn'", Button.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_password_submit_bt, "field 'mSubmitBtn' and method 'onClick'");
    target.mSubmitBtn = Utils.castView(view, R.id.forget_password_submit_bt, "field 'mSubmitBtn'", Button.class);
    submitView = view;
    // The submit listener goes through the same onClick, where the phone and password checks
    // happen.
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
    ForgetPasswordActivity target = this.target;
    // Calling unbind twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the countdown's null checks detect that the views are no longer
    // bound.
    target.mPhoneEt = null;
    target.mClearIv = null;
    target.mPasswordEt = null;
    target.mEyeIv = null;
    target.mVerificationCodeEt = null;
    target.mGetVerificationCodeBtn = null;
    target.mSubmitBtn = null;

    // Detaching each listener drops the view's reference to the activity. The held view is then
    // cleared.
    clearView.setOnClickListener(null);
    clearView = null;
    eyeView.setOnClickListener(null);
    eyeView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
