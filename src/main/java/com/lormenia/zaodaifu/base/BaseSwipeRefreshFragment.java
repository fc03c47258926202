package com.lormenia.zaodaifu.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.lormenia.zaodaifu.R;

/**
 * A BaseFragment with pull-to-refresh (R.id.swipeRefreshLayout in the layout) and paging state.
 * The first refresh starts once initView has run. loadState is 1 while a refresh loads page 1,
 * and 2 once it has ended, so later pages are appended.
 */
public abstract class BaseSwipeRefreshFragment extends BaseFragment {

    protected int pageNum = 1;
    protected int loadState = 1;

    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onRefresh();
    }

    @Override
    protected void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(() -> onRefresh());
    }

    protected void onRefresh() {
        pageNum = 1;
        loadState = 1;
        swipeRefreshLayout.setRefreshing(true);
        loadData();
    }

    protected abstract void loadData();

    /**
     * Ends the refresh.
     */
    protected void hideRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
        loadState = 2;
    }
}
