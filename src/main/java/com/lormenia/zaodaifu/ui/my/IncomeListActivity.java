/*
 * Shows a paged list of income records in a RecyclerView with pull-to-refresh and load-more, built
 * on BaseSwipeRefreshLayoutActivity. initView builds a LoadMoreAdapter2 that binds name, amount,
 * amount colour, time and description for each Income. loadData asks UserApi.getIncome for the
 * page in pageNum. Results replace the list when loadState is 1 and are appended otherwise, and
 * the adapter is told whether more pages may follow. The load-more listener advances pageNum and
 * calls loadData again.
 */
package com.lormenia.zaodaifu.ui.my;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.api.UserApi;
import com.lormenia.zaodaifu.base.BaseSwipeRefreshLayoutActivity;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.model.BaseModel2;
import com.lormenia.zaodaifu.model.Income;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreAdapter2;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreCallbacks;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 收入明细
 */

public class IncomeListActivity extends BaseSwipeRefreshLayoutActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private LoadMoreAdapter2<Income> adapter;
    private List<Income> incomes = new ArrayList<>();
    /**
     * Always sent as an empty string, because nothing in this class assigns it.
     */
    private String query = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.income_list);
    }

    @Override
    protected void initView() {
        // The base initView runs first, and the adapter must be built before it is attached two
        // lines below.
        super.initView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        initAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // pageNum and loadState are fields of the base class, and the page is sent as text.
        requestIncomes(query, String.valueOf(pageNum));
    }

    private void initAdapter() {
        adapter = new LoadMoreAdapter2<Income>(this, incomes, true) {
            @Override
            protected void bindItem(LoadMoreViewHolder holder, Income item, int position) {
                holder.setText(R.id.item_title_tv, item.getName());
                TextView moneyTv = holder.getView(R.id.item_amount_tv);
                moneyTv.setText(item.getMoney_text());
                // Color.parseColor throws IllegalArgumentException for a colour string it cannot
                // parse, so a bad money_color from the server stops binding.
                moneyTv.setTextColor(Color.parseColor(item.getMoney_color()));
                holder.setText(R.id.item_time_tv, item.getCreate_time_text());
                holder.setText(R.id.item_desc_tv, item.getMoney_desc());
            }

            @Override
            protected int getLayoutId() {
                return R.layout.item_recycler_income;
            }
        };

        adapter.setOnLoadMoreListener(new LoadMoreCallbacks.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more asks for the next page, and the response is appended because the list
                // is cleared only when loadState is 1.
                pageNum++;
                loadData();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_income_list;
    }

    private void requestIncomes(final String query, final String pageNum) {
        UserApi.getIncome(this, query, pageNum, new BaseObserver() {

            @Override
            public void onNext(Object value) {
                handleIncomes((BaseModel2<Income>) value);
            }

            void handleIncomes(BaseModel2<Income> income) {
                if (income != null) {
                    if (income.getCode() > 0) {
                        // In state 1 the old rows are dropped, so a refresh shows only page one.
                        if (loadState == 1) {
                            incomes.clear();
                        }

                        incomes.addAll(income.getData());
                        adapter.setData(incomes);

                        // An empty page ends load-more; after a refresh it does so without the
                        // "all loaded" toast.
                        if (income.getData().size() == 0) {
                            if (loadState != 1) {
                                ToastUtils.showShort("已加载全部");
                            }
                            adapter.loadEnd();
                        } else {
                            adapter.loadComplete();
                        }
                    } else {
                        // A non-positive code only shows the server message and leaves the list
                        // unchanged.
                        ToastUtils.showShort(income.getMsg());
                    }
                }
            }

            // hideRefreshing is called after both an error and normal completion, so it runs
            // however the request ends.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideRefreshing();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                hideRefreshing();
            }
        });
    }
}
