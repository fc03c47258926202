/*
 * ButterKnife binder for TransferCash2Activity. It looks up the two EditTexts and the Next button
 * in source and assigns them to the activity. It gives the button a debounced click listener that
 * calls onClick. unbind clears those fields, detaches the listener and drops the target, so it may
 * run once.
 */
package com.lormenia.zaodaifu.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;

public class TransferCash2Activity_ViewBinding implements Unbinder {
  private TransferCash2Activity target;

  private View nextView;

  @UiThread
  public TransferCash2Activity_ViewBinding(final TransferCash2Activity target, View source) {
    this.target = target;

    View view;
    target.mNameEt = Utils.findRequiredViewAsType(source, R.id.transfer_cash_name_et, "field 'mNameEt'", EditText.class);
    target.mIDCardEt = Utils.findRequiredViewAsType(source, R.id.transfer_cash_id_card_et, "field 'mIDCardEt'", EditText.class);
    // One lookup serves both the mNextBtn field and the click binding, which is why the
    // description names both.
    view = Utils.findRequiredView(source, R.id.transfer_cash_next_bt, "field 'mNextBtn' and method 'onClick'");
    // castView checks that the found view really is a Button before it is stored.
    target.mNextBtn = Utils.castView(view, R.id.transfer_cash_next_bt, "field 'mNextBtn'", Button.class);
    // The button is also kept here so unbind can detach its listener after the target's fields are
    // cleared.
    nextView = view;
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
    TransferCash2Activity target = this.target;
    // Guards against a second unbind, since the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameEt = null;
    target.mIDCardEt = null;
    target.mNextBtn = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
