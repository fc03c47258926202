package com.lormenia.zaodaifu.chat.domain;

import com.hyphenate.easeui.domain.EaseUser;

/**
 * A chat peer that is a robot: messages to it carry the "em_robot_message" attribute.
 */
public class RobotUser extends EaseUser {

    public RobotUser(String username) {
        super(username);
    }
}
