package com.lormenia.zaodaifu.model;

import java.util.List;

/**
 * Server envelope for a list: code > 0 means success, msg is the text to show.
 */
public class BaseModel2<T> {
    private int code;
    private String msg;
    private List<T> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
