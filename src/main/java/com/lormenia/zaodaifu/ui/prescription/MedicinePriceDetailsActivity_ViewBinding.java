/*
 * Binds the price details activity's description, total price and list views from its layout, and
 * nulls them on unbind so the activity no longer holds its views. Each lookup throws if the id is
 * missing or the view has another type.
 */
package com.lormenia.zaodaifu.ui.prescription;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;

public class MedicinePriceDetailsActivity_ViewBinding implements Unbinder {
  private MedicinePriceDetailsActivity target;

  @UiThread
  public MedicinePriceDetailsActivity_ViewBinding(MedicinePriceDetailsActivity target,
      View source) {
    this.target = target;

    target.mDescTv = Utils.findRequiredViewAsType(source, R.id.medicine_price_details_desc_tv, "field 'mDescTv'", TextView.class);
    target.mTotalPriceTv = Utils.findRequiredViewAsType(source, R.id.medicine_price_details_total_price_tv, "field 'mTotalPriceTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedicinePriceDetailsActivity target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDescTv = null;
    target.mTotalPriceTv = null;
    target.mRecyclerView = null;
  }
}
