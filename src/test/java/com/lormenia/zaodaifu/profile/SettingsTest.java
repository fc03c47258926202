/*
 * Exercises two settings screens. The do-not-disturb hours live in the IM SDK's push
 * configuration, and the sound and vibrate switches live in ChatHelper's notification settings.
 * Switch state is read by reflection from each view's private checked field. Hours are picked by
 * tapping a label and clicking the dialog list item whose position equals the hour. Each change is
 * checked where it is stored and then on a freshly built screen, and the second test also delivers
 * a message while the app counts as background and checks that the posted notification obeys the
 * switches.
 */
package com.lormenia.zaodaifu.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.support.v7.app.AlertDialog;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMPushConfigs;
import com.hyphenate.chat.EMTextMessageBody;
import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.Screens;
import com.lormenia.zaodaifu.TestBackend;
import com.lormenia.zaodaifu.chat.ChatHelper;
import com.lormenia.zaodaifu.ui.my.SettingActiveTimeActivity;
import com.lormenia.zaodaifu.ui.my.SettingNotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** Do-not-disturb hours (the IM's push settings) and the sound/vibrate choices, kept and shown again. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Reads the view's private checked field by reflection, so the switch view is never cast to a
     * particular class.
     */
    private static boolean checked(Activity activity, int switchId) {
        return ReflectionHelpers.getField(activity.findViewById(switchId), "checked");
    }

    private static EMPushConfigs push() {
        return EMClient.getInstance().pushManager().getPushConfigs();
    }

    /**
     * The hour serves as both list position and id, so picking 23 clicks row 23, the 24th counting
     * from 0.
     */
    private static void pickHour(Activity activity, int labelId, int hour) {
        TestBackend.click(activity.findViewById(labelId));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, hour, hour);
    }

    @Test
    public void doNotDisturbHoursAreKeptAndShownAgain() throws Exception {
        // Push is enabled first, so the no-disturb switch starts off and the test can watch it
        // turn on.
        EMClient.getInstance().pushManager().enableOfflinePush();
        SettingActiveTimeActivity activity = Robolectric.buildActivity(SettingActiveTimeActivity.class).setup().get();
        assertFalse(checked(activity, R.id.setting_active_time_sv));

        TestBackend.click(activity.findViewById(R.id.setting_active_time_sv));
        // The push settings change after the click returns, so each step polls the SDK's config
        // until the new value shows up.
        TestBackend.await(() -> push().isNoDisturbOn());
        pickHour(activity, R.id.setting_active_time_start_tv, 23);
        TestBackend.await(() -> push().getNoDisturbStartHour() == 23);
        pickHour(activity, R.id.setting_active_time_end_tv, 7);
        TestBackend.await(() -> push().getNoDisturbEndHour() == 7);

        Activity again = Robolectric.buildActivity(SettingActiveTimeActivity.class).setup().get();
        assertTrue(checked(again, R.id.setting_active_time_sv));
        // Hours come back zero-padded to two digits: 7 shows as "07:00".
        assertEquals("23:00", Screens.text(again, R.id.setting_active_time_start_tv));
        assertEquals("07:00", Screens.text(again, R.id.setting_active_time_end_tv));

        // Hour 0 is the first row, so this covers the low end of the range and its "00:00"
        // display.
        pickHour(again, R.id.setting_active_time_start_tv, 0); // midnight
        TestBackend.await(() -> push().getNoDisturbStartHour() == 0);
        Activity third = Robolectric.buildActivity(SettingActiveTimeActivity.class).setup().get();
        assertEquals("00:00", Screens.text(third, R.id.setting_active_time_start_tv));
    }

    @Test
    public void soundAndVibrateSwitchesAreKeptAndShownAgain() {
        SettingNotificationActivity activity = Robolectric.buildActivity(SettingNotificationActivity.class).setup().get();
        assertTrue(checked(activity, R.id.setting_notification_voice_sv));
        assertTrue(checked(activity, R.id.setting_notification_vibrate_sv));

        TestBackend.click(activity.findViewById(R.id.setting_notification_voice_sv));
        // Unlike the push settings, the sound flag is checked right after the click without
        // waiting.
        assertFalse(ChatHelper.getInstance().getNotificationSettings().isSoundEnabled());

        Activity again = Robolectric.buildActivity(SettingNotificationActivity.class).setup().get();
        assertFalse(checked(again, R.id.setting_notification_voice_sv));
        assertTrue(checked(again, R.id.setting_notification_vibrate_sv));

        // A message arriving while the app is in the background: its notification follows them.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(activity.getPackageName(), 1, null);
        // IMPORTANCE_CACHED marks the single listed process, the app's own, as not in the
        // foreground, which is the case in which the message must produce a notification.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(activity.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom("user_2002");
        message.addBody(new EMTextMessageBody("医生您好"));
        ChatHelper.getInstance().getMessageHandler().onNewMsg(message);
        // The first notification the shadow manager holds is taken as the one for this message.
        Notification posted = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertNull(posted.sound);
        // Masking with DEFAULT_VIBRATE tests only the vibrate bit, whatever other defaults are
        // set.
        assertEquals(Notification.DEFAULT_VIBRATE, posted.defaults & Notification.DEFAULT_VIBRATE);
    }
}
