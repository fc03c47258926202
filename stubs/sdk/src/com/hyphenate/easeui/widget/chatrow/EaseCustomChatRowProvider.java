// Stand-in for the Hyphenate chat-UI kit's (EaseUI) com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider, which is not served.
package com.hyphenate.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

/**
 * The chat fragment's hook for rows of its own: how many row types it has, the type of a message
 * (1..count, 0 = none of them, the kit's row is used) and the presenter that makes that row
 * (null = the kit's row).
 */
public interface EaseCustomChatRowProvider {

    int getCustomChatRowTypeCount();

    int getCustomChatRowType(EMMessage message);

    EaseChatRowPresenter getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
