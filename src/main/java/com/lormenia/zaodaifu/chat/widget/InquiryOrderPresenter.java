/*
 * Connects inquiry-order cards to EaseUI: when the base presenter needs a row view,
 * onCreateChatRow returns a ChatRowInquiryOrder for the message.
 */
package com.lormenia.zaodaifu.chat.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.ChatRowInquiryOrder;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

/**
 * Makes the rows of the inquiry-order cards (ext_type survey, recuperate_plan, patient_info, patient_survey).
 */
public class InquiryOrderPresenter extends EaseChatRowPresenter {

    /**
     * Each call builds a fresh row from the message, position and adapter; this class stores
     * nothing between calls.
     */
    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new ChatRowInquiryOrder(cxt, message, position, adapter);
    }
}
