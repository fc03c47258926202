/*
 * Shows one order's consultation and payment details. initView reads the "orderId" string extra,
 * and requestOrder fetches the order through OrderService. The anonymous observer passes each
 * response to handleResponse, which sends a successful payload to showOrder. showOrder copies the
 * order's fields into the nine bound TextViews. A response code above zero counts as success; any
 * other code shows the server's message in a short toast and leaves the views as they were.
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

import java.util.Locale;

/**
 * 订单详情
 */

public class OrderDetails2Activity extends BaseActivity {

    @BindView(R.id.order_details_consulting_type_1_tv)
    TextView mConsultingType1Tv;//连接方式
    @BindView(R.id.order_details_name_tv)
    TextView mNameTv;//姓名
    @BindView(R.id.order_details_consulting_type_2_tv)
    TextView mConsultingType2Tv;//咨询类型
    @BindView(R.id.order_details_consultation_fee_tv)
    TextView mConsultationFeeTv;//咨询费用
    @BindView(R.id.order_details_sn_tv)
    TextView mSnTv;//订单编号
    @BindView(R.id.order_details_created_time_tv)
    TextView mCreatedTimeTv;//下单时间
    @BindView(R.id.order_details_pay_time_tv)
    TextView mPayTimeTv;//支付时间
    @BindView(R.id.order_details_pay_type_tv)
    TextView mPayTypeTv;//支付方式
    @BindView(R.id.order_details_transaction_id_tv)
    TextView mTransactionIdTv;//交易流水号

    /**
     * Order id from the launching intent; here it is only passed on to requestOrder.
     */
    private String orderId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_details_2;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.order_details);
    }

    @Override
    protected void initView() {
        // With no intent no request is sent, so every text view keeps whatever the layout gave it.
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
        // Returns before touching any view when the payload or its order is missing, so a
        // successful but empty response leaves the screen unchanged.
        if (data == null || data.getOrder() == null)
        {
            return;
        }
        mConsultingType1Tv.setText(data.getOrder().getConsulting_type());
        mNameTv.setText(data.getOrder().getUsername());
        mConsultingType2Tv.setText(data.getOrder().getConsulting_type());
        // The fee is shown after a yen sign, so a total_fee of "30.00" is displayed as "¥30.00".
        mConsultationFeeTv.setText(String.format(Locale.US, "¥%s", data.getOrder().getTotal_fee()));
        mSnTv.setText(data.getOrder().getSn());
        mCreatedTimeTv.setText(data.getOrder().getCreate_time_text());
        mPayTimeTv.setText(data.getOrder().getPay_time_text());
        mPayTypeTv.setText(data.getOrder().getPay_name());
        mTransactionIdTv.setText(data.getOrder().getTransaction_id());
    }

    /**
     * 获取订单详情
     */
    private void requestOrder(String orderId) {
        // onNext only delegates to handleResponse, which holds all of the response handling.
        OrderService.getOrder(this, orderId, new BaseObserver<BaseModel<OrderData>>(this, true) {
            @Override
            public void onNext(BaseModel<OrderData> value) {
                handleResponse(value);
            }

            public void handleResponse(BaseModel<OrderData> model) {
                // A null model is ignored without a toast.
                if (model == null)
                {
                    return;
                }
                // Codes above zero are success. Zero or negative codes show getMsg in a toast and
                // do not call showOrder.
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
