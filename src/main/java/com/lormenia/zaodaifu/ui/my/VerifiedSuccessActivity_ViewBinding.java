/*
 * Connects the success screen's main button to VerifiedSuccessActivity.onClick, and unbind
 * detaches that listener.
 */
package com.lormenia.zaodaifu.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;

public class VerifiedSuccessActivity_ViewBinding implements Unbinder {
  private VerifiedSuccessActivity target;

  private View viewMainButton;

  /**
   * A missing verified_success_main_bt view makes findRequiredView fail here. The debounced
   * listener ignores rapid repeat taps.
   */
  @UiThread
  public VerifiedSuccessActivity_ViewBinding(final VerifiedSuccessActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.verified_success_main_bt, "method 'onClick'");
    viewMainButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Can run only once: a second call finds target null and throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    VerifiedSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewMainButton.setOnClickListener(null);
    viewMainButton = null;
  }
}
