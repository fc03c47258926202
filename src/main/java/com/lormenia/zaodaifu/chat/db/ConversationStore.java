package com.lormenia.zaodaifu.chat.db;

import android.content.Context;

import com.lormenia.zaodaifu.util.Prefs;

/**
 * What the app keeps on the device for a conversation beside the IM's messages: the unsent input
 * draft that the chat screen saves under "conversation_<id>".
 */
public class ConversationStore {

    public ConversationStore(Context context) {
    }

    public void deleteConversation(String conversationId) {
        Prefs.remove("conversation_" + conversationId);
    }
}
