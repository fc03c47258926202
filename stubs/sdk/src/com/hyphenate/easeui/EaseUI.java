// Stand-in for the Hyphenate chat-UI kit's (EaseUI) com.hyphenate.easeui.EaseUI, which is not served.
package com.hyphenate.easeui;

import com.hyphenate.easeui.domain.EaseUser;

/**
 * Where the kit asks for a user's nickname and avatar (conversation list, chat rows). The app
 * sets the provider (its contact store); without one, or for an unknown user, the kit shows the
 * IM user name and the default avatar.
 */
public class EaseUI {

    private static final EaseUI INSTANCE = new EaseUI();

    private EaseUserProfileProvider userProvider;

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
    }

    /** The user's profile, or null when unknown. */
    public EaseUser getUser(String username) {
        return userProvider == null ? null : userProvider.getUser(username);
    }

    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }
}
