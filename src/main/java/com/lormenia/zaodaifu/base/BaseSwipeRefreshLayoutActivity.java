package com.lormenia.zaodaifu.base;

import android.support.v4.widget.SwipeRefreshLayout;

import com.lormenia.zaodaifu.R;

/**
 * A BaseActivity with pull-to-refresh (R.id.swipeRefreshLayout in the layout) and paging state.
 * The first refresh starts from initData. loadState is 1 while a refresh loads page 1, and 2
 * once it has ended, so later pages are appended.
 */
public abstract class BaseSwipeRefreshLayoutActivity extends BaseActivity {

    protected int pageNum = 1;
    protected int loadState = 1;

    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(() -> onRefresh());
    }

    @Override
    protected void initData() {
        onRefresh();
    }

    protected void onRefresh() {
        pageNum = 1;
        loadState = 1;
        swipeRefreshLayout.setRefreshing(true);
        loadData();
    }

    protected void loadData() {
    }

    /**
     * Ends the refresh.
     */
    protected void hideRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
        loadState = 2;
    }
}
