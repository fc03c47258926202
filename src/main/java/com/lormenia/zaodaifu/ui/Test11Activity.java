/*
 * Displays three empty Item rows in a RecyclerView, wrapped so that a header layout sits above the
 * rows and a footer below them. initView builds the LoadMoreAdapter2 and hands it to a
 * HeaderViewAdapter, while onCreate fills items and pushes them to that adapter.
 */
package com.lormenia.zaodaifu.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.model.Item;
import com.lormenia.zaodaifu.widget.HeaderViewAdapter;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreAdapter2;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreViewHolder;

import java.util.ArrayList;
import java.util.List;

public class Test11Activity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private LoadMoreAdapter2<Item> adapter;
    private List<Item> items = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadItems calls adapter.setItems, so the adapter built in initAdapter must already exist
        // when this runs.
        loadItems();
    }

    @Override
    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        initAdapter();



        // The RecyclerView receives the wrapper, and the header and footer views are added to that
        // wrapper after it is set.
        HeaderViewAdapter headerViewAdapter = new HeaderViewAdapter(adapter);
        mRecyclerView.setAdapter(headerViewAdapter);

        View headerView = View.inflate(this,R.layout.layout_prescription_online_header,null);
        View footView = View.inflate(this,R.layout.layout_prescription_online_footer,null);

        headerViewAdapter.addHeader(headerView);
        headerViewAdapter.addFooter(footView);
    }

    private void initAdapter() {
        adapter = new LoadMoreAdapter2<Item>(this, items, false) {

            @Override
            protected void bindItem(LoadMoreViewHolder holder, Item item, int position) {
                // Every row shows its item_explanation_ll section; the Item and position are not
                // read.
                holder.getView(R.id.item_explanation_ll).setVisibility(View.VISIBLE);
            }

            @Override
            protected int getLayoutId() {
                return R.layout.item_recycler_prescription_online;
            }
        };
    }
    /**
     * Each call appends three new Items to the shared items list, so a second call would leave six
     * rows.
     */
    private void loadItems() {
        for (int i = 0; i < 3; i++) {
            Item item = new Item();
            items.add(item);
        }
        adapter.setData(items);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_11;
    }
}
