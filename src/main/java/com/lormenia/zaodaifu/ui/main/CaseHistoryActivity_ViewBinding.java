/*
 * Connects CaseHistoryActivity's view fields and its click handler to the inflated layout. The
 * constructor looks up each required view by id, stores it in the matching activity field, and
 * routes clicks on the chat and prescribe buttons to the activity's onClick through debouncing
 * listeners. unbind reverses this by clearing every field, detaching both listeners and dropping
 * the target, so it may be called only once.
 */
package com.lormenia.zaodaifu.ui.main;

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
import com.lormenia.zaodaifu.widget.MyNestedScrollView;

public class CaseHistoryActivity_ViewBinding implements Unbinder {
  private CaseHistoryActivity target;

  /**
   * The two button views are kept so that unbind can detach their listeners.
   */
  private View chatView;

  private View prescribeView;

  @UiThread
  public CaseHistoryActivity_ViewBinding(final CaseHistoryActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup passes a description of the field, which appears in the error raised when the
    // view is missing or has another type.
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'mNestedScrollView'", MyNestedScrollView.class);
    target.mSubtitleTv = Utils.findRequiredViewAsType(source, R.id.subtitle_tv, "field 'mSubtitleTv'", TextView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.case_history_name_tv, "field 'mNameTv'", TextView.class);
    target.mGenderTv = Utils.findRequiredViewAsType(source, R.id.case_history_gender_tv, "field 'mGenderTv'", TextView.class);
    target.mAgeTv = Utils.findRequiredViewAsType(source, R.id.case_history_age_tv, "field 'mAgeTv'", TextView.class);
    target.mMobileTv = Utils.findRequiredViewAsType(source, R.id.case_history_mobile_tv, "field 'mMobileTv'", TextView.class);
    target.mHeightTv = Utils.findRequiredViewAsType(source, R.id.case_history_height_tv, "field 'mHeightTv'", TextView.class);
    target.mWeightTv = Utils.findRequiredViewAsType(source, R.id.case_history_weight_tv, "field 'mWeightTv'", TextView.class);
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.case_history_address_tv, "field 'mAddressTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mBottomLl = Utils.findRequiredViewAsType(source, R.id.case_history_bottom_ll, "field 'mBottomLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.case_history_chat_bt, "method 'onClick'");
    chatView = view;
    // The debouncing listener drops rapid repeated clicks before forwarding one to the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.case_history_prescribe_bt, "method 'onClick'");
    prescribeView = view;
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
    CaseHistoryActivity target = this.target;
    // A second call throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNestedScrollView = null;
    target.mSubtitleTv = null;
    target.mNameTv = null;
    target.mGenderTv = null;
    target.mAgeTv = null;
    target.mMobileTv = null;
    target.mHeightTv = null;
    target.mWeightTv = null;
    target.mAddressTv = null;
    target.mRecyclerView = null;
    target.mBottomLl = null;

    chatView.setOnClickListener(null);
    chatView = null;
    prescribeView.setOnClickListener(null);
    prescribeView = null;
  }
}
