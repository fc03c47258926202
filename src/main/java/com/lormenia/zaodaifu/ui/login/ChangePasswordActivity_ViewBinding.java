/*
 * Connects ChangePasswordActivity to its inflated layout. It looks up each annotated view by id,
 * casts it, and stores it in the matching activity field. It also wires the eye, code, submit and
 * phone-clear views to the activity's single onClick through Butter Knife's debouncing listener.
 * The clickable views are kept here so that unbind can later remove their listeners and null every
 * field. The constructor must run on the UI thread before any field is used, and unbind may run
 * only once.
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

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind. A null value marks the binding as already released.
   */
  private ChangePasswordActivity target;

  /**
   * Click-wired views are held separately so that unbind can detach their listeners even though
   * not all of them have a field on the activity.
   */
  private View eyeView;

  private View getCodeView;

  private View submitView;

  private View phoneClearView;

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time, using the quoted description, if the id is
    // missing or has the wrong type.
    target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.change_password_phone_et, "field 'mPhoneEt'", AutoCompleteTextView.class);
    target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.change_password_password_et, "field 'mPasswordEt'", EditText.class);
    // One view serves as both field and click source, so it is found once and then cast
    // separately.
    view = Utils.findRequiredView(source, R.id.change_password_password_eye_iv, "field 'mEyeIv' and method 'onClick'");
    target.mEyeIv = Utils.castView(view, R.id.change_password_password_eye_iv, "field 'mEyeIv'", ImageView.class);
    eyeView = view;
    // Each listener only forwards to target.onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mVerificationCodeEt = Utils.findRequiredViewAsType(source, R.id.change_password_verification_code_et, "field 'mVerificationCodeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.change_password_get_verification_code_bt, "field 'mGetVerificationCodeBtn' and method 'onClick'");
    target.mGetVerificationCodeBtn = Utils.castView(view, R.id.change_password_get_verification_code_bt, "field 'mGetVerificationCodeBtn'", Button.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_password_submit_bt, "field 'mSubmitBtn' and method 'onClick'");
    target.mSubmitBtn = Utils.castView(view, R.id.change_password_submit_bt, "field 'mSubmitBtn'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The phone-clear view gets only a click listener and has no activity field.
    view = Utils.findRequiredView(source, R.id.change_password_phone_clear_iv, "method 'onClick'");
    phoneClearView = view;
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
    ChangePasswordActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets any code that checks them, such as the timer callbacks, see that the
    // views are gone.
    target.mPhoneEt = null;
    target.mPasswordEt = null;
    target.mEyeIv = null;
    target.mVerificationCodeEt = null;
    target.mGetVerificationCodeBtn = null;
    target.mSubmitBtn = null;

    // Removing each listener drops the view's reference to the activity before the local view
    // references are cleared.
    eyeView.setOnClickListener(null);
    eyeView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    phoneClearView.setOnClickListener(null);
    phoneClearView = null;
  }
}
