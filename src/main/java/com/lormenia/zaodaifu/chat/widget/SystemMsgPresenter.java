/*
 * Lets EaseUI show system notices: the base presenter calls onCreateChatRow, and this subclass
 * returns a ChatRowSystemMsg.
 */
package com.lormenia.zaodaifu.chat.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.ChatRowSystemMsg;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

/**
 * Makes the rows of system notices (ext_type system_msg).
 */
public class SystemMsgPresenter extends EaseChatRowPresenter {

    /**
     * Builds a new row on every call and keeps no state between calls.
     */
    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new ChatRowSystemMsg(cxt, message, position, adapter);
    }
}
