/*
 * Wraps OrderApi so a screen can issue an order request in one call. Each method gets the shared
 * OrderApi, binds the request to the activity's DESTROY event, applies SchedulerTransformer and
 * subscribes the given BaseObserver. The OrderApi is built lazily from RetrofitClient and kept in
 * a static field.
 */
package com.lormenia.zaodaifu.api;

import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.BaseModel2;
import com.lormenia.zaodaifu.model.OrderData;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.callback.RetrofitClient;
import com.lormenia.zaodaifu.callback.SchedulerTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class OrderService {
    private static OrderApi orderApi;

    /**
     * Public and synchronized: other code can share the same instance, and concurrent first calls
     * cannot create two.
     */
    public static synchronized OrderApi getOrderApi() {
        if (orderApi == null) {
            orderApi = RetrofitClient.getRetrofit().create(OrderApi.class);
        }
        return orderApi;
    }

    /**
     * The argument named status is sent as the search query parameter, and page is passed through
     * unchanged as a string.
     */
    public static void searchOrders(RxAppCompatActivity rxAppCompatActivity, String status,
                                    String page,
                                    BaseObserver<BaseModel2<OrderData>> observer) {
        getOrderApi().searchOrders(status, page)
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    public static void getOrder(RxAppCompatActivity rxAppCompatActivity, String id,
                                BaseObserver<BaseModel<OrderData>> observer) {
        getOrderApi().getOrder(id)
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }


    /**
     * orderId fills the {id} segment of /api/order/prescription/{id}.
     */
    public static void getOrderPrescription(RxAppCompatActivity rxAppCompatActivity, String orderId,
                                            BaseObserver<BaseModel<OrderData>> observer) {
        getOrderApi().getOrderPrescription(orderId)
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }


}
