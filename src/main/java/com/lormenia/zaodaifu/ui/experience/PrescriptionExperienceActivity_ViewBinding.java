/*
 * Binds the views of a PrescriptionExperienceActivity layout into the activity's fields and sends
 * clicks on the details text and the submit button to its onClick. The constructor looks up each
 * id in source and fails if a required view is missing or has the wrong type. unbind reverses
 * every step and may be called only once.
 */
package com.lormenia.zaodaifu.ui.experience;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;

public class PrescriptionExperienceActivity_ViewBinding implements Unbinder {
  private PrescriptionExperienceActivity target;

  private View detailsView;

  /**
   * The submit button has no field on the activity, so this reference is the only way unbind can
   * reach it to detach its listener.
   */
  private View submitView;

  @UiThread
  public PrescriptionExperienceActivity_ViewBinding(PrescriptionExperienceActivity target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    // One lookup serves both as the mDetailsTv field and as a click source. The description string
    // names both uses, so an error for a missing view reports both.
    view = Utils.findRequiredView(source, R.id.prescription_online_details_tv, "field 'mDetailsTv' and method 'onClick'");
    target.mDetailsTv = Utils.castView(view, R.id.prescription_online_details_tv, "field 'mDetailsTv'", TextView.class);
    detailsView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession before it
    // forwards to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTotalPriceTv = Utils.findRequiredViewAsType(source, R.id.prescription_online_total_price_tv, "field 'mTotalPriceTv'", TextView.class);
    target.mBottomLl = Utils.findRequiredViewAsType(source, R.id.prescription_online_bottom_ll, "field 'mBottomLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.prescription_online_submit_bt, "method 'onClick'");
    submitView = view;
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
    PrescriptionExperienceActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mDetailsTv = null;
    target.mTotalPriceTv = null;
    target.mBottomLl = null;

    // The listeners captured the constructor's target parameter, so removing them is what stops
    // these views from keeping the activity reachable.
    detailsView.setOnClickListener(null);
    detailsView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
