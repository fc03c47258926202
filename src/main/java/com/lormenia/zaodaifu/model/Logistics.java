/*
 * Holds one shipment's status as a text and a status_url, the consignee's name and mobile, an
 * address split into country, province, city, district, town and street address, and a time with a
 * content text. Every value is a String that stays null until assigned.
 */
package com.lormenia.zaodaifu.model;

public class Logistics extends BaseEntity {
    /**
     * status_url, consignee, country, city, district and town have getters only, so other code can
     * read these six but cannot assign them through this class.
     */
    private String status_url;
    private String status_text;
    private String consignee;
    private String mobile;
    private String country;
    private String province;
    private String city;
    private String district;
    private String town;
    private String address;
    private String time;
    private String content;

    public String getStatus_url() {
        return status_url;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getTown() {
        return town;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
