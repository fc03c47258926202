package com.lormenia.zaodaifu.chat.widget;

import com.hyphenate.easeui.widget.presenter.EaseChatTextPresenter;

/**
 * Row of a voice or video call record ("is_voice_call" / "is_video_call"): the record's text in a
 * text bubble.
 */
public class CallRowPresenter extends EaseChatTextPresenter {
}
