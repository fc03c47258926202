// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.chat.EMPushManager, which is not served.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

/**
 * Offline-push settings, kept in memory (the stand-in's "server" copy is the same object, so
 * getPushConfigs and getPushConfigsFromServer answer alike). At first do-not-disturb is off.
 */
public class EMPushManager {

    private volatile EMPushConfigs configs = new EMPushConfigs(false, 0, 0);

    EMPushManager() {
    }

    public EMPushConfigs getPushConfigs() {
        return configs;
    }

    public EMPushConfigs getPushConfigsFromServer() throws HyphenateException {
        return configs;
    }

    /** Turns do-not-disturb on from startHour to endHour (each 0-23). */
    public void disableOfflinePush(int startHour, int endHour) throws HyphenateException {
        if (startHour < 0 || startHour > 23 || endHour < 0 || endHour > 23) {
            throw new HyphenateException(EMError.PUSH_CONFIG_INVALID, "hours must be 0-23");
        }
        configs = new EMPushConfigs(true, startHour, endHour);
    }

    /** Turns do-not-disturb off; the hours are kept. */
    public void enableOfflinePush() throws HyphenateException {
        configs = new EMPushConfigs(false, configs.getNoDisturbStartHour(), configs.getNoDisturbEndHour());
    }
}
