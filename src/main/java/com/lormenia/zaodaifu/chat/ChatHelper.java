package com.lormenia.zaodaifu.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.lormenia.zaodaifu.chat.domain.RobotUser;
import com.lormenia.zaodaifu.chat.messaging.NotificationHelper;
import com.lormenia.zaodaifu.chat.settings.NotificationSettings;
import com.lormenia.zaodaifu.util.Prefs;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's IM facade: sets up the IM client and the chat kit's user provider, remembers the IM
 * user name and the chat contacts (nickname, avatar), notifies new messages, and turns a dropped
 * connection (login elsewhere, password changed) into the extras HomeActivity handles.
 */
public class ChatHelper {

    private static final String HOME_ACTIVITY = "com.lormenia.zaodaifu.ui.HomeActivity";

    private static ChatHelper instance;

    private Context appContext;
    private Activity foregroundActivity;
    private Map<String, EaseUser> contacts;
    private final NotificationSettings notificationSettings = new NotificationSettings();
    private final MessageHandler messageHandler = new MessageHandler();
    private final Options options = new Options();
    private final Map<String, RobotUser> robotUsers = new HashMap<>();

    public static synchronized ChatHelper getInstance() {
        if (instance == null) {
            instance = new ChatHelper();
        }
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
        EMClient.getInstance().init(appContext, new EMOptions());
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                return getContacts().get(username);
            }
        });
        EMClient.getInstance().addConnectionListener(new EMConnectionListener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected(int errorCode) {
                if (errorCode == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                    showHome("conflict");
                } else if (errorCode == EMError.USER_KICKED_BY_CHANGE_PASSWORD) {
                    showHome("kicked_by_change_password");
                } else if (errorCode == EMError.USER_KICKED_BY_OTHER_DEVICE) {
                    showHome("kicked_by_another_device");
                }
            }
        });
    }

    /**
     * Opens HomeActivity with the given flag set, which signs the doctor out there. The class is
     * named by string so the IM set-up does not depend on the screens.
     */
    private void showHome(String extra) {
        Context context = foregroundActivity != null ? foregroundActivity : appContext;
        Intent intent = new Intent().setClassName(context, HOME_ACTIVITY);
        intent.putExtra(extra, true);
        if (foregroundActivity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The activity in front while it listens for connection changes (HomeActivity between
     * onResume and onStop).
     */
    public void addConnectionListener(Activity activity) {
        foregroundActivity = activity;
    }

    public void removeConnectionListener(Activity activity) {
        if (foregroundActivity == activity) {
            foregroundActivity = null;
        }
    }

    public void setCurrentUsername(String username) {
        Prefs.putString("im_username", username);
    }

    /**
     * The IM user name given at the last login, or "" before any.
     */
    public String getCurrentUsername() {
        return Prefs.getString("im_username", "");
    }

    /**
     * Called once the IM login has loaded groups and conversations: tells the screens that listen
     * (HomeActivity's badge and chat list) to refresh.
     */
    public void onLoggedIn() {
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("action_contact_changed"));
    }

    /**
     * Logs out of the IM client and forgets the IM user name.
     */
    public void clearChatSession(boolean unbindToken, EMCallBack callback) {
        Prefs.remove("im_username");
        EMClient.getInstance().logout(unbindToken, callback);
    }

    /**
     * Keeps (or replaces) a chat contact's nickname and avatar.
     */
    public void saveContact(EaseUser user) {
        getContacts().put(user.getUsername(), user);
        Prefs.putString("chat_contacts", new Gson().toJson(contacts));
    }

    /**
     * The contact kept for this user name, or a bare one whose nickname is the name.
     */
    public EaseUser getEaseUser(String username) {
        EaseUser user = getContacts().get(username);
        if (user == null) {
            user = new EaseUser(username);
            user.setNickname(username);
        }
        return user;
    }

    private synchronized Map<String, EaseUser> getContacts() {
        if (contacts == null) {
            contacts = new Gson().fromJson(Prefs.getString("chat_contacts", "{}"),
                    new TypeToken<HashMap<String, EaseUser>>() {
                    }.getType());
        }
        return contacts;
    }

    public NotificationSettings getNotificationSettings() {
        return notificationSettings;
    }

    public MessageHandler getMessageHandler() {
        return messageHandler;
    }

    public Options getOptions() {
        return options;
    }

    /**
     * The robot peers by IM user name (none unless added here).
     */
    public Map<String, RobotUser> getRobotUsers() {
        return robotUsers;
    }

    /**
     * Chat options: robot chats are off.
     */
    public static class Options {

        private boolean robotEnabled;

        public boolean isRobotEnabled() {
            return robotEnabled;
        }
    }

    /**
     * Posts a notification for a new message (only while the app is in the background).
     */
    public class MessageHandler {

        public void onNewMsg(EMMessage message) {
            String text = message.getBody() instanceof EMTextMessageBody
                    ? ((EMTextMessageBody) message.getBody()).getMessage() : "[新消息]";
            NotificationHelper.getInstance(appContext).showNotification(getEaseUser(message.getFrom()).getNickname() + ": " + text);
        }
    }
}
