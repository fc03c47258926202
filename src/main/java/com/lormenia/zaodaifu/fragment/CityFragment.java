/*
 * Shows a vertical list of City names, one row per item, and reports a tapped row's position and
 * City to the registered OnCitySelectListener. The list must be set with setCities before initView
 * runs, because setupAdapter hands that list object to the adapter only once. With no listener
 * set, taps do nothing.
 */
package com.lormenia.zaodaifu.fragment;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseFragment;
import com.lormenia.zaodaifu.model.City;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreAdapter2;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CityFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private List<City> cities = new ArrayList<>();
    private LoadMoreAdapter2<City> adapter;
    private OnCitySelectListener selectListener;

    @Override
    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        setupAdapter();
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    }

    private void setupAdapter() {
        // A null list passed to setCities is replaced with an empty one, so the adapter and the
        // click lookup below always have a list to read.
        if (cities == null) {
            cities = new ArrayList<>();
        }

        adapter = new LoadMoreAdapter2<City>(getActivity(), cities, false) {
            @Override
            protected void bindItem(LoadMoreViewHolder holder, City item, int position) {
                holder.setText(R.id.item_tv, item.getName());
            }

            @Override
            protected int getLayoutId() {
                return R.layout.item_recycler_address;
            }
        };

        adapter.setOnItemClickListener(new LoadMoreAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                if (selectListener != null) {
                    // The position indexes straight into the cities field, so it relies on the
                    // adapter's rows matching this list's order.
                    selectListener.onCitySelected(position, cities.get(position));
                }
            }
        });
    }

    /**
     * Only stores the reference; it reaches the adapter only if called before initView builds it
     * in setupAdapter.
     */
    public void setCities(List<City> cities) {
        this.cities = cities;
    }

    public void setSelectListener(OnCitySelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_address;
    }

    /**
     * Implemented by the host to receive the tapped row's position and its City; it is only called
     * while a listener is set.
     */
    public interface OnCitySelectListener {
        void onCitySelected(int position, City city);
    }
}
