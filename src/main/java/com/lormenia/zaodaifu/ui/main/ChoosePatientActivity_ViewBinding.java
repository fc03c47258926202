/*
 * Wires a ChoosePatientActivity to its layout: the constructor finds the search layout and the
 * recycler view in the source view and stores them in the activity's fields, and unbind later
 * clears those fields. Unbind may run only once.
 */
package com.lormenia.zaodaifu.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.widget.SearchViewLayout;

public class ChoosePatientActivity_ViewBinding implements Unbinder {
  private ChoosePatientActivity target;

  @UiThread
  public ChoosePatientActivity_ViewBinding(ChoosePatientActivity target, View source) {
    this.target = target;

    target.mSearchViewLayout = Utils.findRequiredViewAsType(source, R.id.searchViewLayout, "field 'mSearchViewLayout'", SearchViewLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoosePatientActivity target = this.target;
    // A null target means unbind has already run, so a second call throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchViewLayout = null;
    target.mRecyclerView = null;
  }
}
