/*
 * Shows only the status text of one order. initView reads the "orderId" extra and requestOrder
 * fetches the order through OrderService. When the response code is above zero, showOrder writes
 * order_status_text into mStatusTv. Any other code shows the server's message in a toast instead.
 */
package com.lormenia.zaodaifu.ui.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.OrderData;
import com.lormenia.zaodaifu.api.OrderService;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.util.ToastUtils;

/**
 * 订单详情
 */

public class OrderDetails3Activity extends BaseActivity {

    @BindView(R.id.order_details_status_tv)
    TextView mStatusTv;

    /**
     * Order id from the launching intent, passed to requestOrder.
     */
    private String orderId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_details_3;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.order_details);
    }

    @Override
    protected void initView() {
        // Without an intent no request is made and the status view keeps its layout text.
        if (getIntent() != null)
        {
            orderId = getIntent().getStringExtra("orderId");
            requestOrder(orderId);
        }
    }

    /**
     * 显示订单
     */
    private void showOrder(OrderData data) {
        // A missing payload or order leaves the status text untouched.
        if (data == null || data.getOrder() == null)
        {
            return;
        }
        mStatusTv.setText(data.getOrder().getOrder_status_text());
    }

    /**
     * 获取订单详情
     */
    private void requestOrder(String orderId) {
        OrderService.getOrder(this, orderId, new BaseObserver<BaseModel<OrderData>>(this, true) {
            @Override
            public void onNext(BaseModel<OrderData> value) {
                handleResponse(value);
            }

            public void handleResponse(BaseModel<OrderData> model) {
                // A null response is dropped silently.
                if (model == null)
                {
                    return;
                }
                // Only codes above zero update the status; all others surface getMsg as a short
                // toast.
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
