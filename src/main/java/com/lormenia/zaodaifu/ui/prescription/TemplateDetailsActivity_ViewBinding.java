/*
 * Binds TemplateDetailsActivity's five view fields from its layout and sends clicks on six other
 * views to the activity's single onClick, which tells them apart by view id. Each clickable view
 * is kept in a field only so that unbind can remove its listener. unbind clears the activity's
 * fields and those references once, and it throws on a second call.
 */
package com.lormenia.zaodaifu.ui.prescription;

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
	private TemplateDetailsActivity activity;

	private View selectStateView;
	private View editMedicineView;
	private View dosageView;
	private View prohibitedView;
	private View explanationView;
	private View saveView;

	@UiThread
	public TemplateDetailsActivity_ViewBinding(final TemplateDetailsActivity activity, View source) {
		this.activity = activity;
		// Each lookup throws at construction if the id is missing or the view is of a different
		// type, with a message naming the field.
		activity.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'mNestedScrollView'", MyNestedScrollView.class);
		activity.mSubtitleTv = Utils.findRequiredViewAsType(source, R.id.subtitle_tv, "field 'mSubtitleTv'", TextView.class);
		activity.mNameEt = Utils.findRequiredViewAsType(source, R.id.template_details_name_et, "field 'mNameEt'", EditText.class);
		activity.mMedicineStateTv = Utils.findRequiredViewAsType(source, R.id.template_details_medicine_state_tv, "field 'mMedicineStateTv'", TextView.class);
		activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.template_details_rp_rv, "field 'mRecyclerView'", RecyclerView.class);
		View view;
		// The clickable views are looked up as plain View because they only get a listener and are
		// not assigned to a field.
		view = Utils.findRequiredView(source, R.id.template_details_select_medicine_state_tv, "method 'onClick'");
		this.selectStateView = view;
		// A debouncing listener ignores a click that comes before the previous one has finished
		// dispatching, so a double tap reaches onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				activity.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.template_details_edit_medicine_bt, "method 'onClick'");
		this.editMedicineView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				activity.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.template_details_dosage_tv, "method 'onClick'");
		this.dosageView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				activity.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.template_details_prohibited_tv, "method 'onClick'");
		this.prohibitedView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				activity.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.template_details_explanation_tv, "method 'onClick'");
		this.explanationView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				activity.onClick(v);
			}
		});
		// A click on the save button leads to the add request or the update request in the
		// activity.
		view = Utils.findRequiredView(source, R.id.template_details_save_bt, "method 'onClick'");
		this.saveView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				activity.onClick(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		TemplateDetailsActivity activity = this.activity;
		// A second unbind finds the activity reference already null and throws instead of touching
		// the views again.
		if (activity == null) {
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			this.activity = null;
			activity.mNestedScrollView = null;
			activity.mSubtitleTv = null;
			activity.mNameEt = null;
			activity.mMedicineStateTv = null;
			activity.mRecyclerView = null;
			// Removing the listeners means the anonymous listeners, which hold the activity, can
			// no longer be reached through the views.
			this.selectStateView.setOnClickListener(null);
			this.selectStateView = null;
			this.editMedicineView.setOnClickListener(null);
			this.editMedicineView = null;
			this.dosageView.setOnClickListener(null);
			this.dosageView = null;
			this.prohibitedView.setOnClickListener(null);
			this.prohibitedView = null;
			this.explanationView.setOnClickListener(null);
			this.explanationView = null;
			this.saveView.setOnClickListener(null);
			this.saveView = null;
		}
	}
}
