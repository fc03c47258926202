/*
 * Binds MyFragment's views from the inflated layout. Four fields are looked up and cast to their
 * widget types, and eleven clickable views each get a debouncing listener that forwards the tap to
 * MyFragment.onClick. The clickable views are kept in fields so unbind can detach their listeners.
 * unbind clears the target and the fragment's view fields and may run only once, since a second
 * call throws.
 */
package com.lormenia.zaodaifu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;

public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  private View avatarView;

  private View nameView;

  private View accountView;

  private View editView;

  private View verifiedView;

  private View mainView;

  private View templateView;

  private View orderView;

  private View aboutView;

  private View customerServiceView;

  private View changePasswordView;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and the description string names the
    // field and method in that error. castView then checks the widget type.
    view = Utils.findRequiredView(source, R.id.my_avatar_iv, "field 'mAvatarIv' and method 'onClick'");
    target.mAvatarIv = Utils.castView(view, R.id.my_avatar_iv, "field 'mAvatarIv'", ImageView.class);
    avatarView = view;
    // The debouncing listener ignores taps that come in quick succession, so a rapid double tap
    // reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_name_tv, "field 'mNameTv' and method 'onClick'");
    target.mNameTv = Utils.castView(view, R.id.my_name_tv, "field 'mNameTv'", TextView.class);
    nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The job title is bound only as a field; it has no click listener, so no view reference is
    // kept for unbind.
    target.mJobTitleTv = Utils.findRequiredViewAsType(source, R.id.my_job_title_tv, "field 'mJobTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_verified_tv, "field 'mVerifiedTv' and method 'onClick'");
    target.mVerifiedTv = Utils.castView(view, R.id.my_verified_tv, "field 'mVerifiedTv'", TextView.class);
    verifiedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on, the views have no field in the fragment. They are found only to attach
    // listeners, and each is kept here so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.my_main_ll, "method 'onClick'");
    mainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_edit_tv, "method 'onClick'");
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_account_tv, "method 'onClick'");
    accountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_order_tv, "method 'onClick'");
    orderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_prescription_template_tv, "method 'onClick'");
    templateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_about_tv, "method 'onClick'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_customer_service_tv, "method 'onClick'");
    customerServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_change_password_tv, "method 'onClick'");
    changePasswordView = view;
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
    // Clearing target first makes a second call fail with IllegalStateException instead of
    // touching the views again.
    MyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarIv = null;
    target.mNameTv = null;
    target.mJobTitleTv = null;
    target.mVerifiedTv = null;

    // Removing the listeners stops the views from holding the fragment, and then the references
    // are dropped.
    avatarView.setOnClickListener(null);
    avatarView = null;
    nameView.setOnClickListener(null);
    nameView = null;
    verifiedView.setOnClickListener(null);
    verifiedView = null;
    mainView.setOnClickListener(null);
    mainView = null;
    editView.setOnClickListener(null);
    editView = null;
    accountView.setOnClickListener(null);
    accountView = null;
    orderView.setOnClickListener(null);
    orderView = null;
    templateView.setOnClickListener(null);
    templateView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    customerServiceView.setOnClickListener(null);
    customerServiceView = null;
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
  }
}
