/*
 * Shows the user's orders as a paged list under a header, and opens the details screen that
 * matches each order's type. initAdapter builds the LoadMoreAdapter and its callbacks, and
 * initView wraps that adapter in a HeaderViewAdapter. Loading goes from loadData or a retry or
 * load-more into loadOrders, and handleResponse then merges each page into the shared orders list.
 * The toolbar title starts out invisible and fades in as the list scrolls past the header
 * subtitle.
 */
package com.lormenia.zaodaifu.ui.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.api.OrderService;
import com.lormenia.zaodaifu.base.BaseSwipeRefreshLayoutActivity;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.model.BaseModel2;
import com.lormenia.zaodaifu.model.OrderData;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.widget.HeaderViewAdapter;
import com.lormenia.zaodaifu.widget.loadmore.EmptyLayout;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreAdapter;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreCallbacks;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseSwipeRefreshLayoutActivity {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * The activity owns this list. The adapter draws from it, handleResponse clears or extends it,
     * and click handling reads orders by adapter position.
     */
    private List<OrderData> orders = new ArrayList<>();
    private TextView subtitleTv;
    private LoadMoreAdapter<OrderData> adapter;
    /**
     * Running total of every vertical scroll delta, used to tell how far the header has moved off
     * screen.
     */
    private int scrollOffset;

    /**
     * Passed unchanged to every searchOrders call. Nothing in this class assigns it again.
     */
    private String filter = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.all_order);
        // Hides the toolbar title at first. updateTitleAlpha brings it back in as the header
        // subtitle scrolls away, so the title isn't shown twice.
        toolbarTitleTv.setTextColor(Color.TRANSPARENT);
    }

    @Override
    protected void initView() {
        super.initView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // This must come before the HeaderViewAdapter is built, because it is what creates
        // adapter. If the order were swapped, a null adapter would be wrapped.
        initAdapter();
        HeaderViewAdapter headerViewAdapter = new HeaderViewAdapter(adapter);
        mRecyclerView.setAdapter(headerViewAdapter);
        View header = View.inflate(this, R.layout.layout_recycler_header, null);
        subtitleTv = header.findViewById(R.id.subtitle_tv);
        subtitleTv.setText(R.string.all_order);
        headerViewAdapter.addHeader(header);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateTitleAlpha(dy);
            }
        });

        // This view replaces the adapter's empty state and is shown when handleResponse ends with
        // no orders at all.
        EmptyLayout layout = new EmptyLayout(this);
        View view = View.inflate(this, R.layout.layout_empty_end_2, null);
        TextView emptyTextTv = view.findViewById(R.id.empty_text_tv);
        emptyTextTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_order_no_data, 0, 0);
        emptyTextTv.setText("暂无订单信息");
        layout.setEndView(view);
        adapter.setEmptyLayout(layout);
    }

    @Override
    protected void loadData() {
        // pageNum belongs to the base class. Load-more increments it before it gets here, while
        // retry reuses the current value.
        loadOrders(filter, String.valueOf(pageNum));
    }

    /**
     * Sets the title's alpha in proportion to the scroll offset, up to the subtitle's bottom edge.
     * For example, with a bottom of 200 and an offset of 50, scale is 0.25 and alpha is 63.75,
     * which casts to 63. Past 200 the title is fully opaque black. Because dy is added with its
     * sign, scrolling back up lowers the alpha again.
     */
    public void updateTitleAlpha(int dy) {
        int distance = subtitleTv.getBottom();
        scrollOffset += dy;
        if (scrollOffset <= distance) {
            float scale = (float) scrollOffset / distance;
            float alpha = scale * 255;
            toolbarTitleTv.setTextColor(Color.argb((int) alpha, 0, 0, 0));
        } else {
            toolbarTitleTv.setTextColor(Color.argb(255, 0, 0, 0));
        }
    }

    private void initAdapter() {
        adapter = new LoadMoreAdapter<OrderData>(this, orders, true) {
            @Override
            protected void bindItem(LoadMoreViewHolder holder, OrderData data, int position) {
                // The fields set before the view-type branch are common to every layout. Each
                // layout must therefore contain these ids.
                holder.setText(R.id.item_type_tv, data.getOrder().getType_text());
                TextView statusTv = holder.getView(R.id.item_status_tv);
                statusTv.setText(data.getOrder().getOrder_status_text());
                // The status code picks one of three colours. A code not listed here leaves the
                // text colour as it already was.
                switch (data.getOrder().getOrder_status()) {
                    case "PAID": // 已支付
                        statusTv.setTextColor(ContextCompat.getColor(OrderListActivity.this, R.color.color_order_1));
                        break;
                    case "UNPAID": // 待付款
                        statusTv.setTextColor(ContextCompat.getColor(OrderListActivity.this, R.color.color_order_2));
                        break;
                    case "PENDING_CONVERT": // 待转化
                        statusTv.setTextColor(ContextCompat.getColor(OrderListActivity.this, R.color.color_order_2));
                        break;
                    case "SHIPPING": // 配送中
                        statusTv.setTextColor(ContextCompat.getColor(OrderListActivity.this, R.color.color_order_1));
                        break;
                    case "UNSHIPPED": // 待配送
                        statusTv.setTextColor(ContextCompat.getColor(OrderListActivity.this, R.color.color_order_1));
                        break;
                    case "SHIPPED": // 已配送
                        statusTv.setTextColor(ContextCompat.getColor(OrderListActivity.this, R.color.color_order_1));
                        break;
                    case "COMPLETED": // 已完成
                        statusTv.setTextColor(ContextCompat.getColor(OrderListActivity.this, R.color.color_order_3));
                        break;
                }
                holder.setText(R.id.item_created_time_tv, data.getOrder().getCreate_time_text());
                // Type 0 shows the patient's details and type 1 shows the order's user name and
                // consulting type. Type 2 gets only the common fields set above.
                if (getItemViewType(position) == 0) {
                    holder.setText(R.id.item_name_tv, data.getPatient().getName());
                    holder.setText(R.id.item_gender_tv, data.getPatient().getGender());
                    holder.setText(R.id.item_age_tv, data.getPatient().getAge() + "岁");
                    holder.setText(R.id.item_diagnosis_tv, data.getPatient().getDiagnosis());
                    holder.setText(R.id.item_total_fee_tv, "¥" + data.getOrder().getTotal_fee());
                } else if (getItemViewType(position) == 1){
                    holder.setText(R.id.item_name_tv, data.getOrder().getUsername());
                    holder.setText(R.id.item_consulting_type_tv, data.getOrder().getConsulting_type());
                    holder.setText(R.id.item_total_fee_tv, "¥" + data.getOrder().getTotal_fee());
                }
            }

            @Override
            protected int getItemType(int position, OrderData data) {
                if (data.getOrder() != null && data.getOrder().getType() != null) {
                    if (data.getOrder().getType().equals("ZX")) {
                        return 1;
                    } else if (data.getOrder().getType().equals("PZCF")) {
                        return 2;
                    } else {
                        return 0;
                    }
                }
                return 0;
            }

            @Override
            protected int getLayoutId(int viewType) {
                if (viewType == 1) {
                    return R.layout.item_recycler_order_list_2;
                } else if (viewType == 2) {
                    return R.layout.item_recycler_order_list_3;
                }
                return R.layout.item_recycler_order_list;
            }
        };
        adapter.setOnItemClickListener(new LoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // The view type decides which details screen opens, each receiving the order id.
                // The id is read from orders at the clicked position, so orders must stay in step
                // with what the adapter shows.
                if (adapter.getItemViewType(position) == 0) {
                    Intent intent = new Intent(OrderListActivity.this, OrderDetailsActivity.class);
                    intent.putExtra("orderId", orders.get(position).getOrder().getId());
                    startActivity(intent);
                } else if (adapter.getItemViewType(position) == 1) {
                    Intent intent = new Intent(OrderListActivity.this, OrderDetails2Activity.class);
                    intent.putExtra("orderId", orders.get(position).getOrder().getId());
                    startActivity(intent);
                } else if (adapter.getItemViewType(position) == 2) {
                    Intent intent = new Intent(OrderListActivity.this, OrderDetails3Activity.class);
                    intent.putExtra("orderId", orders.get(position).getOrder().getId());
                    startActivity(intent);
                }
            }
        });
        adapter.setLoadMoreEnabled(true);
        // Retry requests the same page again without changing pageNum.
        adapter.setOnRetryListener(new EmptyLayout.OnRetryListener() {
            @Override
            public void onRetry() {
                loadOrders(filter, String.valueOf(pageNum));
            }
        });
        adapter.setOnLoadMoreListener(new LoadMoreCallbacks.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageNum must go up before loadData runs, or the same page would be fetched
                // again.
                pageNum++;
                loadData();
            }
        });
    }

    private void loadOrders(final String filter, String page) {
        OrderService.searchOrders(this, filter, page, new BaseObserver() {
            @Override
            public void onNext(Object o) {
                // The cast is unchecked, so a response of any other shape fails here, inside
                // onNext.
                handleResponse((BaseModel2<OrderData>) o);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Both onError and onComplete call hideRefreshing, so it runs however the request
                // ends.
                hideRefreshing();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                hideRefreshing();
            }

            private void handleResponse(BaseModel2<OrderData> model) {
                if (model != null) {
                    // A code above zero counts as success. Any other code only shows the server
                    // message and leaves the list as it was.
                    if (model.getCode() > 0) {
                        // When loadState is 1 the page replaces the list instead of being appended
                        // to it.
                        if (loadState == 1) {
                            orders.clear();
                        }
                        orders.addAll(model.getData());
                        adapter.setData(orders);
                        // An empty page marks the end of the data and, except when loadState is 1,
                        // shows an "all loaded" toast. For example, if loadState is 1 and the page
                        // is empty, orders is cleared, there is no toast, no-more-data is set, and
                        // the check below shows the empty layout.
                        if (model.getData().size() == 0) {
                            if (loadState != 1) {
                                ToastUtils.showShort("已加载全部");
                            }
                            adapter.loadEnd();
                        } else {
                            adapter.loadComplete();
                        }
                        // This checks the whole list rather than the page, so an empty later page
                        // doesn't hide orders that were already loaded.
                        if (orders.size() == 0) {
                            adapter.showEmpty();
                        }
                    } else {
                        ToastUtils.showShort(model.getMsg());
                    }
                }
            }
        });
    }

}
