/*
 * Lets the user choose a group member to mention, returning that member's IM user name to the
 * caller. Candidates come from the senders of the messages stored in the group's conversation, in
 * the order they first appear.
 */
package com.lormenia.zaodaifu.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.lormenia.zaodaifu.chat.ChatHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a group member to mention (extra "groupId"): lists the other members who wrote in the
 * group, and returns the one tapped as "username".
 */
public class PickAtUserActivity extends AppCompatActivity {

    /**
     * Holds IM user names in the same order as the nicknames shown, so a row position maps to its
     * user name.
     */
    private final List<String> usernames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The final true asks the SDK to create the group conversation when none exists yet, so
        // the loop below has a conversation to read.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(
                getIntent().getStringExtra("groupId"), EMConversation.EMConversationType.GroupChat, true);
        List<String> names = new ArrayList<>();
        for (EMMessage message : conversation.getAllMessages()) {
            String from = message.getFrom();
            // Skips null senders, names already listed and the current user. For example, messages
            // from a, me, b, a give the list a, b.
            if (from != null && !usernames.contains(from) && !from.equals(EMClient.getInstance().getCurrentUser())) {
                usernames.add(from);
                names.add(ChatHelper.getInstance().getEaseUser(from).getNickname());
            }
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns the user name rather than the nickname shown in the row.
                setResult(RESULT_OK, new Intent().putExtra("username", usernames.get(position)));
                finish();
            }
        });
        setContentView(listView);
    }
}
