/*
 * Binds the tab layout and the view pager of PrescriptionUsedActivity from its view tree and
 * clears them on unbind. A missing view, or one of the wrong type, fails at construction with a
 * message naming the field. unbind throws if it is called a second time.
 */
package com.lormenia.zaodaifu.ui.prescription;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;

public class PrescriptionUsedActivity_ViewBinding implements Unbinder {
	private PrescriptionUsedActivity activity;

	@UiThread
	public PrescriptionUsedActivity_ViewBinding(PrescriptionUsedActivity activity, View source) {
		this.activity = activity;
		activity.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
		activity.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		PrescriptionUsedActivity activity = this.activity;
		if (activity == null) {
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			this.activity = null;
			activity.mTabLayout = null;
			activity.mViewPager = null;
		}
	}
}
