/*
 * Connects PrescriptionListActivity to its layout: the constructor finds the four annotated views
 * and assigns them to the activity's fields, and it routes both "more" links to the activity's
 * onClick. It keeps the two link views so that unbind can detach their listeners, and it clears
 * the target so that a second unbind fails.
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
import com.lormenia.zaodaifu.widget.MyNestedScrollView;

public class PrescriptionListActivity_ViewBinding implements Unbinder {
  private PrescriptionListActivity target;

  /**
   * Kept only so that unbind can remove the listener that was set on this view.
   */
  private View createdMoreView;

  private View usedMoreView;

  @UiThread
  public PrescriptionListActivity_ViewBinding(final PrescriptionListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or has another type, and the quoted text
    // names the field in that error.
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'mNestedScrollView'", MyNestedScrollView.class);
    target.mSubtitleTv = Utils.findRequiredViewAsType(source, R.id.subtitle_tv, "field 'mSubtitleTv'", TextView.class);
    target.mCreatedRv = Utils.findRequiredViewAsType(source, R.id.prescription_created_rv, "field 'mCreatedRv'", RecyclerView.class);
    target.mUsedRv = Utils.findRequiredViewAsType(source, R.id.prescription_used_rv, "field 'mUsedRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.prescription_created_more_tv, "method 'onClick'");
    createdMoreView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.prescription_used_more_tv, "method 'onClick'");
    usedMoreView = view;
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
    PrescriptionListActivity target = this.target;
    // A null target means unbind already ran, so a second call throws and does not clear things
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNestedScrollView = null;
    target.mSubtitleTv = null;
    target.mCreatedRv = null;
    target.mUsedRv = null;

    // The listener is removed before the reference is dropped, so the view no longer holds on to
    // the activity.
    createdMoreView.setOnClickListener(null);
    createdMoreView = null;
    usedMoreView.setOnClickListener(null);
    usedMoreView = null;
  }
}
