/*
 * Binds the views of Verified2Fragment's layout to the fragment's fields and sends four views'
 * clicks to its onClick. The constructor looks up each required view in source, casts it to the
 * field's type, and gives each clickable one a DebouncingOnClickListener. unbind later nulls the
 * fields and detaches those listeners. The constructor must run before the fragment reads its
 * fields, and unbind may run only once.
 */
package com.lormenia.zaodaifu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;

public class Verified2Fragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private Verified2Fragment target;

  /**
   * The four click views are kept here so unbind can remove their listeners; menuView has no
   * matching field on the fragment.
   */
  private View menuView;

  private View jobTitleView;

  private View nextView;

  private View backView;

  @UiThread
  public Verified2Fragment_ViewBinding(final Verified2Fragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id, so a renamed
    // or removed view breaks binding at once instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.toolbar_back_tv, "field 'mBackTv' and method 'onClick'");
    target.mBackTv = Utils.castView(view, R.id.toolbar_back_tv, "field 'mBackTv'", TextView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound only for its field, like mIntroductionEt below, so no listener is attached here or
    // removed in unbind.
    target.mWorkEt = Utils.findRequiredViewAsType(source, R.id.verified_work_et, "field 'mWorkEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.verified_job_title_tv, "field 'mJobTitleTv' and method 'onClick'");
    target.mJobTitleTv = Utils.castView(view, R.id.verified_job_title_tv, "field 'mJobTitleTv'", TextView.class);
    jobTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIntroductionEt = Utils.findRequiredViewAsType(source, R.id.verified_introduction_et, "field 'mIntroductionEt'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.verified_next_bt, "field 'mNextBtn' and method 'onClick'");
    target.mNextBtn = Utils.castView(view, R.id.verified_next_bt, "field 'mNextBtn'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The menu view is looked up only to forward its clicks; the fragment holds no reference to
    // it.
    view = Utils.findRequiredView(source, R.id.toolbar_menu_tv, "method 'onClick'");
    menuView = view;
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
    Verified2Fragment target = this.target;
    // A second unbind throws here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackTv = null;
    target.mWorkEt = null;
    target.mJobTitleTv = null;
    target.mIntroductionEt = null;
    target.mNextBtn = null;

    // Detaching the listeners drops the anonymous classes' hold on target, so after unbind these
    // views no longer reach the fragment.
    backView.setOnClickListener(null);
    backView = null;
    jobTitleView.setOnClickListener(null);
    jobTitleView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    menuView.setOnClickListener(null);
    menuView = null;
  }
}
