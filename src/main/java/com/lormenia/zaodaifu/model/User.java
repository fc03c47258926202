/*
 * Holds the doctor's session token, profile fields from mobile to consulting_fee, a nested
 * WeChatParams and the IM account pair.
 */
package com.lormenia.zaodaifu.model;

/**
 * The logged-in doctor. username and password are the IM account, filled only by /api/doctor/im.
 */
public class User extends BaseEntity {
    private String token;
    private String mobile;
    private String name;
    private String avatar;
    private String gender;
    private String title;
    private String worked_hospital;
    private String specialties;
    private String intro;
    private String status;
    /**
     * status and consulting_fee are Strings, so any state check or fee arithmetic has to match or
     * parse text.
     */
    private String consulting_fee;
    /**
     * wechat_info is null until set, so check it before calling getNickname on it.
     */
    private WeChatParams wechat_info;
    private String username;
    /**
     * password has a getter but no setter, unlike every other field, so code cannot assign it
     * through this class.
     */
    private String password;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWorked_hospital() {
        return worked_hospital;
    }

    public void setWorked_hospital(String worked_hospital) {
        this.worked_hospital = worked_hospital;
    }

    public String getSpecialties() {
        return specialties;
    }

    public void setSpecialties(String specialties) {
        this.specialties = specialties;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getConsulting_fee() {
        return consulting_fee;
    }

    public void setConsulting_fee(String consulting_fee) {
        this.consulting_fee = consulting_fee;
    }

    public WeChatParams getWechat_info() {
        return wechat_info;
    }

    public void setWechat_info(WeChatParams wechat_info) {
        this.wechat_info = wechat_info;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }
}
