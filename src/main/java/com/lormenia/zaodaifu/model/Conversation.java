/*
 * Holds one conversation entry: the other party's IM username, nickname, avatar, user id and name,
 * plus the latest message. The accessors pass values through with no checks.
 */
package com.lormenia.zaodaifu.model;

/**
 * latest_msg holds a chat message as a JSON string.
 */
public class Conversation extends BaseEntity {
    private String im_username;
    private String nickname;
    private String avatar;
    private String user_id;
    private String name;
    /**
     * The message stays raw JSON text; parsing it is left to the reader.
     */
    private String latest_msg;

    public String getIm_username() {
        return im_username;
    }

    public void setIm_username(String im_username) {
        this.im_username = im_username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * latest_msg has a getter but no setter, so it is only read here.
     */
    public String getLatest_msg() {
        return latest_msg;
    }
}
