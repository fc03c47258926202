/*
 * Attaches a debouncing click listener to the dialog's positive text view that forwards to the
 * activity's onClick, and keeps the view so that unbind can remove the listener.
 */
package com.lormenia.zaodaifu.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;

public class VerifiedSuccessDialogActivity_ViewBinding implements Unbinder {
  private VerifiedSuccessDialogActivity target;

  private View positiveTextView;

  @UiThread
  public VerifiedSuccessDialogActivity_ViewBinding(VerifiedSuccessDialogActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dialog_positive_tv, "method 'onClick'");
    positiveTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Uses the constructor parameter, so after unbind only the removed listener keeps this
        // from running.
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws; otherwise the listener is removed and the view reference dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    positiveTextView.setOnClickListener(null);
    positiveTextView = null;
  }
}
