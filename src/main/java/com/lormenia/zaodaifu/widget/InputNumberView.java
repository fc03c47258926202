/*
 * Shows a list of Item objects in a six-column grid inside a FrameLayout that inflates
 * layout_input_view. onFinishInflate finds the RecyclerView, builds the adapter and attaches it.
 * setItems later replaces the data.
 */
package com.lormenia.zaodaifu.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.model.Item;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreAdapter2;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc :输入列表
 */

public class InputNumberView extends FrameLayout {

    private RecyclerView recyclerView;
    private Context context;
    private List<Item> items = new ArrayList<>();
    private LoadMoreAdapter2<Item> adapter;

    public InputNumberView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }

    public InputNumberView(@NonNull Context context) {
        this(context, null);
    }

    public InputNumberView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        inflate(context, R.layout.layout_input_view, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recyclerView = findViewById(R.id.recyclerView);
        // Six cells per row; items fill the grid row by row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 6));

        initAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void initAdapter() {
        adapter = new LoadMoreAdapter2<Item>(context, items, false) {
            @Override
            protected void bindItem(LoadMoreViewHolder helper, Item item, int position) {
                TextView textView = helper.getView(R.id.item_text_tv);
                // The selected flag lets the cell's selector-based styling show which item is
                // chosen.
                textView.setSelected(item.isSelected());
                textView.setText(item.getTitle());
            }

            @Override
            protected int getLayoutId() {
                return R.layout.item_recycler_input_view;
            }
        };
    }

    /**
     * A null list is ignored and the current items stay. Otherwise this view holds the caller's
     * own list, which is handed to the adapter. The adapter only exists after onFinishInflate has
     * run.
     */
    public void setItems(List<Item> list) {
        if (list == null) return;
        items = list;
        adapter.setData(items);
    }
}
