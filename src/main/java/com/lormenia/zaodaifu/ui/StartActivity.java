/*
 * Shows an introductory pager with one centred image page for each drawable in imageResIds,
 * followed by an inflated last page whose start button opens HomeActivity and closes this screen.
 * initView fills pageViews and only then attaches pagerAdapter. The adapter serves pages straight
 * from that list, so the list must not change afterwards unless the adapter is told.
 */
package com.lormenia.zaodaifu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.util.ImageHelper;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.viewPager)
    ViewPager mViewPager;


    /**
     * Holds the pages in swipe order, and the adapter takes its count and positions from this
     * list: with two image ids there are three pages, at positions 0 to 2.
     */
    private List<View> pageViews = new ArrayList<>();
    private int[] imageResIds = {R.drawable.ic_launcher_1,R.drawable.ic_launcher_1};
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page view is created once and reused. It is added to the container when shown
            // and removed in destroyItem, and the view itself is the key that isViewFromObject
            // checks.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        for (int resId : imageResIds) {
            ImageView imageView = new ImageView(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            imageView.setLayoutParams(layoutParams);
            ImageHelper.loadResource(this, imageView, resId);
            pageViews.add(imageView);
        }
        View view = View.inflate(this, R.layout.layout_item_start, null);
        view.findViewById(R.id.start_bt).setOnClickListener(this);
        pageViews.add(view);
        mViewPager.setAdapter(pagerAdapter);
    }


    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }
}
