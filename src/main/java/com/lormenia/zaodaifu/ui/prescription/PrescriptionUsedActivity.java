/*
 * Shows two tabbed pages of prescriptions, a template list and a used-prescription list, and hands
 * both the medicine state from the launching intent. initView builds the pager adapter and links
 * it to the tab layout. It then widens the spacing between tabs once the tab views exist.
 */
package com.lormenia.zaodaifu.ui.prescription;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.adapter.TabPagerAdapter;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.util.DensityUtil;
import com.lormenia.zaodaifu.fragment.TemplateListFragment;
import com.lormenia.zaodaifu.fragment.TemplateUsedFragment;

public class PrescriptionUsedActivity extends BaseActivity {
	@BindView(R.id.tabLayout) TabLayout mTabLayout;
	@BindView(R.id.viewPager) ViewPager mViewPager;
	private String medicineState;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_prescription_used;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.prescription_used);
	}

	@Override
	protected void initView() {
		final TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
		TemplateListFragment fragment1 = new TemplateListFragment();
		TemplateUsedFragment fragment2 = new TemplateUsedFragment();

		// Both fragments receive the same Bundle instance, and when the extra is absent the stored
		// value is null.
		if (getIntent() != null) {
			medicineState = getIntent().getStringExtra("medicine_state");
			Bundle bundle = new Bundle();
			bundle.putString("medicine_state", medicineState);
			fragment1.setArguments(bundle);
			fragment2.setArguments(bundle);
        }

		adapter.addFragment(fragment1, "处方模板");
		adapter.addFragment(fragment2, "历史处方");

		// With two pages, a limit of one keeps the other page's fragment alive while either page
		// is shown.
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setAdapter(adapter);
		mTabLayout.setupWithViewPager(mViewPager);
		// This must follow setupWithViewPager, which creates the tab views that this step adjusts.
		setupTabSpacing(mTabLayout);
	}

	public void setupTabSpacing(final TabLayout tabLayout) {
		// The work is posted so the margins are applied after the tab layout has built its child
		// views.
		tabLayout.post(new Runnable() {
			@Override
			public void run() {
				// The tab layout's first child is taken as the strip holding one view per tab, and
				// each tab gets 30 dp on both sides. If that cast or a layout-params cast fails,
				// the exception is printed and the spacing stays as it was.
				try {
					//拿到tabLayout的mTabStrip属性

					LinearLayout mTabStrip = (LinearLayout)tabLayout.getChildAt(0);

					for(int i = 0; i < mTabStrip.getChildCount(); i++)
					{
						View tabView = mTabStrip.getChildAt(i);

						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();

						params.leftMargin = DensityUtil.dp2px(PrescriptionUsedActivity.this, 30.0F);
						params.rightMargin = DensityUtil.dp2px(PrescriptionUsedActivity.this, 30.0F);

						tabView.setLayoutParams(params);
						tabView.invalidate();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}
