// Stand-in for the Hyphenate chat-UI kit's (EaseUI) com.hyphenate.easeui.domain.EaseUser, which is not served.
package com.hyphenate.easeui.domain;

/** An IM user as the kit shows it: the IM user name, a nickname and an avatar URL. */
public class EaseUser {

    private final String username;
    private String nickname;
    private String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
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
}
