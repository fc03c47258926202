/*
 * Binds the two buttons on OrderSuccessActivity so that clicks on either one go to target.onClick
 * through a debouncing listener. Both views are required, so the lookup fails if either id is
 * missing. unbind drops the target and removes both listeners, and a second call throws.
 */
package com.lormenia.zaodaifu.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;

public class OrderSuccessActivity_ViewBinding implements Unbinder {
  private OrderSuccessActivity target;

  /**
   * The button views are kept here because the activity has no field for them. unbind needs these
   * references to remove the listeners.
   */
  private View mainButtonView;

  private View orderButtonView;

  @UiThread
  public OrderSuccessActivity_ViewBinding(final OrderSuccessActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.order_success_main_bt, "method 'onClick'");
    mainButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_success_order_bt, "method 'onClick'");
    orderButtonView = view;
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
    OrderSuccessActivity target = this.target;
    // A null target shows that unbind has already run and that both button references are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners stops a queued debounced click from reaching the activity after
    // unbinding.
    mainButtonView.setOnClickListener(null);
    mainButtonView = null;
    orderButtonView.setOnClickListener(null);
    orderButtonView = null;
  }
}
