// Stand-in for the Hyphenate chat-UI kit's (EaseUI) com.hyphenate.easeui.adapter.EaseMessageAdapter, which is not served.
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.presenter.EaseChatImgPresenter;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;
import com.hyphenate.easeui.widget.presenter.EaseChatTextPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a conversation's messages, as they were at the last refresh(). A message the
 * fragment's row provider claims gets the provider's row; an image gets the image row; any other
 * the text row.
 */
public class EaseMessageAdapter extends BaseAdapter {

    private static final int TYPE_TXT_RECV = 0;
    private static final int TYPE_TXT_SENT = 1;
    private static final int TYPE_IMAGE_RECV = 2;
    private static final int TYPE_IMAGE_SENT = 3;
    private static final int KIT_TYPE_COUNT = 4;

    private final Context context;
    private final EMConversation conversation;
    private final EaseCustomChatRowProvider customRowProvider;
    private List<EMMessage> messages = new ArrayList<>();
    private EaseChatMessageList.MessageListItemClickListener itemClickListener;

    public EaseMessageAdapter(Context context, EMConversation conversation, EaseCustomChatRowProvider customRowProvider) {
        this.context = context;
        this.conversation = conversation;
        this.customRowProvider = customRowProvider;
        messages = conversation.getAllMessages();
    }

    public void setItemClickListener(EaseChatMessageList.MessageListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /** Takes the conversation's messages again. Call on the main thread. */
    public void refresh() {
        // The kit's adapter posts refresh to a main-thread handler, so it may be called from any
        // thread; this stub reloads and notifies at once on the calling thread.
        messages = conversation.getAllMessages();
        notifyDataSetChanged();
    }

    /** The last message shown, or null. */
    public EMMessage getLastItem() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public EMMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return KIT_TYPE_COUNT + (customRowProvider == null ? 0 : customRowProvider.getCustomChatRowTypeCount());
    }

    @Override
    public int getItemViewType(int position) {
        EMMessage message = getItem(position);
        if (customRowProvider != null && customRowProvider.getCustomChatRowType(message) > 0) {
            return KIT_TYPE_COUNT + customRowProvider.getCustomChatRowType(message) - 1;
        }
        boolean received = message.direct() == EMMessage.Direct.RECEIVE;
        if (message.getType() == EMMessage.Type.IMAGE) {
            return received ? TYPE_IMAGE_RECV : TYPE_IMAGE_SENT;
        }
        // Video and file messages fall through to the text row in this stub, while the kit's
        // adapter has its own row types for video, file, voice and location messages.
        return received ? TYPE_TXT_RECV : TYPE_TXT_SENT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EMMessage message = getItem(position);
        EaseChatRowPresenter presenter;
        if (convertView == null) {
            presenter = createPresenter(message, position);
            convertView = presenter.createChatRow(context, message, position, this);
            convertView.setTag(presenter);
        } else {
            presenter = (EaseChatRowPresenter) convertView.getTag();
        }
        presenter.setup(message, position, itemClickListener);
        return convertView;
    }

    private EaseChatRowPresenter createPresenter(EMMessage message, int position) {
        EaseChatRowPresenter custom = customRowProvider == null ? null
                : customRowProvider.getCustomChatRow(message, position, this);
        if (custom != null) {
            return custom;
        }
        if (message.getType() == EMMessage.Type.IMAGE) {
            return new EaseChatImgPresenter();
        }
        return new EaseChatTextPresenter();
    }
}
