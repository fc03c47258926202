// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.chat.EMGroupManager, which is not served.
package com.hyphenate.chat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The groups the user belongs to, in memory. The app chats one to one and never creates or joins
 * a group, so the stand-in holds none and getGroup answers null.
 */
public class EMGroupManager {

    private final Map<String, EMGroup> groups = new ConcurrentHashMap<>();

    EMGroupManager() {
    }

    /** Groups are kept in memory, so there is nothing to load. */
    public void loadAllGroups() {
    }

    public EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }
}
