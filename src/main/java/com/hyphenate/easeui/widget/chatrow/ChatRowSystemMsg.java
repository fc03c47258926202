/*
 * Chat row for messages whose ext_type is "system_msg". It shows the ext_msg attribute as centred
 * text and falls back to the text body when that attribute is empty. On SUCCESS status it
 * registers a listener with EaseDingMessageHelper. The listener forwards the ack user count to
 * onAckUserUpdate, which is empty here.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.model.EaseDingMessageHelper;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

public class ChatRowSystemMsg extends EaseChatRow {

    /**
     * Passes only the size of the acked user list on to onAckUserUpdate.
     */
    private EaseDingMessageHelper.IAckUserUpdateListener userUpdateListener = new EaseDingMessageHelper.IAckUserUpdateListener() {
        @Override
        public void onUpdate(List<String> userList) {
            ChatRowSystemMsg.this.onAckUserUpdate(userList.size());
        }
    };
    private TextView mMsgTv;

    public ChatRowSystemMsg(Context context, EMMessage message, int position,
                            BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // Both directions inflate the same system-message layout.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.ease_row_system_msg
                : R.layout.ease_row_system_msg, this);
    }

    @Override
    protected void onFindViewById() {
        mMsgTv = (TextView) findViewById(R.id.msg_tv);
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        // Only SUCCESS does anything, by registering the ack listener; the other status handlers
        // are empty.
        switch (msg.status()) {
            case CREATE:
                onMessageCreate();
                break;
            case SUCCESS:
                onMessageSuccess();
                break;
            case FAIL:
                onMessageError();
                break;
            case INPROGRESS:
                onMessageInProgress();
                break;
            default:
                break;
        }
    }

    private void onMessageSuccess() {
        EaseDingMessageHelper.get().setUserUpdateListener(message, userUpdateListener);
    }

    @Override
    protected void onSetUpView() {
        try {
            message.ext();
            message.getStringAttribute("ext_info");
        } catch (HyphenateException e) {
            e.printStackTrace();
        }

        // Only messages with ext_type "system_msg" get their text set; others keep the layout's
        // text.
        if ("system_msg".equals(message.getStringAttribute("ext_type", ""))) {
            mMsgTv.setText(message.getStringAttribute("ext_msg", ""));
            // An empty or missing ext_msg falls back to the message body text, if it has any.
            if (TextUtils.isEmpty(message.getStringAttribute("ext_msg", ""))) {
                // Assumes the body is an EMTextMessageBody; any other body type makes this cast
                // throw ClassCastException.
                EMTextMessageBody body = (EMTextMessageBody) message.getBody();
                if (body != null && !TextUtils.isEmpty(body.getMessage())) {
                    mMsgTv.setText(body.getMessage());
                }
            }
        }
    }


    private void onMessageCreate() {
    }

    private void onMessageError() {
    }

    private void onMessageInProgress() {
    }

    /**
     * Empty, so ack count updates have no visible effect on this row.
     */
    public void onAckUserUpdate(final int count) {
    }
}
