/*
 * Backend reply to a WeChat bind, stored on the session user as its WeChat info.
 */
package com.lormenia.zaodaifu.model;

public class WeChatParams extends BaseEntity {
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
