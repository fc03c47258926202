/*
 * Caches the current User in a static field backed by the preference key "user", while the token
 * is stored separately under "token".
 */
package com.lormenia.zaodaifu.util;

import com.lormenia.zaodaifu.model.User;
import com.lormenia.zaodaifu.model.WeChatParams;
import com.google.gson.Gson;

public class UserSession {

    private static User user;
    private static boolean needsRefresh;

    /**
     * A null user is ignored. Otherwise the refresh flag is cleared, the user is stored, and the
     * user's token is saved.
     */
    public static void saveUser(User user) {
        if (user == null) {
            return;
        }
        needsRefresh = false;
        UserSession.user = user;
        Prefs.putString("user", new Gson().toJson(user));
        saveToken(user.getToken());
    }

    /**
     * Never returns null: it falls back to the stored JSON and then to an empty User.
     */
    public static synchronized User getUser() {
        if (user == null) {
            String json = Prefs.getString("user", "");
            user = JsonUtils.fromJson(json, User.class);
        }
        if (user == null) {
            user = new User();
        }
        return user;
    }

    public static void saveToken(String token) {
        Prefs.putString("token", token);
    }

    public static String getToken() {
        return Prefs.getString("token", "");
    }

    public static boolean isLoggedIn() {
        return Integer.valueOf(getUser().getId()) > 0;
    }

    public static WeChatParams getWeChatParams() {
        return getUser().getWechat_info();
    }

    public static boolean isNeedsRefresh() {
        return needsRefresh;
    }

    public static void setNeedsRefresh(boolean needsRefresh) {
        UserSession.needsRefresh = needsRefresh;
    }

    /**
     * Clears the user and the token, but leaves needsRefresh unchanged.
     */
    public static void clearSession() {
        user = null;
        Prefs.remove("user");
        Prefs.remove("token");
    }
}
