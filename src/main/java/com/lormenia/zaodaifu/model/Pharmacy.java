/*
 * Pharmacy is a plain data holder for one pharmacy record, with each field reached through a
 * matching getter and setter. Raw values and their *_text display strings sit side by side, and
 * nothing here derives one from the other. All fields are Strings with no validation, so null or
 * empty input is stored exactly as given. Field names keep their underscores, so a mapper that
 * binds by field name reads and writes keys such as support_type and status_text.
 */
package com.lormenia.zaodaifu.model;

public class Pharmacy extends BaseEntity {

    private String name; //	药房名称
    private String province;//	所在省份
    /**
     * Raw value only; its display form lives in support_type_text, and setting either one leaves
     * the other unchanged.
     */
    private String support_type;//	所使用的系统
    private String support_usage;//	药房用法
    private String support_express;//	快递合作情况
    private String remark;//	备注

    /**
     * Only a text form of the connection state is held here; this class declares no raw connection
     * field beside it.
     */
    private String is_connected_text;

    /**
     * The three *_text fields pair with support_type, support_usage and support_express but are
     * filled independently, so they can disagree with the raw values.
     */
    private String support_type_text;
    private String support_usage_text;
    private String support_express_text;

    /**
     * Times and status are kept as preformatted strings; nothing here parses or formats them.
     */
    private String delete_time_text;
    private String create_time_text;
    private String status_text;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getSupport_type() {
        return support_type;
    }

    public void setSupport_type(String support_type) {
        this.support_type = support_type;
    }

    public String getSupport_usage() {
        return support_usage;
    }

    public void setSupport_usage(String support_usage) {
        this.support_usage = support_usage;
    }

    public String getSupport_express() {
        return support_express;
    }

    public void setSupport_express(String support_express) {
        this.support_express = support_express;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIs_connected_text() {
        return is_connected_text;
    }

    public void setIs_connected_text(String is_connected_text) {
        this.is_connected_text = is_connected_text;
    }

    public String getSupport_type_text() {
        return support_type_text;
    }

    public void setSupport_type_text(String support_type_text) {
        this.support_type_text = support_type_text;
    }

    public String getSupport_usage_text() {
        return support_usage_text;
    }

    public void setSupport_usage_text(String support_usage_text) {
        this.support_usage_text = support_usage_text;
    }

    public String getSupport_express_text() {
        return support_express_text;
    }

    public void setSupport_express_text(String support_express_text) {
        this.support_express_text = support_express_text;
    }

    public String getDelete_time_text() {
        return delete_time_text;
    }

    public void setDelete_time_text(String delete_time_text) {
        this.delete_time_text = delete_time_text;
    }

    public String getCreate_time_text() {
        return create_time_text;
    }

    public void setCreate_time_text(String create_time_text) {
        this.create_time_text = create_time_text;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    @Override
    public String toString() {
        // Lists every field declared in this class but none inherited from BaseEntity; a null
        // field prints inside the quotes, e.g. name='null'.
        return "Pharmacy{" +
                "name='" + name + '\'' +
                ", province='" + province + '\'' +
                ", support_type='" + support_type + '\'' +
                ", support_usage='" + support_usage + '\'' +
                ", support_express='" + support_express + '\'' +
                ", remark='" + remark + '\'' +
                ", is_connected_text='" + is_connected_text + '\'' +
                ", support_type_text='" + support_type_text + '\'' +
                ", support_usage_text='" + support_usage_text + '\'' +
                ", support_express_text='" + support_express_text + '\'' +
                ", delete_time_text='" + delete_time_text + '\'' +
                ", create_time_text='" + create_time_text + '\'' +
                ", status_text='" + status_text + '\'' +
                '}';
    }
}
