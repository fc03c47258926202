package com.hyphenate.easeui.model;

import java.io.Serializable;

/**
 * One body of a chat record: type "txt" with msg, or "img" with filename, url and secret. Field
 * names are the JSON keys.
 */
public class Body implements Serializable {

    private String type;
    private String msg;
    private String filename;
    private String url;
    private String secret;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
