/*
 * Lets EaseUI show customer-service notices: the base presenter calls onCreateChatRow when it
 * needs a row view, and this subclass returns a ChatRowCustomerService.
 */
package com.lormenia.zaodaifu.chat.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.ChatRowCustomerService;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

/**
 * Makes the rows of customer-service notices (ext_type customer_service).
 */
public class CustomerServicePresenter extends EaseChatRowPresenter {

    /**
     * A new row is built on every call; this presenter caches nothing and keeps no state of its
     * own.
     */
    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new ChatRowCustomerService(cxt, message, position, adapter);
    }
}
