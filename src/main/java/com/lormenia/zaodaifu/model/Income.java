/*
 * Holds an income row, with display strings such as money_text, money_color and create_time_text
 * beside raw values such as money, type, status and sn. No accessor converts or checks anything.
 */
package com.lormenia.zaodaifu.model;

/**
 * One income record; in Account.income_amount_list the same type carries a share of the total (percentage is a fraction 0..1).
 */
public class Income extends BaseEntity {
    private String name;
    private String money_text;
    /**
     * money_color and color are both Strings; neither is parsed here.
     */
    private String money_color;
    private String create_time_text;
    private String money_desc;
    private String type;
    private String status;
    private String sn;
    private String desc;
    /**
     * A float fraction, for example 0.25 for a quarter; it is 0 when unset and has no setter.
     */
    private float percentage;
    /**
     * money is a String, so adding amounts needs parsing by the caller.
     */
    private String money;
    private String color;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * money_text, money_color, money_desc and percentage have getters only.
     */
    public String getMoney_text() {
        return money_text;
    }

    public String getMoney_color() {
        return money_color;
    }

    public String getCreate_time_text() {
        return create_time_text;
    }

    public void setCreate_time_text(String create_time_text) {
        this.create_time_text = create_time_text;
    }

    public String getMoney_desc() {
        return money_desc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public float getPercentage() {
        return percentage;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
