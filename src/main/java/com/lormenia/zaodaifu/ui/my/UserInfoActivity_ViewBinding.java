/*
 * Links UserInfoActivity's annotated fields to the views in its layout, and sends clicks on four
 * views to its onClick. It keeps those views so unbind can detach their listeners and clear the
 * activity's references.
 */
package com.lormenia.zaodaifu.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;
import com.google.android.flexbox.FlexboxLayout;

/**
 * Holds the target and the four clickable views from construction until unbind, which may run only
 * once.
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  private View viewAvatar;

  private View viewEditIntroduction;

  private View viewEditSpecialty;

  private View viewExit;

  /**
   * Any missing view or wrong view type fails here through the findRequired helpers. The target's
   * fields are set before listeners are attached.
   */
  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.user_info_avatar_iv, "field 'mAvatarIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.user_info_name_tv, "field 'mNameTv'", TextView.class);
    target.mGenderTv = Utils.findRequiredViewAsType(source, R.id.user_info_gender_tv, "field 'mGenderTv'", TextView.class);
    target.mJobTitleTv = Utils.findRequiredViewAsType(source, R.id.user_info_job_title_tv, "field 'mJobTitleTv'", TextView.class);
    target.mWorkTv = Utils.findRequiredViewAsType(source, R.id.user_info_work_tv, "field 'mWorkTv'", TextView.class);
    target.mFlexboxLayout = Utils.findRequiredViewAsType(source, R.id.flexboxLayout, "field 'mFlexboxLayout'", FlexboxLayout.class);
    target.mIntroductionTv = Utils.findRequiredViewAsType(source, R.id.user_info_introduction_tv, "field 'mIntroductionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_info_avatar_rl, "method 'onClick'");
    viewAvatar = view;
    // Debounced listeners drop rapid repeat taps, so a double tap does not start two pickers or
    // two edit screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_edit_specialty_ll, "method 'onClick'");
    viewEditSpecialty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_edit_introduction_ll, "method 'onClick'");
    viewEditIntroduction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_exit_tv, "method 'onClick'");
    viewExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * A second call throws because target is already null. Listeners are removed so the views no
   * longer point at the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarIv = null;
    target.mNameTv = null;
    target.mGenderTv = null;
    target.mJobTitleTv = null;
    target.mWorkTv = null;
    target.mFlexboxLayout = null;
    target.mIntroductionTv = null;

    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
    viewEditSpecialty.setOnClickListener(null);
    viewEditSpecialty = null;
    viewEditIntroduction.setOnClickListener(null);
    viewEditIntroduction = null;
    viewExit.setOnClickListener(null);
    viewExit = null;
  }
}
