package com.lormenia.zaodaifu.chat.settings;

import com.lormenia.zaodaifu.util.Prefs;

/**
 * Whether a new-message notification plays a sound and vibrates; kept in Prefs so the choice
 * survives a restart. Both are on until the doctor turns them off.
 */
public class NotificationSettings {

    public boolean isSoundEnabled() {
        return Prefs.getBoolean("notification_sound", true);
    }

    public void setSoundEnabled(boolean enabled) {
        Prefs.putBoolean("notification_sound", enabled);
    }

    public boolean isVibrateEnabled() {
        return Prefs.getBoolean("notification_vibrate", true);
    }

    public void setVibrateEnabled(boolean enabled) {
        Prefs.putBoolean("notification_vibrate", enabled);
    }
}
