/*
 * Binds AreaFragment's mRecyclerView field to the view with id recyclerView in the inflated layout
 * through ButterKnife, and throws at construction if that view is missing or is not a
 * RecyclerView. unbind releases the field again.
 */
package com.lormenia.zaodaifu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;

public class AreaFragment_ViewBinding implements Unbinder {
  private AreaFragment target;

  @UiThread
  public AreaFragment_ViewBinding(AreaFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaFragment target = this.target;
    // Because target is cleared on the first call, a second unbind throws rather than silently
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
