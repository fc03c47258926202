// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.chat.EMPushConfigs, which is not served.
package com.hyphenate.chat;

/** Offline-push settings: whether do-not-disturb is on, and its start and end hour (0-23). */
public class EMPushConfigs {

    private boolean noDisturbOn;
    private int noDisturbStartHour;
    private int noDisturbEndHour;

    EMPushConfigs(boolean noDisturbOn, int noDisturbStartHour, int noDisturbEndHour) {
        this.noDisturbOn = noDisturbOn;
        this.noDisturbStartHour = noDisturbStartHour;
        this.noDisturbEndHour = noDisturbEndHour;
    }

    public boolean isNoDisturbOn() {
        return noDisturbOn;
    }

    public int getNoDisturbStartHour() {
        return noDisturbStartHour;
    }

    public int getNoDisturbEndHour() {
        return noDisturbEndHour;
    }
}
