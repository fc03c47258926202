/*
 * Wires the preview activity's header text and recycler view from its layout and clears them again
 * on unbind. Each lookup fails fast if the view id is missing or the view has another type.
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

public class MedicinePreviewActivity_ViewBinding implements Unbinder {
  private MedicinePreviewActivity target;

  @UiThread
  public MedicinePreviewActivity_ViewBinding(MedicinePreviewActivity target, View source) {
    this.target = target;

    target.mDescTv = Utils.findRequiredViewAsType(source, R.id.medicine_preview_title_tv, "field 'mDescTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedicinePreviewActivity target = this.target;
    // A second unbind throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding its views after unbinding.
    target.mDescTv = null;
    target.mRecyclerView = null;
  }
}
