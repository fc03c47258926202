/*
 * Holds one order's type and status, each as a code plus a display text, creation and payment
 * times as text, the total fee, username, consulting type, serial sn, payment name, transaction id
 * and a list of paifang_img strings.
 */
package com.lormenia.zaodaifu.model;

import java.util.ArrayList;

public class Order extends BaseEntity {
    private String type;
    private String type_text;
    /**
     * type_text, order_status, order_status_text, consulting_type, pay_time_text, pay_name,
     * transaction_id and paifang_img have getters only; every other field also has a setter.
     */
    private String order_status;
    private String order_status_text;
    private String create_time_text;
    private String total_fee;
    private String username;
    private String consulting_type;
    private String sn;
    private String pay_time_text;
    private String pay_name;
    private String transaction_id;
    /**
     * getPaifang_img returns this same ArrayList, so changes a caller makes to it show up here; it
     * is null until assigned.
     */
    private ArrayList<String> paifang_img;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_text() {
        return type_text;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getOrder_status_text() {
        return order_status_text;
    }

    public String getCreate_time_text() {
        return create_time_text;
    }

    public void setCreate_time_text(String create_time_text) {
        this.create_time_text = create_time_text;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getConsulting_type() {
        return consulting_type;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getPay_time_text() {
        return pay_time_text;
    }

    public String getPay_name() {
        return pay_name;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public ArrayList<String> getPaifang_img() {
        return paifang_img;
    }
}
