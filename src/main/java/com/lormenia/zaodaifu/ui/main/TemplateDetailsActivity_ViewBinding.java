/*
 * Connects TemplateDetailsActivity to its inflated layout. The constructor finds the views for the
 * five fields by id, checks their types and stores them on the activity, then attaches a listener
 * to each of six clickable views that forwards to the activity's single onClick. Every lookup is
 * required, so a layout missing any id fails here at binding time. unbind reverses all of this and
 * may run only once.
 */
package com.lormenia.zaodaifu.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.widget.MyNestedScrollView;

public class TemplateDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which also marks the binding as cleared.
   */
  private TemplateDetailsActivity target;

  /**
   * The six view fields keep each clickable view so unbind can later remove its listener.
   */
  private View view2131231452;

  private View view2131231445;

  private View view2131231444;

  private View view2131231449;

  private View view2131231446;

  private View view2131231451;

  @UiThread
  public TemplateDetailsActivity_ViewBinding(final TemplateDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is of a different type; the
    // description string names the field in that error.
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'mNestedScrollView'", MyNestedScrollView.class);
    target.mSubtitleTv = Utils.findRequiredViewAsType(source, R.id.subtitle_tv, "field 'mSubtitleTv'", TextView.class);
    target.mNameEt = Utils.findRequiredViewAsType(source, R.id.template_details_name_et, "field 'mNameEt'", EditText.class);
    target.mMedicineStateTv = Utils.findRequiredViewAsType(source, R.id.template_details_medicine_state_tv, "field 'mMedicineStateTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.template_details_rp_rv, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.template_details_select_medicine_state_tv, "method 'onClick'");
    view2131231452 = view;
    // The debouncing listener filters rapid repeated clicks before forwarding to the activity's
    // onClick, which then dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.template_details_edit_medicine_bt, "method 'onClick'");
    view2131231445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.template_details_dosage_tv, "method 'onClick'");
    view2131231444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.template_details_prohibited_tv, "method 'onClick'");
    view2131231449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.template_details_explanation_tv, "method 'onClick'");
    view2131231446 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.template_details_save_bt, "method 'onClick'");
    view2131231451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateDetailsActivity target = this.target;
    // A second call finds target null and throws, so the binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNestedScrollView = null;
    target.mSubtitleTv = null;
    target.mNameEt = null;
    target.mMedicineStateTv = null;
    target.mRecyclerView = null;

    // Removing each listener drops the reference to the activity that it captured, so the views no
    // longer hold the activity.
    view2131231452.setOnClickListener(null);
    view2131231452 = null;
    view2131231445.setOnClickListener(null);
    view2131231445 = null;
    view2131231444.setOnClickListener(null);
    view2131231444 = null;
    view2131231449.setOnClickListener(null);
    view2131231449 = null;
    view2131231446.setOnClickListener(null);
    view2131231446 = null;
    view2131231451.setOnClickListener(null);
    view2131231451 = null;
  }
}
