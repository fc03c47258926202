/*
 * Connects OrderDetailsActivity's view fields to the views found by id under the given source
 * view, and sends clicks on the logistics row to target.onClick. The constructor fills every field
 * through the ButterKnife Utils lookups, which fail if an id is missing or has the wrong view
 * type. unbind reverses this by dropping the target, nulling each bound field and removing the
 * click listener. Because the target is cleared first, a second unbind call throws instead of
 * running twice.
 */
package com.lormenia.zaodaifu.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;

public class OrderDetailsActivity_ViewBinding implements Unbinder {
  private OrderDetailsActivity target;

  /**
   * Kept so unbind can remove the listener from the logistics row. The target's own field is
   * nulled before that happens, so it can't be used for this.
   */
  private View logisticsLlView;

  @UiThread
  public OrderDetailsActivity_ViewBinding(final OrderDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.mStatusFl = Utils.findRequiredViewAsType(source, R.id.order_details_status_fl, "field 'mStatusFl'", FrameLayout.class);
    target.mStatusTv = Utils.findRequiredViewAsType(source, R.id.order_details_status_tv, "field 'mStatusTv'", TextView.class);
    // The logistics row is used twice, as a field and as a click source, so it is looked up once
    // as a plain View and cast afterwards.
    view = Utils.findRequiredView(source, R.id.order_details_logistics_ll, "field 'mLogisticsLl' and method 'onClick'");
    target.mLogisticsLl = Utils.castView(view, R.id.order_details_logistics_ll, "field 'mLogisticsLl'", LinearLayout.class);
    logisticsLlView = view;
    // DebouncingOnClickListener drops taps that come in quick succession, so a double tap on the
    // logistics row calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mStatusLl = Utils.findRequiredViewAsType(source, R.id.order_details_status_ll, "field 'mStatusLl'", LinearLayout.class);
    target.mLogisticsTitleTv = Utils.findRequiredViewAsType(source, R.id.order_details_logistics_title_tv, "field 'mLogisticsTitleTv'", TextView.class);
    target.mLogisticsConsigneeTv = Utils.findRequiredViewAsType(source, R.id.order_details_logistics_consignee_tv, "field 'mLogisticsConsigneeTv'", TextView.class);
    target.mLogisticsMobileTv = Utils.findRequiredViewAsType(source, R.id.order_details_logistics_mobile_tv, "field 'mLogisticsMobileTv'", TextView.class);
    target.mLogisticsAddressTv = Utils.findRequiredViewAsType(source, R.id.order_details_logistics_address_tv, "field 'mLogisticsAddressTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTotalFeeTv = Utils.findRequiredViewAsType(source, R.id.order_total_fee_tv, "field 'mTotalFeeTv'", TextView.class);
    target.mOrderSnTv = Utils.findRequiredViewAsType(source, R.id.order_details_sn_tv, "field 'mOrderSnTv'", TextView.class);
    target.mCreatedTimeTv = Utils.findRequiredViewAsType(source, R.id.order_details_created_time_tv, "field 'mCreatedTimeTv'", TextView.class);
    target.mPayTimeTv = Utils.findRequiredViewAsType(source, R.id.order_details_pay_time_tv, "field 'mPayTimeTv'", TextView.class);
    target.mItemImageLl = Utils.findRequiredViewAsType(source, R.id.order_details_item_image_ll, "field 'mItemImageLl'", LinearLayout.class);
    target.mImagesLl = Utils.findRequiredViewAsType(source, R.id.order_details_images_ll, "field 'mImagesLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailsActivity target = this.target;
    // A null target means unbind has already run, and the listener field below would already be
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusFl = null;
    target.mStatusTv = null;
    target.mLogisticsLl = null;
    target.mStatusLl = null;
    target.mLogisticsTitleTv = null;
    target.mLogisticsConsigneeTv = null;
    target.mLogisticsMobileTv = null;
    target.mLogisticsAddressTv = null;
    target.mRecyclerView = null;
    target.mTotalFeeTv = null;
    target.mOrderSnTv = null;
    target.mCreatedTimeTv = null;
    target.mPayTimeTv = null;
    target.mItemImageLl = null;
    target.mImagesLl = null;

    // Removing the listener stops a debounced click that is still pending from calling onClick on
    // an activity whose fields are now null.
    logisticsLlView.setOnClickListener(null);
    logisticsLlView = null;
  }
}
