package com.lormenia.zaodaifu.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;

public class InviteActivity_ViewBinding implements Unbinder {
  private InviteActivity target;

  private View shareBtView;

  @UiThread
  public InviteActivity_ViewBinding(final InviteActivity target, View source) {
    this.target = target;

    View view;
    target.mInviteLl = Utils.findRequiredViewAsType(source, R.id.invite_ll, "field 'mInviteLl'", LinearLayout.class);
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.invite_avatar_iv, "field 'mAvatarIv'", ImageView.class);
    target.mDescTv = Utils.findRequiredViewAsType(source, R.id.invite_desc_tv, "field 'mDescTv'", TextView.class);
    target.mJobTitleTv = Utils.findRequiredViewAsType(source, R.id.invite_job_title_tv, "field 'mJobTitleTv'", TextView.class);
    target.mQrCodeIv = Utils.findRequiredViewAsType(source, R.id.invite_qr_code_iv, "field 'mQrCodeIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.invite_share_bt, "method 'onClick'");
    shareBtView = view;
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
    InviteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInviteLl = null;
    target.mAvatarIv = null;
    target.mDescTv = null;
    target.mJobTitleTv = null;
    target.mQrCodeIv = null;

    shareBtView.setOnClickListener(null);
    shareBtView = null;
  }
}
