// Stand-in for the Hyphenate chat-UI kit's (EaseUI) com.hyphenate.easeui.widget.chatrow.EaseChatRowFile, which is not served.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;

/**
 * Row of a message with an attachment (the image row extends it). Shows the send status: the
 * progress bar and percentage while it is being sent, the failure icon when it failed.
 */
public abstract class EaseChatRowFile extends EaseChatRow {

    protected TextView percentageView;

    public EaseChatRowFile(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        boolean sending = msg.status() == EMMessage.Status.CREATE || msg.status() == EMMessage.Status.INPROGRESS;
        if (progressBar != null) {
            progressBar.setVisibility(sending ? VISIBLE : GONE);
        }
        if (percentageView != null) {
            percentageView.setVisibility(sending ? VISIBLE : GONE);
        }
        if (statusView != null) {
            statusView.setVisibility(msg.status() == EMMessage.Status.FAIL ? VISIBLE : GONE);
        }
    }
}
