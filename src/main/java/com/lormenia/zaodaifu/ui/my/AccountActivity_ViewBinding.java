/*
 * Binds AccountActivity's thirteen display views and its transfer button into the activity's
 * fields. It routes clicks on the transfer button and the details view to the activity's onClick.
 * unbind clears every field and both listeners, and may be called only once.
 */
package com.lormenia.zaodaifu.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.widget.MyNestedScrollView;
import com.lormenia.zaodaifu.widget.PieChartView;

public class AccountActivity_ViewBinding implements Unbinder {
  private AccountActivity target;

  /**
   * Kept, like detailsView, so unbind can detach the click listeners after the activity's fields
   * are cleared.
   */
  private View transferCashView;

  private View detailsView;

  @UiThread
  public AccountActivity_ViewBinding(final AccountActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception if the layout lacks the id or the view has a different
    // type, so the layout must contain all of them.
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'mNestedScrollView'", MyNestedScrollView.class);
    target.mSubtitleTv = Utils.findRequiredViewAsType(source, R.id.subtitle_tv, "field 'mSubtitleTv'", TextView.class);
    target.mAvailableAmountTv = Utils.findRequiredViewAsType(source, R.id.account_available_amount_tv, "field 'mAvailableAmountTv'", TextView.class);
    target.mBalanceTv = Utils.findRequiredViewAsType(source, R.id.account_balance_tv, "field 'mBalanceTv'", TextView.class);
    target.mFrozenAmountTv = Utils.findRequiredViewAsType(source, R.id.account_frozen_amount_tv, "field 'mFrozenAmountTv'", TextView.class);
    target.mIncomeAmountTv = Utils.findRequiredViewAsType(source, R.id.account_income_amount_tv, "field 'mIncomeAmountTv'", TextView.class);
    target.mPieChartView = Utils.findRequiredViewAsType(source, R.id.pieChartView, "field 'mPieChartView'", PieChartView.class);
    target.mIncomeLl = Utils.findRequiredViewAsType(source, R.id.account_income_ll, "field 'mIncomeLl'", LinearLayout.class);
    target.mOrderAmountTv = Utils.findRequiredViewAsType(source, R.id.account_order_amount_tv, "field 'mOrderAmountTv'", TextView.class);
    target.mPatientAmountTv = Utils.findRequiredViewAsType(source, R.id.account_patient_amount_tv, "field 'mPatientAmountTv'", TextView.class);
    target.mZxdAmountTv = Utils.findRequiredViewAsType(source, R.id.account_zxd_amount_tv, "field 'mZxdAmountTv'", TextView.class);
    target.mCfdAmountTv = Utils.findRequiredViewAsType(source, R.id.account_cfd_amount_tv, "field 'mCfdAmountTv'", TextView.class);
    target.mCfAvgAmountTv = Utils.findRequiredViewAsType(source, R.id.account_cf_avg_price_tv, "field 'mCfAvgAmountTv'", TextView.class);
    // The transfer button is both a bound field and a click source, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.account_transfer_cash_bt, "field 'mTransferCashBtn' and method 'onClick'");
    target.mTransferCashBtn = Utils.castView(view, R.id.account_transfer_cash_bt, "field 'mTransferCashBtn'", Button.class);
    transferCashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The details view has a click handler but no field, so only its listener is stored for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.account_details_tv, "method 'onClick'");
    detailsView = view;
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
    AccountActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNestedScrollView = null;
    target.mSubtitleTv = null;
    target.mAvailableAmountTv = null;
    target.mBalanceTv = null;
    target.mFrozenAmountTv = null;
    target.mIncomeAmountTv = null;
    target.mPieChartView = null;
    target.mIncomeLl = null;
    target.mOrderAmountTv = null;
    target.mPatientAmountTv = null;
    target.mZxdAmountTv = null;
    target.mCfdAmountTv = null;
    target.mCfAvgAmountTv = null;
    target.mTransferCashBtn = null;

    // Detaching the listeners drops their references to the activity.
    transferCashView.setOnClickListener(null);
    transferCashView = null;
    detailsView.setOnClickListener(null);
    detailsView = null;
  }
}
