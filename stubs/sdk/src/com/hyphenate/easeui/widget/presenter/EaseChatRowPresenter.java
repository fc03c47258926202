// Stand-in for the Hyphenate chat-UI kit's (EaseUI) com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter, which is not served.
package com.hyphenate.easeui.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * Makes one kind of chat row (onCreateChatRow) and acts for it: binds it to a message, shows a
 * sent message's status (handleSendMessage), takes a received one (handleReceiveMessage) and a tap
 * on its bubble that the chat fragment left alone (onBubbleClick). The message adapter keeps one
 * presenter per row view.
 */
public abstract class EaseChatRowPresenter {

    private EaseChatRow chatRow;
    private Context context;

    public EaseChatRow createChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        context = cxt;
        chatRow = onCreateChatRow(cxt, message, position, adapter);
        return chatRow;
    }

    public void setup(EMMessage message, int position, EaseChatMessageList.MessageListItemClickListener itemClickListener) {
        chatRow.setUpView(message, position, itemClickListener, this);
        if (message.direct() == EMMessage.Direct.SEND) {
            handleSendMessage(message);
        } else {
            handleReceiveMessage(message);
        }
    }

    protected abstract EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter);

    protected void handleSendMessage(EMMessage message) {
        chatRow.updateView(message);
    }

    /** A received message is read once it is on screen; the chat fragment marks it so. */
    protected void handleReceiveMessage(EMMessage message) {
    }

    public void onBubbleClick(EMMessage message) {
    }

    protected EaseChatRow getChatRow() {
        return chatRow;
    }

    protected Context getContext() {
        return context;
    }
}
