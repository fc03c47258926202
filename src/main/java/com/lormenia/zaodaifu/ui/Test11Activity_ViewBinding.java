/*
 * Assigns the RecyclerView from the layout to Test11Activity's mRecyclerView, which initView then
 * configures; unbind nulls the field and refuses a second call.
 */
package com.lormenia.zaodaifu.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;

public class Test11Activity_ViewBinding implements Unbinder {
  private Test11Activity target;

  @UiThread
  public Test11Activity_ViewBinding(Test11Activity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field cleared before the view is nulled, so a later
    // unbind sees null and throws.
    Test11Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
