/*
 * Binds PrescriptionNewActivity's views from the source view by id and routes taps on the details
 * and clear buttons to the activity's onClick. Clicks go through Butter Knife's debouncing
 * listener. The two clickable views are kept in fields so unbind() can remove their listeners
 * along with nulling the activity's view fields.
 */
package com.lormenia.zaodaifu.ui.prescription;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.widget.MedicineInputView;

public class PrescriptionNewActivity_ViewBinding implements Unbinder {
  private PrescriptionNewActivity target;

  private View detailsView;

  private View clearView;

  @UiThread
  public PrescriptionNewActivity_ViewBinding(final PrescriptionNewActivity target, View source) {
    this.target = target;

    View view;
    target.mDescTv = Utils.findRequiredViewAsType(source, R.id.prescription_new_title_tv, "field 'mDescTv'", TextView.class);
    target.mLineView = Utils.findRequiredView(source, R.id.prescription_new_details_line, "field 'mLineView'");
    // The details view is both a field and a click target, so it is found untyped first and cast
    // afterwards. The same reference is kept for removing its listener later.
    view = Utils.findRequiredView(source, R.id.prescription_new_details_tv, "field 'mDetailsTv' and method 'onClick'");
    target.mDetailsTv = Utils.castView(view, R.id.prescription_new_details_tv, "field 'mDetailsTv'", TextView.class);
    detailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mMedicineInputView = Utils.findRequiredViewAsType(source, R.id.medicineInputView, "field 'mMedicineInputView'", MedicineInputView.class);
    // The clear button has no field on the activity; it is bound only for its click, which the
    // activity's onClick tells apart by view id.
    view = Utils.findRequiredView(source, R.id.prescription_new_clear_tv, "method 'onClick'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrescriptionNewActivity target = this.target;
    // Unbinding twice throws, because target has already been cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDescTv = null;
    target.mLineView = null;
    target.mDetailsTv = null;
    target.mRecyclerView = null;
    target.mMedicineInputView = null;

    // Listeners are removed so the detached views no longer refer back to the activity through
    // target.
    detailsView.setOnClickListener(null);
    detailsView = null;
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
