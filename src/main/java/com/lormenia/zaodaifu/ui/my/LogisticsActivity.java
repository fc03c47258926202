/*
 * Shows a timeline of logistics steps in a RecyclerView, wrapped in a HeaderViewAdapter that adds
 * a header view above the rows. Rows come from a fixed array of six step texts, each turned into a
 * Logistics entry with the same time. The first row is drawn as a large "over" dot with its top
 * connector hidden, and every other row as a small normal dot. initView creates the adapter
 * through initAdapter, and loadSteps then fills the list and hands it to that adapter.
 */
package com.lormenia.zaodaifu.ui.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.model.Logistics;
import com.lormenia.zaodaifu.util.DensityUtil;
import com.lormenia.zaodaifu.widget.HeaderViewAdapter;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreAdapter2;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 物流信息
 */

public class LogisticsActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private LoadMoreAdapter2<Logistics> adapter;
    private List<Logistics> logisticsList = new ArrayList<>();

    /**
     * Each text becomes one row, in array order, so the first entry is drawn as the highlighted
     * step.
     */
    private String[] stepTexts = {
            "【北京鸿运良乡站】的【010058.269】正在派件",
            "快件在【武汉分拨中心】装车,正发往【晋江分拨中心】",
            "快件到达【潍坊市中转部】,上一站是【】",
            "【北京鸿运良乡站】的【010058.269】正在派件",
            "快件在【相城中转仓】装车,正发往【无锡分拨中心】",
            "快件在【相城中转仓】装车,正发往【无锡分拨中心】已签收,签收人是【张三】,签收网点是【忻州原平】"
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.logistics);

        // loadSteps calls adapter.setData, so the adapter built by initAdapter from initView
        // must already exist when this line runs.
        loadSteps();
    }

    @Override
    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Creates the adapter, which must happen before the wrapper below captures it.
        initAdapter();

        HeaderViewAdapter headerViewAdapter = new HeaderViewAdapter(adapter);
        mRecyclerView.setAdapter(headerViewAdapter);

        View headerView = View.inflate(this, R.layout.layout_logistics_header, null);
        headerViewAdapter.addHeader(headerView);
    }

    private void initAdapter() {
        adapter = new LoadMoreAdapter2<Logistics>(this, logisticsList, false) {
            @Override
            protected void bindItem(LoadMoreViewHolder holder, Logistics item, int position) {
                View stepView = holder.getView(R.id.item_step_view_0);
                View dotView = holder.getView(R.id.item_step_view);
                // Row 0 hides the connector above it and gets a 20dp dot with step_over. Every
                // later row shows the connector and gets a 12dp dot with step_normal.
                if (position == 0) {
                    stepView.setVisibility(View.INVISIBLE);
                    // Replacing the layout params also drops any margins or gravity the item
                    // layout gave the dot, because new LinearLayout.LayoutParams carry only width
                    // and height.
                    dotView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dp2px(LogisticsActivity.this, 20.0F), DensityUtil.dp2px(LogisticsActivity.this, 20.0F)));
                    dotView.setBackgroundResource(R.drawable.step_over);
                } else {
                    stepView.setVisibility(View.VISIBLE);
                    dotView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dp2px(LogisticsActivity.this, 12.0F), DensityUtil.dp2px(LogisticsActivity.this, 12.0F)));
                    dotView.setBackgroundResource(R.drawable.step_normal);
                }
                holder.setText(R.id.item_title_tv, item.getContent());
                holder.setText(R.id.item_time_tv, item.getTime());
            }

            @Override
            protected int getLayoutId() {
                return R.layout.item_recycler_logistics;
            }
        };
    }

    /**
     * The list is filled once, so calling this again would append a duplicate set of six rows.
     */
    private void loadSteps() {
        for (int i = 0; i < stepTexts.length; i++) {
            Logistics logistics = new Logistics();
            logistics.setTime("2016-6-28 15:13:02");
            logistics.setContent(stepTexts[i]);
            logisticsList.add(logistics);
        }

        adapter.setData(logisticsList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logistics;
    }
}
