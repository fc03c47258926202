/*
 * A token String with its expires_in Integer; expires_in has no setter and is null, not 0, when
 * never assigned.
 */
package com.lormenia.zaodaifu.model;

public class Token extends BaseEntity {
    private String token;
    private Integer expires_in;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Integer getExpires_in() {
        return expires_in;
    }
}
