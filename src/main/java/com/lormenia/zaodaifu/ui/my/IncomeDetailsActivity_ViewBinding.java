/*
 * Connects IncomeDetailsActivity to its inflated layout. The constructor looks up each of the
 * seven TextViews by id in source and assigns it to the matching activity field, and unbind clears
 * them again.
 */
package com.lormenia.zaodaifu.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;

public class IncomeDetailsActivity_ViewBinding implements Unbinder {
  private IncomeDetailsActivity activity;

  @UiThread
  public IncomeDetailsActivity_ViewBinding(IncomeDetailsActivity activity, View source) {
    this.activity = activity;
    // findRequiredViewAsType throws an exception naming the field if the id is absent or the view
    // is not a TextView. A layout change that drops one of these ids therefore breaks binding at
    // creation.
    activity.mAmountTv = Utils.findRequiredViewAsType(source, R.id.income_details_amount_tv, "field 'mAmountTv'", TextView.class);
    activity.mTypeTv = Utils.findRequiredViewAsType(source, R.id.income_details_type_tv, "field 'mTypeTv'", TextView.class);
    activity.mSortTv = Utils.findRequiredViewAsType(source, R.id.income_details_sort_tv, "field 'mSortTv'", TextView.class);
    activity.mStatusTv = Utils.findRequiredViewAsType(source, R.id.income_details_status_tv, "field 'mStatusTv'", TextView.class);
    activity.mTimeTv = Utils.findRequiredViewAsType(source, R.id.income_details_time_tv, "field 'mTimeTv'", TextView.class);
    activity.mOrderNoTv = Utils.findRequiredViewAsType(source, R.id.income_details_order_no_tv, "field 'mOrderNoTv'", TextView.class);
    activity.mExplanationTv = Utils.findRequiredViewAsType(source, R.id.income_details_explanation_tv, "field 'mExplanationTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomeDetailsActivity target = this.activity;
    // The activity reference doubles as the bound flag: a second unbind finds it null and throws
    // instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    target.mAmountTv = null;
    target.mTypeTv = null;
    target.mSortTv = null;
    target.mStatusTv = null;
    target.mTimeTv = null;
    target.mOrderNoTv = null;
    target.mExplanationTv = null;
  }
}
