/*
 * Binds PatientListActivity's header views and recycler view to its fields and routes taps on the
 * chat button to the activity's onClick. The chat button is kept in a field so that unbind can
 * remove its listener. Unbind clears the four view fields and, because of the null check on
 * target, can run only once.
 */
package com.lormenia.zaodaifu.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;

public class PatientListActivity_ViewBinding implements Unbinder {
  private PatientListActivity target;

  private View chatBtView;

  @UiThread
  public PatientListActivity_ViewBinding(final PatientListActivity target, View source) {
    this.target = target;

    View view;
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.patient_list_avatar_iv, "field 'mAvatarIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.patient_list_name_tv, "field 'mNameTv'", TextView.class);
    target.mDescTv = Utils.findRequiredViewAsType(source, R.id.patient_list_desc_tv, "field 'mDescTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.patient_list_chat_bt, "method 'onClick'");
    chatBtView = view;
    // The debouncing listener drops rapid repeat taps before they reach onClick, which would
    // otherwise start a new ChatActivity for each tap.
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
    PatientListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarIv = null;
    target.mNameTv = null;
    target.mDescTv = null;
    target.mRecyclerView = null;

    // The listener is removed before the reference is nulled, so a tap after unbind cannot reach
    // an activity whose view fields are already cleared.
    chatBtView.setOnClickListener(null);
    chatBtView = null;
  }
}
