/*
 * Holds one url String, read and written through a getter and a setter.
 */
package com.lormenia.zaodaifu.model;

public class QrCode extends BaseEntity {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
