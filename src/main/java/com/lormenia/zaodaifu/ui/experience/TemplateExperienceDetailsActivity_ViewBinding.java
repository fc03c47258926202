/*
 * Looks up the five views of the experience details layout and stores them in the activity's
 * fields, throwing if a required id is missing or has the wrong type. unbind clears those fields
 * and the stored target, so the activity no longer references its views. Calling unbind twice
 * throws IllegalStateException.
 */
package com.lormenia.zaodaifu.ui.experience;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.widget.MyNestedScrollView;

public class TemplateExperienceDetailsActivity_ViewBinding implements Unbinder {
  private TemplateExperienceDetailsActivity target;

  @UiThread
  public TemplateExperienceDetailsActivity_ViewBinding(TemplateExperienceDetailsActivity target,
      View source) {
    this.target = target;

    // The layout must contain a MyNestedScrollView, because the activity attaches that widget's
    // own scroll-listener interface to this field.
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'mNestedScrollView'", MyNestedScrollView.class);
    target.mSubtitleTv = Utils.findRequiredViewAsType(source, R.id.subtitle_tv, "field 'mSubtitleTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mUsageTv = Utils.findRequiredViewAsType(source, R.id.details_usage_tv, "field 'mUsageTv'", TextView.class);
    target.mExplanationTv = Utils.findRequiredViewAsType(source, R.id.details_explanation_tv, "field 'mExplanationTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateExperienceDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so any later unbind call fails at the check above.
    this.target = null;

    target.mNestedScrollView = null;
    target.mSubtitleTv = null;
    target.mRecyclerView = null;
    target.mUsageTv = null;
    target.mExplanationTv = null;
  }
}
