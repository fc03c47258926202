/*
 * Statistic holds dashboard figures, namely totals, averages and today/yesterday counts and ranks,
 * as plain strings with getters and setters. Nothing here does arithmetic or checks consistency
 * between fields. For example, cf_avg_price is not derived from cfd_amount, and today's and
 * yesterday's values are set independently.
 */
package com.lormenia.zaodaifu.model;

public class Statistic extends BaseEntity {
    /**
     * Counts are strings, so comparing them as strings is lexical: "10".compareTo("9") is negative
     * even though 10 > 9.
     */
    private String order_amount;//订单总数
    private String patient_amount;//累计接诊
    private String zxd_amount;//在线订单
    private String cfd_amount;//处方订单
    private String cf_avg_price;//平均处方价格
    private String today_order_amount;//今日挂号量
    private String today_platform_order_amount;//今日平台挂号量
    /**
     * Ranks are strings as well, so sorting on this field without parsing would put "10" ahead of
     * "2".
     */
    private String today_rank;//今日排名
    private String yesterday_order_amount;//昨日挂号量
    private String yesterday_platform_order_amount;//昨日平台挂号量
    private String yesterday_rank;//昨日排名

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getPatient_amount() {
        return patient_amount;
    }

    public void setPatient_amount(String patient_amount) {
        this.patient_amount = patient_amount;
    }

    public String getZxd_amount() {
        return zxd_amount;
    }

    public void setZxd_amount(String zxd_amount) {
        this.zxd_amount = zxd_amount;
    }

    public String getCfd_amount() {
        return cfd_amount;
    }

    public void setCfd_amount(String cfd_amount) {
        this.cfd_amount = cfd_amount;
    }

    public String getCf_avg_price() {
        return cf_avg_price;
    }

    public void setCf_avg_price(String cf_avg_price) {
        this.cf_avg_price = cf_avg_price;
    }

    public String getToday_order_amount() {
        return today_order_amount;
    }

    public void setToday_order_amount(String today_order_amount) {
        this.today_order_amount = today_order_amount;
    }

    public String getToday_platform_order_amount() {
        return today_platform_order_amount;
    }

    public void setToday_platform_order_amount(String today_platform_order_amount) {
        this.today_platform_order_amount = today_platform_order_amount;
    }

    public String getToday_rank() {
        return today_rank;
    }

    public void setToday_rank(String today_rank) {
        this.today_rank = today_rank;
    }

    public String getYesterday_order_amount() {
        return yesterday_order_amount;
    }

    public void setYesterday_order_amount(String yesterday_order_amount) {
        this.yesterday_order_amount = yesterday_order_amount;
    }

    public String getYesterday_platform_order_amount() {
        return yesterday_platform_order_amount;
    }

    public void setYesterday_platform_order_amount(String yesterday_platform_order_amount) {
        this.yesterday_platform_order_amount = yesterday_platform_order_amount;
    }

    public String getYesterday_rank() {
        return yesterday_rank;
    }

    public void setYesterday_rank(String yesterday_rank) {
        this.yesterday_rank = yesterday_rank;
    }

    @Override
    public String toString() {
        // Prints all eleven fields in declaration order; unset fields appear as 'null'.
        return "Statistic{" +
                "order_amount='" + order_amount + '\'' +
                ", patient_amount='" + patient_amount + '\'' +
                ", zxd_amount='" + zxd_amount + '\'' +
                ", cfd_amount='" + cfd_amount + '\'' +
                ", cf_avg_price='" + cf_avg_price + '\'' +
                ", today_order_amount='" + today_order_amount + '\'' +
                ", today_platform_order_amount='" + today_platform_order_amount + '\'' +
                ", today_rank='" + today_rank + '\'' +
                ", yesterday_order_amount='" + yesterday_order_amount + '\'' +
                ", yesterday_platform_order_amount='" + yesterday_platform_order_amount + '\'' +
                ", yesterday_rank='" + yesterday_rank + '\'' +
                '}';
    }
}
