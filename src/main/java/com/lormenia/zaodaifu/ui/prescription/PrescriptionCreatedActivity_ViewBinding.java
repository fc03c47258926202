/*
 * Assigns PrescriptionCreatedActivity's search view and recycler view from source, and fails if
 * either id is missing or has a different type. unbind nulls both fields and may be called only
 * once; no listeners are attached, so there is nothing else to release.
 */
package com.lormenia.zaodaifu.ui.prescription;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;

public class PrescriptionCreatedActivity_ViewBinding implements Unbinder {
  private PrescriptionCreatedActivity target;

  @UiThread
  public PrescriptionCreatedActivity_ViewBinding(PrescriptionCreatedActivity target, View source) {
    this.target = target;

    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.prescription_created_sv, "field 'mSearchView'", SearchView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrescriptionCreatedActivity target = this.target;
    // A second call throws here instead of quietly succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchView = null;
    target.mRecyclerView = null;
  }
}
