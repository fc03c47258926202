// Stand-in for the Hyphenate chat-UI kit's (EaseUI) com.hyphenate.easeui.model.EaseAtMessageHelper, which is not served.
package com.hyphenate.easeui.model;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Group @-mentions: the groups with a message that mentions the user, until their conversation
 * is dropped. The app chats one to one, so no group is ever added.
 */
public class EaseAtMessageHelper {

    private static final EaseAtMessageHelper INSTANCE = new EaseAtMessageHelper();

    private final Set<String> atMeGroups = Collections.synchronizedSet(new HashSet<String>());

    public static EaseAtMessageHelper get() {
        return INSTANCE;
    }

    public void removeAtMeGroup(String groupId) {
        atMeGroups.remove(groupId);
    }
}
