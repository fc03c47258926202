/*
 * Binds the tip text and the list of the experience template list layout into the activity. Clicks
 * on the clear view go to the activity's onClick through a debouncing listener that drops rapid
 * repeats. The clear view is kept in clearView only so unbind can detach that listener, because
 * the activity has no field for it. After unbind, the target and its view fields are null, and a
 * second call throws.
 */
package com.lormenia.zaodaifu.ui.experience;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;

public class TemplateExperienceListActivity_ViewBinding implements Unbinder {
  private TemplateExperienceListActivity target;

  private View clearView;

  @UiThread
  public TemplateExperienceListActivity_ViewBinding(TemplateExperienceListActivity target,
      View source) {
    this.target = target;

    target.mTipTv = Utils.findRequiredViewAsType(source, R.id.template_empirical_list_tip_tv, "field 'mTipTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.template_empirical_list_clear_tv, "method 'onClick'");
    clearView = view;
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
    TemplateExperienceListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTipTv = null;
    target.mRecyclerView = null;

    clearView.setOnClickListener(null);
    clearView = null;
  }
}
