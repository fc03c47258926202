/*
 * Connects SettingActiveTimeActivity to its layout. The constructor assigns the switch, the
 * container and the two hour labels to the activity's fields, and routes clicks on both labels to
 * activity.onClick. The two label views are also kept here so that unbind can detach their
 * listeners.
 */
package com.lormenia.zaodaifu.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.widget.SwitchView;

public class SettingActiveTimeActivity_ViewBinding implements Unbinder {
  private SettingActiveTimeActivity activity;

  private View startTimeView;

  private View endTimeView;

  @UiThread
  public SettingActiveTimeActivity_ViewBinding(final SettingActiveTimeActivity activity,
      View source) {
    this.activity = activity;
    View view;
    activity.mSwitchView = Utils.findRequiredViewAsType(source, R.id.setting_active_time_sv, "field 'mSwitchView'", SwitchView.class);
    activity.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.setting_active_time_ll, "field 'mLinearLayout'", LinearLayout.class);
    // The label is looked up as a plain View first, so the same reference can receive the click
    // listener and be cast for the field. A missing id or wrong type throws with the given field
    // description.
    view = Utils.findRequiredView(source, R.id.setting_active_time_start_tv, "field 'mStartTimeTv' and method 'onClick'");
    activity.mStartTimeTv = Utils.castView(view, R.id.setting_active_time_start_tv, "field 'mStartTimeTv'", TextView.class);
    startTimeView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a quick
    // double tap opens only one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_active_time_end_tv, "field 'mEndTimeTv' and method 'onClick'");
    activity.mEndTimeTv = Utils.castView(view, R.id.setting_active_time_end_tv, "field 'mEndTimeTv'", TextView.class);
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActiveTimeActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    target.mSwitchView = null;
    target.mLinearLayout = null;
    target.mStartTimeTv = null;
    target.mEndTimeTv = null;
    // Removing the listeners drops the anonymous classes' references to the activity.
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
  }
}
