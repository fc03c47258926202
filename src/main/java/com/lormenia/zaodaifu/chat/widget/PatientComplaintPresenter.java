/*
 * Lets EaseUI show the complaint card: the base presenter asks onCreateChatRow for a view, and
 * this subclass answers with a ChatRowPatientComplaint.
 */
package com.lormenia.zaodaifu.chat.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.ChatRowPatientComplaint;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

/**
 * Makes the rows of the patient's complaint card (attribute ext_info).
 */
public class PatientComplaintPresenter extends EaseChatRowPresenter {

    /**
     * Every call returns a new row for the given message and position; nothing is cached or shared
     * here.
     */
    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new ChatRowPatientComplaint(cxt, message, position, adapter);
    }
}
