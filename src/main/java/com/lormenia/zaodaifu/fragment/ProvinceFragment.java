/*
 * Shows provinces in a vertical list with dividers and reports a tapped row's position and
 * province to a listener. The caller supplies the list through setProvinces and the listener
 * through setOnProvinceSelectedListener. initView builds the adapter from whichever list is held
 * at that moment, so setProvinces should come before the view is set up.
 */
package com.lormenia.zaodaifu.fragment;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseFragment;
import com.lormenia.zaodaifu.model.Province;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreAdapter2;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ProvinceFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private LoadMoreAdapter2<Province> adapter;
    /**
     * Starts empty, so the adapter always gets a list even if setProvinces is never called.
     */
    private List<Province> provinces = new ArrayList<>();
    private OnProvinceSelectedListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_address;
    }

    @Override
    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        setupAdapter();
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL));
    }

    /**
     * Each row shows only the province name. The click handler looks up the province by position
     * in the provinces field, while the adapter keeps the list it was built with, so both stay in
     * step only if that field is not replaced afterwards.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void setupAdapter() {
        // setProvinces may have stored null, which is replaced here with an empty list.
        if (provinces == null) {
            provinces = new ArrayList<>();
        }
        adapter = new LoadMoreAdapter2<Province>(getActivity(), provinces, false) {

            @Override
            protected void bindItem(LoadMoreViewHolder holder, Province province, int position) {
                holder.setText(R.id.item_tv, province.getName());
            }

            @Override
            protected int getLayoutId() {
                return R.layout.item_recycler_address;
            }
        };
        adapter.setOnItemClickListener(new LoadMoreAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // With no listener set, taps are ignored.
                if (listener != null) {
                    listener.onProvinceSelected(position, provinces.get(position));
                }
            }
        });
    }

    public void setProvinces(List<Province> provinces) {
        this.provinces = provinces;
    }

    public void setOnProvinceSelectedListener(OnProvinceSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnProvinceSelectedListener {
        void onProvinceSelected(int position, Province province);
    }
}
