/*
 * Shows one Experience passed in the intent: its name as a subtitle, its recipe as a two-column
 * grid of medicine names and dosages, and its usage and purpose texts. The toolbar title starts
 * transparent and fades in as the page scrolls toward the subtitle's bottom edge. The 引用 button
 * returns RESULT_OK, which lets the caller treat the item shown as chosen.
 */
package com.lormenia.zaodaifu.ui.experience;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.model.Experience;
import com.lormenia.zaodaifu.model.Medicine;
import com.lormenia.zaodaifu.widget.MyNestedScrollView;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreAdapter2;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TemplateExperienceDetailsActivity extends BaseActivity {

    @BindView(R.id.nestedScrollView)
    MyNestedScrollView mNestedScrollView;
    @BindView(R.id.subtitle_tv)
    TextView mSubtitleTv;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.details_usage_tv)
    TextView mUsageTv;
    @BindView(R.id.details_explanation_tv)
    TextView mExplanationTv;

    private List<Medicine> medicines = new ArrayList<>();
    private LoadMoreAdapter2<Medicine> adapter;
    private Experience experience;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        // The button is installed before the null check, so it still works when no experience
        // arrived.
        setMenu("引用", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        if(getIntent() != null && getIntent().getExtras() != null) {
            experience = (Experience) getIntent().getExtras().getSerializable("experience");
        }

        // Without an experience, the rest of the page is left unfilled and no scroll listener is
        // set.
        if(experience == null) {
            return;
        }

        setToolbarTitle(experience.getName());
        // 标题初始透明，随滚动逐渐显示
        toolbarTitleTv.setTextColor(Color.TRANSPARENT);
        mSubtitleTv.setText(experience.getName());
        // Assigned before initAdapter, so the adapter is built over the recipe list instead of the
        // empty initial list.
        medicines = experience.getRecipe();

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        initAdapter();
        mRecyclerView.setAdapter(adapter);

        mUsageTv.setText(experience.getUsage());
        mExplanationTv.setText(experience.getPurpose());

        mNestedScrollView.setOnScrollChangeListener(new MyNestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Only the vertical offset matters for the title fade.
                updateTitleAlpha(scrollY);
            }
        });
    }

    /**
     * Maps the scroll offset to title opacity. With the subtitle's bottom at 200 px, scrollY 100
     * gives alpha (int)(0.5 × 255) = 127, and any offset past 200 stays fully opaque black.
     */
    public void updateTitleAlpha(int scrollY) {
        int max = mSubtitleTv.getBottom();
        // If the subtitle's bottom is 0, scrollY 0 computes 0/0 as NaN, which the int cast turns
        // into 0, so the title stays transparent instead of throwing.
        if(scrollY <= max) {
            toolbarTitleTv.setTextColor(Color.argb((int) ((float) scrollY / max * 255), 0, 0, 0));
        }else {
            toolbarTitleTv.setTextColor(Color.argb(255, 0, 0, 0));
        }
    }

    private void initAdapter() {
        adapter = new LoadMoreAdapter2<Medicine>(this, medicines, false) {
            @Override
            protected void bindItem(LoadMoreViewHolder viewHolder, Medicine model, int p) {
                // Each grid cell shows one medicine's name, with its dosage and units on the line
                // below.
                viewHolder.setText(R.id.item_title_tv, model.getMedicine_name());
                viewHolder.setText(R.id.item_dosage_tv, model.getDosage() + model.getDosage_units());
            }

            @Override
            protected int getLayoutId() {
                return R.layout.item_recycler_rp;
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_template_experience_details;
    }

}
