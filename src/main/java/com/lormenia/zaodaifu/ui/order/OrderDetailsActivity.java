/*
 * Shows a full order: logistics, prescriptions with fee breakdowns, a status banner, order number
 * and times, and, for "PZCF" orders, a row of images. initView starts the request for the
 * "orderId" extra, then sets up the outer prescription list. When the observer gets a code above
 * zero, showOrder stores the OrderData, fills the views and hands the prescriptions to the
 * adapter. Each prescription row builds its own nested fee list. Taps open prescription details,
 * the logistics web page or an image pager. orderData is shared state between showOrder and the
 * logistics click handler.
 */
package com.lormenia.zaodaifu.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.OrderData;
import com.lormenia.zaodaifu.model.OrderFee;
import com.lormenia.zaodaifu.model.Prescription;
import com.lormenia.zaodaifu.api.OrderService;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.ui.ImagePagerActivity;
import com.lormenia.zaodaifu.ui.WebActivity;
import com.lormenia.zaodaifu.ui.prescription.PrescriptionDetailsActivity;
import com.lormenia.zaodaifu.util.DensityUtil;
import com.lormenia.zaodaifu.util.ImageHelper;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreAdapter2;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 订单详情
 */

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.order_details_logistics_ll)
    LinearLayout mLogisticsLl;//物流
    @BindView(R.id.order_details_logistics_title_tv)
    TextView mLogisticsTitleTv;//物流信息
    @BindView(R.id.order_details_logistics_consignee_tv)
    TextView mLogisticsConsigneeTv;//收货人
    @BindView(R.id.order_details_logistics_mobile_tv)
    TextView mLogisticsMobileTv;//物流电话
    @BindView(R.id.order_details_logistics_address_tv)
    TextView mLogisticsAddressTv;//收货地址

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.order_total_fee_tv)
    TextView mTotalFeeTv;//处方总金额
    @BindView(R.id.order_details_status_ll)
    LinearLayout mStatusLl;//状态区域
    @BindView(R.id.order_details_status_fl)
    FrameLayout mStatusFl;//状态区域
    @BindView(R.id.order_details_status_tv)
    TextView mStatusTv;//状态
    @BindView(R.id.order_details_sn_tv)
    TextView mOrderSnTv;//订单编号
    @BindView(R.id.order_details_created_time_tv)
    TextView mCreatedTimeTv;//下单时间
    @BindView(R.id.order_details_pay_time_tv)
    TextView mPayTimeTv;//支付时间
    @BindView(R.id.order_details_item_image_ll)
    LinearLayout mItemImageLl;//病历和处方
    @BindView(R.id.order_details_images_ll)
    LinearLayout mImagesLl;//病历和处方

    /**
     * Adapter for the outer prescription list. It is created in initAdapter and fed new data by
     * showOrder.
     */
    private LoadMoreAdapter2<Prescription> prescriptionAdapter;
    /**
     * Starts empty so the adapter has a non-null list before the response arrives; showOrder swaps
     * in the server's list.
     */
    private List<Prescription> prescriptionList = new ArrayList<>();

    private String orderId;
    /**
     * The order most recently shown. The logistics click handler reads it and does nothing while
     * it is still null.
     */
    private OrderData orderData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_details;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.order_details);
    }

    @Override
    protected void initView() {
        // The request is only sent when an intent is present. Without one the list is still set
        // up, but it stays empty.
        if (getIntent() != null)
        {
            orderId = getIntent().getStringExtra("orderId");
            requestOrder(orderId);
        }

        // The outer list never scrolls vertically by itself, so vertical scrolling is left to
        // whatever contains it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this)
        {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);

        // initAdapter is what creates prescriptionAdapter, so it must run before setAdapter;
        // reversing the two would attach a null adapter.
        initAdapter();
        mRecyclerView.setAdapter(prescriptionAdapter);
    }

    /**
     * Builds prescriptionAdapter over prescriptionList. Each row shows the pharmacy name and
     * medicine state, a nested fee list, and a link to that prescription's details.
     */
    private void initAdapter() {
        prescriptionAdapter = new LoadMoreAdapter2<Prescription>(this, prescriptionList, false) {
            @Override
            protected int getLayoutId() {
                return R.layout.item_recycler_order_details;
            }

            @Override
            protected void bindItem(LoadMoreViewHolder holder, final Prescription prescription, int position) {
                holder.setText(R.id.item_pharmacy_name_tv, prescription.getPharmacy_name());
                holder.setText(R.id.item_medicine_state_tv, prescription.getMedicine_state());
                // Every bind gives the nested RecyclerView a fresh non-scrolling layout manager
                // and a new fee adapter. A recycled row therefore always shows the fees of the
                // prescription now bound to it.
                RecyclerView recyclerView = holder.getView(R.id.recyclerView);
                LinearLayoutManager layoutManager = new LinearLayoutManager(OrderDetailsActivity.this)
                {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(createFeeAdapter(prescription.getFee_list()));
                // The listener captures the final prescription parameter, so each row opens its
                // own prescription, passed as the "prescriptionId" extra.
                holder.setOnClickListener(R.id.item_prescription_details_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(OrderDetailsActivity.this, PrescriptionDetailsActivity.class);
                        intent.putExtra("prescriptionId", prescription.getId());
                        startActivity(intent);
                    }
                });
            }
        };
    }

    /**
     * Wraps one prescription's fee list. Each fee row shows its label, and its value after a yen
     * sign; a value of "12" is shown as "¥12".
     */
    private LoadMoreAdapter2<OrderFee> createFeeAdapter(List<OrderFee> fee_list) {
        return new LoadMoreAdapter2<OrderFee>(this, fee_list, false) {
            @Override
            protected int getLayoutId() {
                return R.layout.item_recycler_order_fee;
            }

            @Override
            protected void bindItem(LoadMoreViewHolder holder, OrderFee value, int position) {
                holder.setText(R.id.item_title_tv, value.getLabel());
                holder.setText(R.id.item_price_tv, "¥" + value.getValue());
            }
        };
    }

    /**
     * Only the logistics block is routed here, so the switch has a single case.
     */
    @OnClick({R.id.order_details_logistics_ll})
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.order_details_logistics_ll:
                // Nothing happens until an order with express data has been shown. The web page
                // receives a fixed title and the express status_url.
                if (orderData != null && orderData.getExpress() != null)
                {
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("title", "物流详情");
                    intent.putExtra("url", orderData.getExpress().getStatus_url());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 显示订单
     */
    private void showOrder(final OrderData data) {
        // Stored first so the logistics click handler sees the latest order.
        orderData = data;

        // The logistics text is filled only when express data exists; otherwise those views keep
        // their layout content.
        if (data.getExpress() != null)
        {
            mLogisticsTitleTv.setText(data.getExpress().getStatus_text());
            mLogisticsConsigneeTv.setText(data.getExpress().getConsignee());
            mLogisticsMobileTv.setText(data.getExpress().getMobile());
            // The six address parts follow the label with no separators between them. Parts "A"
            // through "F" give "收货地址：ABCDEF".
            mLogisticsAddressTv.setText(String.format(Locale.US, "收货地址：%1$s%2$s%3$s%4$s%5$s%6$s", data.getExpress().getCountry(), data.getExpress().getProvince(), data.getExpress().getCity(), data.getExpress().getDistrict(), data.getExpress().getTown(), data.getExpress().getAddress()));
        }

        // A null or empty prescription list leaves the adapter on its previous list, which starts
        // out empty.
        if (data.getPrescription_list() != null && data.getPrescription_list().size() > 0)
        {
            // The field is reassigned so that the field and the adapter refer to the same list.
            prescriptionList = data.getPrescription_list();
            prescriptionAdapter.setData(prescriptionList);
        }

        if (data.getOrder() != null)
        {
            // The total fee is shown after a yen sign, e.g. "88" becomes "¥88".
            mTotalFeeTv.setText(String.format(Locale.US, "¥%s", data.getOrder().getTotal_fee()));
            mStatusTv.setText(data.getOrder().getOrder_status_text());
            // The status code chooses the banner colour and icon. Only UNPAID reveals mStatusLl;
            // every other listed status reveals the logistics block instead. SHIPPED and UNSHIPPED
            // reuse SHIPPING's colour and icon. An unlisted status changes neither colour, icon
            // nor visibility.
            switch (data.getOrder().getOrder_status())
            {
                case "UNPAID"://待支付
                    mStatusFl.setBackgroundColor(ContextCompat.getColor(this, R.color.color_order_2));
                    mStatusTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_order_wait_pay, 0, 0, 0);
                    mStatusLl.setVisibility(View.VISIBLE);
                    break;
                case "PAID"://已支付
                    mStatusFl.setBackgroundColor(ContextCompat.getColor(this, R.color.color_order_1));
                    mStatusTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_order_paid, 0, 0, 0);
                    mLogisticsLl.setVisibility(View.VISIBLE);
                    break;
                case "COMPLETED"://已完成
                    mStatusFl.setBackgroundColor(ContextCompat.getColor(this, R.color.color_order_3));
                    mStatusTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_order_completed, 0, 0, 0);
                    mLogisticsLl.setVisibility(View.VISIBLE);
                    break;
                case "PENDING_CONVERT"://待转化
                    mStatusFl.setBackgroundColor(ContextCompat.getColor(this, R.color.color_order_2));
                    mStatusTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_order_pending_convert, 0, 0, 0);
                    mLogisticsLl.setVisibility(View.VISIBLE);
                    break;
                case "SHIPPING"://配送中
                    mStatusFl.setBackgroundColor(ContextCompat.getColor(this, R.color.color_order_1));
                    mStatusTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_order_shipping, 0, 0, 0);
                    mLogisticsLl.setVisibility(View.VISIBLE);
                    break;
                case "SHIPPED"://已发货
                    mStatusFl.setBackgroundColor(ContextCompat.getColor(this, R.color.color_order_1));
                    mStatusTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_order_shipping, 0, 0, 0);
                    mLogisticsLl.setVisibility(View.VISIBLE);
                    break;
                case "UNSHIPPED"://待发货
                    mStatusFl.setBackgroundColor(ContextCompat.getColor(this, R.color.color_order_1));
                    mStatusTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_order_shipping, 0, 0, 0);
                    mLogisticsLl.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

            mOrderSnTv.setText(data.getOrder().getSn());
            mCreatedTimeTv.setText(data.getOrder().getCreate_time_text());
            mPayTimeTv.setText(data.getOrder().getPay_time_text());

            // The image section is shown only for orders whose type is "PZCF".
            if (data.getOrder().getType().equals("PZCF"))
            {
                //病历和处方
                mItemImageLl.setVisibility(View.VISIBLE);
                // Images are added only when the list has at least one entry. Otherwise the
                // section is visible but empty.
                if (data.getOrder().getPaifang_img() != null
                        && data.getOrder().getPaifang_img().size() > 0) {
                    //动态添加图片
                    for (int i = 0; i < data.getOrder().getPaifang_img().size(); i++)
                    {
                        // Each image gets its own view: a 60dp square with a 10dp right margin,
                        // appended to mImagesLl in list order.
                        ImageView iv = new ImageView(this);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                DensityUtil.dp2px(this, 60),
                                DensityUtil.dp2px(this, 60));
                        layoutParams.setMargins(0, 0, DensityUtil.dp2px(this, 10), 0);
                        iv.setLayoutParams(layoutParams);
                        ImageHelper.load(this, iv, data.getOrder().getPaifang_img().get(i));
                        // The loop index is stored on the view under R.id.image_index. The click
                        // reads it back so the pager opens at the tapped image, e.g. tapping the
                        // third image passes position 2 along with the full URL list.
                        iv.setTag(R.id.image_index, i);
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int index= (int) view.getTag(R.id.image_index);
                                Intent intent = new Intent(OrderDetailsActivity.this, ImagePagerActivity.class);
                                intent.putExtra("position", index);
                                intent.putStringArrayListExtra("urlList", data.getOrder().getPaifang_img());
                                startActivity(intent);
                            }
                        });
                        mImagesLl.addView(iv);
                    }
                }
            }
        }
    }

    /**
     * 获取订单详情
     */
    private void requestOrder(String orderId) {
        // Same request flow as the other detail screens: onNext forwards to handleResponse, which
        // ignores a null model.
        OrderService.getOrder(this, orderId, new BaseObserver<BaseModel<OrderData>>(this, true) {
            @Override
            public void onNext(BaseModel<OrderData> value) {
                handleResponse(value);
            }

            public void handleResponse(BaseModel<OrderData> model) {
                if (model == null)
                {
                    return;
                }
                // Codes above zero show the order. Other codes only toast getMsg, so orderData
                // stays null and the logistics tap does nothing.
                if (model.getCode() > 0)
                {
                    showOrder(model.getData());
                } else
                {
                    ToastUtils.showShort(model.getMsg());
                }
            }
        });
    }
}
