/*
 * Holds two link strings and an order id for one order, each with a getter and setter; nothing
 * here checks their format.
 */
package com.lormenia.zaodaifu.model;

public class OrderLinks extends BaseEntity {
    private String recuperate_plan_url;    // 康复计划
    private String paifang_url;     // 排方笺
    private String order_id;

    public String getRecuperate_plan_url() {
        return recuperate_plan_url;
    }

    public void setRecuperate_plan_url(String recuperate_plan_url) {
        this.recuperate_plan_url = recuperate_plan_url;
    }

    public String getPaifang_url() {
        return paifang_url;
    }

    public void setPaifang_url(String paifang_url) {
        this.paifang_url = paifang_url;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    /**
     * Quotes all three values, so an unset one shows as order_id='null'.
     */
    @Override
    public String toString() {
        return "OrderLinks{" +
                "recuperate_plan_url='" + recuperate_plan_url + '\'' +
                ", paifang_url='" + paifang_url + '\'' +
                ", order_id='" + order_id + '\'' +
                '}';
    }
}
