// Stand-in for the Hyphenate chat-UI kit's (EaseUI) com.hyphenate.easeui.widget.EaseConversationList, which is not served.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseUser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The list of conversations: per row the peer's avatar and nickname (the IM name when the app has
 * no profile for it), the last message, its time and the unread count (hidden when 0).
 */
public class EaseConversationList extends ListView {

    private List<EMConversation> conversations;
    private final ConversationAdapter adapter = new ConversationAdapter();

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the given list; refresh() shows its changes. */
    public void init(List<EMConversation> conversations) {
        this.conversations = conversations;
        setAdapter(adapter);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public EMConversation getItem(int position) {
        return conversations.get(position);
    }

    private static String digest(EMMessage message) {
        if (message.getBody() instanceof EMTextMessageBody) {
            return ((EMTextMessageBody) message.getBody()).getMessage();
        }
        if (message.getType() == EMMessage.Type.IMAGE) {
            return "[图片]";
        }
        if (message.getType() == EMMessage.Type.VIDEO) {
            return "[视频]";
        }
        if (message.getBody() instanceof EMFileMessageBody) {
            return "[文件] " + ((EMFileMessageBody) message.getBody()).getFileName();
        }
        return "";
    }

    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return conversations == null ? 0 : conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.ease_row_chat_history, parent, false);
            }
            ImageView avatarView = (ImageView) convertView.findViewById(R.id.avatar);
            TextView nameView = (TextView) convertView.findViewById(R.id.name);
            TextView messageView = (TextView) convertView.findViewById(R.id.message);
            TextView timeView = (TextView) convertView.findViewById(R.id.time);
            TextView unreadView = (TextView) convertView.findViewById(R.id.unread_msg_number);

            EMConversation conversation = conversations.get(position);
            // Every conversation id is looked up as a user here, with the default avatar as the
            // fallback. The kit's conversation adapter handles group conversations separately and
            // shows the group icon and the group's name for them.
            EaseUser user = EaseUI.getInstance().getUser(conversation.conversationId());
            if (user != null && !TextUtils.isEmpty(user.getNickname())) {
                nameView.setText(user.getNickname());
            } else {
                nameView.setText(conversation.conversationId());
            }
            if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
                Glide.with(getContext()).load(user.getAvatar()).placeholder(R.drawable.ease_default_avatar).into(avatarView);
            } else {
                avatarView.setImageResource(R.drawable.ease_default_avatar);
            }

            EMMessage lastMessage = conversation.getLastMessage();
            if (lastMessage != null) {
                // The kit builds this summary from localized string resources and formats the time
                // with the SDK's DateUtils.getTimestampString. This stub uses fixed text and a
                // fixed pattern instead.
                messageView.setText(digest(lastMessage));
                timeView.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(new Date(lastMessage.getMsgTime())));
            } else {
                messageView.setText("");
                timeView.setText("");
            }
            int unread = conversation.getUnreadMsgCount();
            if (unread > 0) {
                unreadView.setText(String.valueOf(unread));
                unreadView.setVisibility(VISIBLE);
            } else {
                unreadView.setVisibility(INVISIBLE);
            }
            return convertView;
        }
    }
}
