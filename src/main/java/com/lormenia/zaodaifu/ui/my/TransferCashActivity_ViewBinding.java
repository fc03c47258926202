/*
 * ButterKnife binder for TransferCashActivity. The constructor finds the nickname text, amount
 * field, tip text and transfer button in source and assigns them to the activity. It gives the
 * button a debounced listener that forwards to onClick. unbind nulls every bound field, detaches
 * the listener and drops the target, so a second call throws.
 */
package com.lormenia.zaodaifu.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;

public class TransferCashActivity_ViewBinding implements Unbinder {
  private TransferCashActivity target;

  /**
   * Kept only so unbind can remove the button's click listener.
   */
  private View transferView;

  @UiThread
  public TransferCashActivity_ViewBinding(final TransferCashActivity target, View source) {
    this.target = target;

    View view;
    target.mWeChatNameTv = Utils.findRequiredViewAsType(source, R.id.transfer_cash_wechat_name_tv, "field 'mWeChatNameTv'", TextView.class);
    // Each required lookup throws if its id is absent or has the wrong type, so the activity never
    // gets a null view here.
    target.mAmountEt = Utils.findRequiredViewAsType(source, R.id.transfer_cash_amount_et, "field 'mAmountEt'", EditText.class);
    target.mTipTv = Utils.findRequiredViewAsType(source, R.id.transfer_cash_amount_tip_tv, "field 'mTipTv'", TextView.class);
    // A single lookup supplies both the mTransferBtn field and the click target.
    view = Utils.findRequiredView(source, R.id.transfer_cash_transfer_bt, "field 'mTransferBtn' and method 'onClick'");
    target.mTransferBtn = Utils.castView(view, R.id.transfer_cash_transfer_bt, "field 'mTransferBtn'", Button.class);
    transferView = view;
    // Debouncing drops a quick second tap, so one press opens only one code dialog.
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
    TransferCashActivity target = this.target;
    // Checks that bindings have not already been cleared before releasing them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeChatNameTv = null;
    target.mAmountEt = null;
    target.mTipTv = null;
    target.mTransferBtn = null;

    transferView.setOnClickListener(null);
    transferView = null;
  }
}
