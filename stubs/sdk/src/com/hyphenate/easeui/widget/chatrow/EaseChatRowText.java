// Stand-in for the Hyphenate chat-UI kit's (EaseUI) text chat row, which is not served.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;

/**
 * The kit's row for a text message, and for a video or file message (shown as "[视频]" or
 * "[文件] name"): the text in a bubble beside the sender's avatar, with the send status.
 */
public class EaseChatRowText extends EaseChatRow {

    private TextView contentView;

    public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.ease_row_received_message
                : R.layout.ease_row_sent_message, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
    }

    @Override
    protected void onSetUpView() {
        if (message.getBody() instanceof EMTextMessageBody) {
            contentView.setText(((EMTextMessageBody) message.getBody()).getMessage());
        } else if (message.getType() == EMMessage.Type.VIDEO) {
            contentView.setText("[视频]");
        } else if (message.getBody() instanceof EMFileMessageBody) {
            contentView.setText("[文件] " + ((EMFileMessageBody) message.getBody()).getFileName());
        } else {
            contentView.setText("");
        }
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        if (progressBar != null) {
            progressBar.setVisibility(msg.status() == EMMessage.Status.CREATE
                    || msg.status() == EMMessage.Status.INPROGRESS ? VISIBLE : GONE);
        }
        if (statusView != null) {
            statusView.setVisibility(msg.status() == EMMessage.Status.FAIL ? VISIBLE : GONE);
        }
    }
}
