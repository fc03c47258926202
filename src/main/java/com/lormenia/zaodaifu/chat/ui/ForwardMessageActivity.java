/*
 * Lists the device's IM conversations and forwards one message to the conversation tapped.
 * onCreate scans every conversation once to build the list and to find the message named by
 * "forward_msg_id". A tap hands that conversation's id to forward, which builds a new outgoing
 * message and gives it to ChatMessageSender before the screen closes.
 */
package com.lormenia.zaodaifu.chat.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.lormenia.zaodaifu.chat.ChatHelper;
import com.lormenia.zaodaifu.chat.messaging.ChatMessageSender;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards a message (extra "forward_msg_id"): lists the conversations, and sends a copy of the
 * text or image to the one tapped.
 */
public class ForwardMessageActivity extends RxAppCompatActivity {

    /**
     * Set while onCreate scans; stays null when no stored message has the requested id, and then
     * forward sends nothing.
     */
    private EMMessage forwardMessage;
    private final List<String> conversationIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String msgId = getIntent().getStringExtra("forward_msg_id");
        List<String> names = new ArrayList<>();
        // conversationIds and names are filled in the same loop, so index i of the list shown and
        // index i of conversationIds refer to the same conversation. If more than one message
        // matched the id, the last one scanned would be kept.
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            conversationIds.add(conversation.conversationId());
            names.add(ChatHelper.getInstance().getEaseUser(conversation.conversationId()).getNickname());
            for (EMMessage message : conversation.getAllMessages()) {
                if (message.getMsgId().equals(msgId)) {
                    forwardMessage = message;
                }
            }
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's position indexes conversationIds directly, because of the
                // shared order built in onCreate.
                forward(conversationIds.get(position));
                finish();
            }
        });
        setContentView(listView);
    }

    /**
     * Copies content rather than the message itself: an image is re-sent from its local file path
     * and a text from its string, each addressed to the chosen conversation id.
     */
    private void forward(String to) {
        if (forwardMessage == null) {
            return;
        }
        EMMessage message = null;
        if (forwardMessage.getType() == EMMessage.Type.IMAGE) {
            message = EMMessage.createImageSendMessage(((EMImageMessageBody) forwardMessage.getBody()).getLocalUrl(), false, to);
        } else if (forwardMessage.getBody() instanceof EMTextMessageBody) {
            message = EMMessage.createTxtSendMessage(((EMTextMessageBody) forwardMessage.getBody()).getMessage(), to);
        }
        ChatMessageSender.sendMessage(this, message);
    }
}
