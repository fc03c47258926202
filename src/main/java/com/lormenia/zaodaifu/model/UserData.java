/*
 * UserData wraps a single User in the field userinfo, which is exposed through getUserInfo and
 * setUserInfo despite the different capitalization.
 */
package com.lormenia.zaodaifu.model;

public class UserData extends BaseEntity {

    private User userinfo;

    public User getUserInfo() {
        return userinfo;
    }

    public void setUserInfo(User userinfo) {
        this.userinfo = userinfo;
    }



    @Override
    public String toString() {
        return "UserData{" +
                "userinfo=" + userinfo +
                '}';
    }
}
