package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMMessage;

import java.io.Serializable;

/**
 * A chat message as the server keeps it (the "data" of /api/im/msg/add and /api/im/msg, and
 * "latest_msg" of /api/im/users). Field names are the JSON keys.
 */
public class Message implements Serializable {

    private String msg_id;
    private long timestamp;
    private String from;
    private String to;
    private EMMessage.ChatType chat_type;
    private Payload payload;

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setChat_type(EMMessage.ChatType chat_type) {
        this.chat_type = chat_type;
    }

    public Payload getPayload() {
        return payload;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }
}
