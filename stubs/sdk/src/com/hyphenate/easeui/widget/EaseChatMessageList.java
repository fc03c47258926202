// Stand-in for the Hyphenate chat-UI kit's (EaseUI) com.hyphenate.easeui.widget.EaseChatMessageList, which is not served.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ListView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.adapter.EaseMessageAdapter;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

/**
 * The list of a conversation's messages. refresh() and refreshSelectLast() may be called from any
 * thread; off the main thread they are posted to it.
 */
public class EaseChatMessageList extends ListView {

    /** What the chat fragment does on taps in the rows. */
    public interface MessageListItemClickListener {
        /** True when handled; otherwise the row's presenter handles it. */
        boolean onBubbleClick(EMMessage message);

        void onBubbleLongClick(EMMessage message);

        void onUserAvatarClick(String username);

        void onUserAvatarLongClick(String username);
    }

    private EaseMessageAdapter messageAdapter;

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EMConversation conversation, EaseCustomChatRowProvider customRowProvider) {
        messageAdapter = new EaseMessageAdapter(getContext(), conversation, customRowProvider);
        setAdapter(messageAdapter);
        setSelection(messageAdapter.getCount() - 1);
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        messageAdapter.setItemClickListener(listener);
    }

    public EaseMessageAdapter getMessageAdapter() {
        return messageAdapter;
    }

    public void refresh() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                messageAdapter.refresh();
            }
        });
    }

    /** Refreshes and scrolls to the last message. */
    public void refreshSelectLast() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                messageAdapter.refresh();
                setSelection(messageAdapter.getCount() - 1);
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
