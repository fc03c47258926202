/*
 * Declares the Retrofit order endpoints: a paged search that takes a search string and a page,
 * plus lookups by id of an order and of its prescription, both parsed as OrderData. Each request
 * runs when its Observable is subscribed.
 */
package com.lormenia.zaodaifu.api;

import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.BaseModel2;
import com.lormenia.zaodaifu.model.OrderData;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface OrderApi {
    @GET("/api/orders")
    Observable<BaseModel2<OrderData>> searchOrders(@Query("search") String search,
                                          @Query("page") String page);

    @GET("/api/order/{id}")
    Observable<BaseModel<OrderData>> getOrder(@Path("id") String id);

    @GET("/api/order/prescription/{id}")
    Observable<BaseModel<OrderData>> getOrderPrescription(@Path("id") String id);

}
