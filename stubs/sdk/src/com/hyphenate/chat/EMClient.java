// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.chat.EMClient, which is not served.
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMClientListener;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The IM client, in process: no IM server is reached.
 *
 * <ul>
 * <li>login(user, pwd, cb): the account is the one the backend hands out (GET /api/doctor/im);
 * the stand-in cannot ask the IM server about it, so any non-empty user name and password log in
 * (a new login replaces the current user). An empty one fails with EMError.INVALID_USER_NAME or
 * INVALID_PASSWORD. The callback and the connection listeners' onConnected run on the caller's
 * thread before login returns.</li>
 * <li>Conversations and messages live in memory, one store per logged-in user, kept across
 * logout (see EMChatManager).</li>
 * <li>disconnect(errorCode) is what the IM server does to a client: it drops the connection and
 * calls every connection listener's onDisconnected(errorCode), e.g. with
 * EMError.USER_LOGIN_ANOTHER_DEVICE for a login elsewhere.</li>
 * </ul>
 */
public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMPushManager pushManager = new EMPushManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final List<EMClientListener> clientListeners = new CopyOnWriteArrayList<>();

    private Context context;
    private volatile String currentUser;
    private volatile boolean connected;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username)) {
            callback.onError(EMError.INVALID_USER_NAME, "user name is empty");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            callback.onError(EMError.INVALID_PASSWORD, "password is empty");
            return;
        }
        currentUser = username;
        connected = true;
        callback.onSuccess();
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
    }

    public int logout(boolean unbindToken) {
        currentUser = null;
        connected = false;
        return 0;
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        logout(unbindToken);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Drops the connection as the IM server would, and tells the connection listeners why. */
    public void disconnect(int errorCode) {
        connected = false;
        for (EMConnectionListener listener : connectionListeners) {
            listener.onDisconnected(errorCode);
        }
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isConnected() {
        return connected;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public void addClientListener(EMClientListener listener) {
        if (!clientListeners.contains(listener)) {
            clientListeners.add(listener);
        }
    }

    public void removeClientListener(EMClientListener listener) {
        clientListeners.remove(listener);
    }
}
