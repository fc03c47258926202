/*
 * Holds money, title and desc as Strings with getters and setters; money is text, so a caller must
 * parse it before any arithmetic.
 */
package com.lormenia.zaodaifu.model;

public class LuckyMoney extends BaseEntity {
    private String money;
    private String title;
    private String desc;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
