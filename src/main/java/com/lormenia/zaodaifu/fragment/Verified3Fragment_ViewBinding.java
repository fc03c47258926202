/*
 * Binds Verified3Fragment's layout to its fields and sends clicks on the back, submit and two
 * example views to its onClick through debouncing listeners. unbind clears those fields and
 * listeners and may be called only once. Fields bound here, such as the three picture containers,
 * are read by the fragment's initView, so binding must already have run when it does.
 */
package com.lormenia.zaodaifu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;

public class Verified3Fragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which is how a repeated unbind is detected.
   */
  private Verified3Fragment target;

  private View qualificationsExampleView;

  private View backView;

  private View signatureExampleView;

  private View submitView;

  @UiThread
  public Verified3Fragment_ViewBinding(final Verified3Fragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back_tv, "field 'mBackTv' and method 'onClick'");
    target.mBackTv = Utils.castView(view, R.id.toolbar_back_tv, "field 'mBackTv'", TextView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three picture containers are bound as plain Views with no listener; the fragment wires
    // their child views itself in initView.
    target.mQualifications1View = Utils.findRequiredView(source, R.id.verified_qualifications_picture_1_rl, "field 'mQualifications1View'");
    target.mQualifications2View = Utils.findRequiredView(source, R.id.verified_qualifications_picture_2_rl, "field 'mQualifications2View'");
    target.mSignatureView = Utils.findRequiredView(source, R.id.verified_signature_picture_rl, "field 'mSignatureView'");
    view = Utils.findRequiredView(source, R.id.verified_submit_bt, "field 'mSubmitBtn' and method 'onClick'");
    target.mSubmitBtn = Utils.castView(view, R.id.verified_submit_bt, "field 'mSubmitBtn'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two example links have no field on the fragment and are looked up only to forward
    // clicks, matching ids listed in the fragment's @OnClick.
    view = Utils.findRequiredView(source, R.id.verified_qualifications_example_tv, "method 'onClick'");
    qualificationsExampleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.verified_signature_example_tv, "method 'onClick'");
    signatureExampleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Verified3Fragment target = this.target;
    // A second unbind throws here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackTv = null;
    target.mQualifications1View = null;
    target.mQualifications2View = null;
    target.mSignatureView = null;
    target.mSubmitBtn = null;

    // Removing each listener ends the views' reference to the fragment through the anonymous
    // listener classes.
    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    qualificationsExampleView.setOnClickListener(null);
    qualificationsExampleView = null;
    signatureExampleView.setOnClickListener(null);
    signatureExampleView = null;
  }
}
