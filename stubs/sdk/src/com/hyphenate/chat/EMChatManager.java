// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.chat.EMChatManager, which is not served.
package com.hyphenate.chat;

import android.net.Uri;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Conversations and messages of the logged-in user, in memory (a store per user name, kept
 * across logout; before any login the store of user "" is used).
 *
 * <ul>
 * <li>sendMessage(message): with a user logged in and a recipient set, the message gets status
 * SUCCESS, is stored in the conversation of its recipient and its status callback gets onSuccess.
 * A file or image keeps its local file as remote URL (there is no file server). Without a login
 * or recipient it gets status FAIL, is stored all the same and the callback gets onError. The
 * callback runs on the caller's thread before sendMessage returns. Tests read what was sent from
 * getConversation(peer, EMConversationType.Chat, false).getAllMessages().</li>
 * <li>receiveMessage(message): what the IM server does when a peer's message arrives. Build it
 * with EMMessage.createReceiveMessage(type), setFrom(peer) and addBody(...); it is stored unread
 * (status SUCCESS) in the conversation of its sender and every message listener gets
 * onMessageReceived, on the caller's thread.</li>
 * <li>getUnreadMessageCount() adds up the unread received messages of all conversations.</li>
 * </ul>
 */
public class EMChatManager {

    private final EMClient client;
    private final Map<String, Map<String, EMConversation>> stores = new ConcurrentHashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    private Map<String, EMConversation> store() {
        String user = client.getCurrentUser() == null ? "" : client.getCurrentUser();
        stores.putIfAbsent(user, new ConcurrentHashMap<String, EMConversation>());
        return stores.get(user);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        EMConversation conversation = store().get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id, type);
            store().put(id, conversation);
        }
        return conversation;
    }

    public Map<String, EMConversation> getAllConversations() {
        return store();
    }

    public boolean deleteConversation(String id, boolean deleteMessages) {
        return store().remove(id) != null;
    }

    /** Conversations are kept in memory, so there is nothing to load. */
    public void loadAllConversations() {
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : store().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public void sendMessage(EMMessage message) {
        if (message.getFrom() == null) {
            message.setFrom(client.getCurrentUser());
        }
        boolean sent = client.isConnected() && !TextUtils.isEmpty(message.getTo());
        if (sent && message.getBody() instanceof EMFileMessageBody) {
            EMFileMessageBody body = (EMFileMessageBody) message.getBody();
            if (body.getRemoteUrl() == null && body.getLocalUrl() != null) {
                body.setRemoteUrl(Uri.fromFile(new File(body.getLocalUrl())).toString());
            }
        }
        message.setStatus(sent ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL);
        if (!TextUtils.isEmpty(message.getTo())) {
            saveMessage(message);
        }
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            if (sent) {
                callback.onSuccess();
            } else if (!client.isConnected()) {
                callback.onError(EMError.USER_NOT_LOGIN, "not logged in");
            } else {
                callback.onError(EMError.MESSAGE_INVALID, "no recipient");
            }
        }
    }

    /** Delivers a peer's message as the IM server would: stores it unread and tells the listeners. */
    public void receiveMessage(EMMessage message) {
        if (message.getTo() == null) {
            message.setTo(client.getCurrentUser());
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        saveMessage(message);
        List<EMMessage> messages = new ArrayList<>();
        messages.add(message);
        for (EMMessageListener listener : messageListeners) {
            listener.onMessageReceived(messages);
        }
    }

    /** Stores a message in its conversation without sending it. */
    public void saveMessage(EMMessage message) {
        getConversation(conversationIdOf(message), conversationTypeOf(message), true).appendMessage(message);
    }

    /** Takes a sent message back: it leaves its conversation. */
    public void recallMessage(EMMessage message) throws HyphenateException {
        if (!client.isConnected()) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        EMConversation conversation = getConversation(conversationIdOf(message), conversationTypeOf(message), false);
        if (message.direct() != EMMessage.Direct.SEND || message.status() != EMMessage.Status.SUCCESS
                || conversation == null || !conversation.removeMessage(message.getMsgId())) {
            throw new HyphenateException(EMError.MESSAGE_RECALL_FAILED, "message cannot be recalled");
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    private static String conversationIdOf(EMMessage message) {
        if (message.getChatType() == EMMessage.ChatType.Chat && message.direct() == EMMessage.Direct.RECEIVE) {
            return message.getFrom();
        }
        return message.getTo();
    }

    private static EMConversation.EMConversationType conversationTypeOf(EMMessage message) {
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            return EMConversation.EMConversationType.GroupChat;
        }
        if (message.getChatType() == EMMessage.ChatType.ChatRoom) {
            return EMConversation.EMConversationType.ChatRoom;
        }
        return EMConversation.EMConversationType.Chat;
    }
}
