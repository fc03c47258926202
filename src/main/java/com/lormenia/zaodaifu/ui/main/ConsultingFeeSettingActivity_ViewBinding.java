/*
 * Binds ConsultingFeeSettingActivity to its views. The amount text view goes into the activity's
 * field, and both the amount row and the save button get click listeners that forward to the
 * activity's onClick. The two clickable views are held here so that unbind can detach their
 * listeners.
 */
package com.lormenia.zaodaifu.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;

public class ConsultingFeeSettingActivity_ViewBinding implements Unbinder {
  private ConsultingFeeSettingActivity target;

  private View amountLlView;

  private View saveBtView;

  @UiThread
  public ConsultingFeeSettingActivity_ViewBinding(final ConsultingFeeSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mAmountTv = Utils.findRequiredViewAsType(source, R.id.consulting_fee_setting_amount_tv, "field 'mAmountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.consulting_fee_setting_amount_ll, "method 'onClick'");
    amountLlView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a fast double tap reaches onClick once
    // instead of opening two dialogs or sending two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.consulting_fee_setting_save_bt, "method 'onClick'");
    saveBtView = view;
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
    ConsultingFeeSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAmountTv = null;

    // Each listener is removed before its reference is dropped, so a later tap cannot reach the
    // unbound activity.
    amountLlView.setOnClickListener(null);
    amountLlView = null;
    saveBtView.setOnClickListener(null);
    saveBtView = null;
  }
}
