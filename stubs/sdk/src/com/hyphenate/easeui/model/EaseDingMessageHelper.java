// Stand-in for the Hyphenate chat-UI kit's (EaseUI) com.hyphenate.easeui.model.EaseDingMessageHelper, which is not served.
package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * "Ding" messages: group messages whose readers are counted (read receipts). For each such
 * message it keeps the users who acknowledged it and a listener told of changes. The app chats
 * one to one, so no message is ever a ding message and nothing is acknowledged.
 */
public class EaseDingMessageHelper {

    private static final EaseDingMessageHelper INSTANCE = new EaseDingMessageHelper();

    private final Map<String, List<String>> ackUsers = new ConcurrentHashMap<>();
    private final Map<String, IAckUserUpdateListener> listeners = new ConcurrentHashMap<>();

    public interface IAckUserUpdateListener {
        void onUpdate(List<String> userList);
    }

    public static EaseDingMessageHelper get() {
        return INSTANCE;
    }

    public boolean isDingMessage(EMMessage message) {
        return message.getChatType() == EMMessage.ChatType.GroupChat && ackUsers.containsKey(message.getMsgId());
    }

    /** The users who acknowledged the message, or null. */
    public List<String> getAckUsers(EMMessage message) {
        return ackUsers.get(message.getMsgId());
    }

    public void setUserUpdateListener(EMMessage message, IAckUserUpdateListener listener) {
        if (isDingMessage(message)) {
            listeners.put(message.getMsgId(), listener);
        }
    }

    public void delete(EMMessage message) {
        ackUsers.remove(message.getMsgId());
        listeners.remove(message.getMsgId());
    }

    public void delete(EMConversation conversation) {
        for (EMMessage message : conversation.getAllMessages()) {
            delete(message);
        }
    }
}
