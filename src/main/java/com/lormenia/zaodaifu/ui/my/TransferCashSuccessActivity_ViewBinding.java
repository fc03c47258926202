/*
 * ButterKnife binder for TransferCashSuccessActivity that only assigns the image and amount views
 * from source. No click handlers are bound, so unbind just nulls the two fields and the target. A
 * second call throws.
 */
package com.lormenia.zaodaifu.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;

public class TransferCashSuccessActivity_ViewBinding implements Unbinder {
  private TransferCashSuccessActivity target;

  @UiThread
  public TransferCashSuccessActivity_ViewBinding(TransferCashSuccessActivity target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.transfer_cash_iv, "field 'mImageView'", ImageView.class);
    target.mAmountTv = Utils.findRequiredViewAsType(source, R.id.transfer_cash_amount_tv, "field 'mAmountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferCashSuccessActivity target = this.target;
    // Rejects repeated unbinding once the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mAmountTv = null;
  }
}
