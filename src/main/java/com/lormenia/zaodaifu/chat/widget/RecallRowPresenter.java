package com.lormenia.zaodaifu.chat.widget;

import com.hyphenate.easeui.widget.presenter.EaseChatTextPresenter;

/**
 * Row of a recalled message ("message_recall"): the text that replaced it in a text bubble.
 */
public class RecallRowPresenter extends EaseChatTextPresenter {
}
