package com.lormenia.zaodaifu.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;
import com.google.android.flexbox.FlexboxLayout;

/**
 * Connects EditSpecialtyActivity to its layout: it looks up the tip text, the flexbox and the add
 * button by id, and routes add-button clicks to the activity's onClick. It keeps the add view so
 * unbind can remove that listener and clear every bound field.
 */
public class EditSpecialtyActivity_ViewBinding implements Unbinder {
  private EditSpecialtyActivity target;

  /**
   * Kept only so unbind can detach the click listener it set.
   */
  private View addView;

  @UiThread
  public EditSpecialtyActivity_ViewBinding(final EditSpecialtyActivity target, View source) {
    this.target = target;

    target.mTipTv = Utils.findRequiredViewAsType(source, R.id.edit_specialty_tip_tv, "field 'mTipTv'", TextView.class);
    target.mFlexboxLayout = Utils.findRequiredViewAsType(source, R.id.flexboxLayout, "field 'mFlexboxLayout'", FlexboxLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.edit_specialty_add_tv, "field 'mAddTv' and method 'onClick'");
    target.mAddTv = Utils.castView(view, R.id.edit_specialty_add_tv, "field 'mAddTv'", TextView.class);
    addView = view;
    // DebouncingOnClickListener passes clicks on to doClick, which hands the view to the activity
    // so its id check can start AddSpecialtyActivity.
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
    EditSpecialtyActivity target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTipTv = null;
    target.mFlexboxLayout = null;
    target.mAddTv = null;

    // Removing the listener breaks the link from the view back to the activity.
    addView.setOnClickListener(null);
    addView = null;
  }
}
