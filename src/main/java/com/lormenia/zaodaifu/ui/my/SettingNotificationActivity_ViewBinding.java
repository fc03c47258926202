/*
 * Connects SettingNotificationActivity to its layout by looking up the voice and vibrate
 * SwitchViews by id and assigning them to the activity's fields; a missing or mistyped view throws
 * during binding. unbind clears both fields and throws if called a second time.
 */
package com.lormenia.zaodaifu.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.widget.SwitchView;

public class SettingNotificationActivity_ViewBinding implements Unbinder {
  private SettingNotificationActivity activity;

  @UiThread
  public SettingNotificationActivity_ViewBinding(SettingNotificationActivity activity,
      View source) {
    this.activity = activity;
    activity.mVoiceSv = Utils.findRequiredViewAsType(source, R.id.setting_notification_voice_sv, "field 'mVoiceSv'", SwitchView.class);
    activity.mVibrateSv = Utils.findRequiredViewAsType(source, R.id.setting_notification_vibrate_sv, "field 'mVibrateSv'", SwitchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingNotificationActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the activity reference first is what makes a repeated unbind fail.
    this.activity = null;
    target.mVoiceSv = null;
    target.mVibrateSv = null;
  }
}
