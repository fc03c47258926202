/*
 * Shows two short prescription lists, created and used, stacked inside one scroll view, each with
 * a link to its full list screen. initView first calls initAdapters, which builds both adapters,
 * and only then attaches them to the two RecyclerViews. loadData fills the shared lists and pushes
 * them into those adapters, so the adapters must already exist when it runs. Scrolling the outer
 * view calls updateTitleAlpha, which fades the toolbar title in as the subtitle scrolls out of
 * sight.
 */
package com.lormenia.zaodaifu.ui.prescription;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.fragment.dialog.PrescriptionTemplateDialog;
import com.lormenia.zaodaifu.model.Prescription;
import com.lormenia.zaodaifu.widget.MyNestedScrollView;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreAdapter2;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 处方管理列表：已创建处方、已使用处方
 */
public class PrescriptionListActivity extends BaseActivity implements View.OnClickListener {

    //已创建处方
    @BindView(R.id.prescription_created_rv)
    RecyclerView mCreatedRv;

    //已使用处方
    @BindView(R.id.prescription_used_rv)
    RecyclerView mUsedRv;

    /**
     * Outer scroller for both lists; its scroll offset drives the toolbar title fade.
     */
    @BindView(R.id.nestedScrollView)
    MyNestedScrollView mNestedScrollView;

    /**
     * Only its bottom edge is used, as the scroll distance at which the title reaches full
     * opacity.
     */
    @BindView(R.id.subtitle_tv)
    TextView mSubtitleTv;

    /**
     * Built in initAdapters, so they are null until that method has run.
     */
    private LoadMoreAdapter2<Prescription> createdAdapter;
    private LoadMoreAdapter2<Prescription> usedAdapter;

    /**
     * Each adapter is constructed on its list and refreshed with the same list in loadData.
     */
    private List<Prescription> createdList = new ArrayList<>();
    private List<Prescription> usedList = new ArrayList<>();

    private LinearLayoutManager createdLayoutManager;
    private LinearLayoutManager usedLayoutManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prescription_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, and relies on createdAdapter and usedAdapter already being
        // built.
        loadData();
    }

    @Override
    protected void initView() {
        // Must come before the setAdapter calls below, since this is where both adapters are
        // created.
        initAdapters();

        // Vertical scrolling is turned off so that the whole list lays out inside
        // MyNestedScrollView and the outer view does all the scrolling.
        createdLayoutManager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mCreatedRv.setLayoutManager(createdLayoutManager);
        mCreatedRv.setAdapter(createdAdapter);

        // Same non-scrolling layout manager as the created list, for the same reason.
        usedLayoutManager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mUsedRv.setLayoutManager(usedLayoutManager);
        mUsedRv.setAdapter(usedAdapter);

        mNestedScrollView.setOnScrollChangeListener(new MyNestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                updateTitleAlpha(scrollY);
            }
        });
    }

    /**
     * Maps the scroll offset linearly to alpha between 0 and 255 until the offset passes the
     * subtitle's bottom edge. For example, with maxY 200 and a scroll of 100 the alpha is 100 /
     * 200 * 255 = 127; any scroll beyond 200 gives full white.
     */
    public void updateTitleAlpha(int mScrollY) {
        int maxY = mSubtitleTv.getBottom();
        if (mScrollY <= maxY) {
            // The float cast keeps the division from truncating to 0 for every offset below maxY.
            int colorAlpha = (int) ((float) mScrollY / maxY * 255);
            toolbarTitleTv.setTextColor(Color.argb(colorAlpha, 255, 255, 255));
        }else {
            toolbarTitleTv.setTextColor(Color.argb(255, 255, 255, 255));
        }
    }

    private void initAdapters() {

        // Both adapters use the same row layout; only the detail link is bound, and it opens a
        // PrescriptionTemplateDialog whatever row was tapped.
        createdAdapter =  new LoadMoreAdapter2<Prescription>(this, createdList, false) {

            @Override
            protected int getLayoutId() {
                return R.layout.item_recycler_prescrition_2;
            }

            @Override
            protected void bindItem(LoadMoreViewHolder holder, Prescription item, int position) {
                final View detailsTv = holder.getView(R.id.item_details_tv);

                detailsTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new PrescriptionTemplateDialog().show(getSupportFragmentManager());
                    }
                });
            }
        };

        usedAdapter =  new LoadMoreAdapter2<Prescription>(this, usedList, false) {

            @Override
            protected int getLayoutId() {
                return R.layout.item_recycler_prescrition_2;
            }

            @Override
            protected void bindItem(LoadMoreViewHolder holder, Prescription item, int position) {
                final View detailsTv = holder.getView(R.id.item_details_tv);

                detailsTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new PrescriptionTemplateDialog().show(getSupportFragmentManager());
                    }
                });
            }
        };

    }

    /**
     * Reached through the generated binding for the two "more" links; each link opens the full
     * screen for its list.
     */
    @Override
    @OnClick({R.id.prescription_created_more_tv, R.id.prescription_used_more_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prescription_created_more_tv:
                startActivity(new Intent(this, PrescriptionCreatedActivity.class));
                break;
            case R.id.prescription_used_more_tv:
                startActivity(new Intent(this, PrescriptionUsedActivity.class));
                break;
        }
    }

    private void loadData() {
        // Adds five new empty Prescription objects, and each object is shared by both lists.
        for (int i = 0; i < 5; i++) {
            Prescription prescription = new Prescription();
            createdList.add(prescription);
            usedList.add(prescription);
        }
        createdAdapter.setData(createdList);
        usedAdapter.setData(usedList);
    }

}
