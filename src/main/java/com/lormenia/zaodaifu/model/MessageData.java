package com.lormenia.zaodaifu.model;

/**
 * data holds a chat message as a JSON string.
 */
public class MessageData extends BaseEntity {
    private String msg_id;
    private String data;

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
