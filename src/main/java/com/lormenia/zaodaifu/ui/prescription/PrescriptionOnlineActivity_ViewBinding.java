/*
 * Binds the prescription screen's views to PrescriptionOnlineActivity fields and sends clicks on
 * the details text and the submit button to its onClick. The constructor fills the activity's
 * fields from the source view tree and keeps the two clickable views, so that unbind can later
 * detach their listeners and clear every field. unbind may run only once.
 */
package com.lormenia.zaodaifu.ui.prescription;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;

public class PrescriptionOnlineActivity_ViewBinding implements Unbinder {
	private PrescriptionOnlineActivity activity;

	private View detailsView;
	private View submitView;

	@UiThread
	public PrescriptionOnlineActivity_ViewBinding(final PrescriptionOnlineActivity activity, View source) {
		this.activity = activity;
		activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
		View view;
		// The details text is both a bound field and a click target, so it is looked up once and
		// then cast, not looked up twice.
		view = Utils.findRequiredView(source, R.id.prescription_online_details_tv, "field 'mDetailsTv' and method 'onClick'");
		activity.mDetailsTv = Utils.castView(view, R.id.prescription_online_details_tv, "field 'mDetailsTv'", TextView.class);
		this.detailsView = view;
		// A debouncing listener ignores further clicks until the main thread has run its re-enable
		// step, so a fast double tap reaches onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				activity.onClick(v);
			}
		});
		activity.mTotalPriceTv = Utils.findRequiredViewAsType(source, R.id.prescription_online_total_price_tv, "field 'mTotalPriceTv'", TextView.class);
		view = Utils.findRequiredView(source, R.id.prescription_online_submit_bt, "method 'onClick'");
		this.submitView = view;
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
		PrescriptionOnlineActivity activity = this.activity;
		// A second call finds the activity reference already cleared and throws.
		if (activity == null) {
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			this.activity = null;
			activity.mRecyclerView = null;
			activity.mDetailsTv = null;
			activity.mTotalPriceTv = null;
			this.detailsView.setOnClickListener(null);
			this.detailsView = null;
			this.submitView.setOnClickListener(null);
			this.submitView = null;
		}
	}
}
