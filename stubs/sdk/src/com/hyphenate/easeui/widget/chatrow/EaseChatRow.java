// Stand-in for the Hyphenate chat-UI kit's (EaseUI) com.hyphenate.easeui.widget.chatrow.EaseChatRow, which is not served.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One row of the message list. A subclass inflates its layout into the row (onInflateView), finds
 * its views (onFindViewById), fills them from the message (onSetUpView) and shows the send status
 * (onViewUpdate). The row itself handles the views its layout may have under the kit's ids:
 * timestamp (shown when 5 minutes or more passed since the previous message), iv_userhead (the
 * sender's avatar; tap and long-press), bubble (tap and long-press), progress_bar, msg_status and
 * tv_ack.
 */
public abstract class EaseChatRow extends LinearLayout {

    private static final long TIMESTAMP_GAP = 5 * 60 * 1000;

    protected Context context;
    protected LayoutInflater inflater;
    protected EMMessage message;
    protected int position;
    protected BaseAdapter adapter;

    protected TextView timeStampView;
    protected ImageView userAvatarView;
    protected View bubbleLayout;
    protected ProgressBar progressBar;
    protected ImageView statusView;
    protected TextView ackedView;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        onInflateView();
        timeStampView = (TextView) findViewById(R.id.timestamp);
        userAvatarView = (ImageView) findViewById(R.id.iv_userhead);
        bubbleLayout = findViewById(R.id.bubble);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        statusView = (ImageView) findViewById(R.id.msg_status);
        ackedView = (TextView) findViewById(R.id.tv_ack);
        onFindViewById();
    }

    /** Binds the row to a message: the kit's views, then the subclass's (onSetUpView). */
    public void setUpView(EMMessage msg, int position, final EaseChatMessageList.MessageListItemClickListener itemClickListener,
                          final EaseChatRowPresenter presenter) {
        this.message = msg;
        this.position = position;

        if (timeStampView != null) {
            EMMessage previous = position == 0 ? null : (EMMessage) adapter.getItem(position - 1);
            // The kit's row uses the SDK's DateUtils.isCloseEnough to decide whether to show the
            // timestamp, and DateUtils.getTimestampString to format it. This stub uses a fixed
            // five-minute gap and a fixed pattern instead.
            if (previous == null || message.getMsgTime() - previous.getMsgTime() >= TIMESTAMP_GAP) {
                timeStampView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(message.getMsgTime())));
                timeStampView.setVisibility(VISIBLE);
            } else {
                timeStampView.setVisibility(GONE);
            }
        }
        if (userAvatarView != null) {
            EaseUser user = EaseUI.getInstance().getUser(message.getFrom());
            if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
                Glide.with(context).load(user.getAvatar()).placeholder(R.drawable.ease_default_avatar).into(userAvatarView);
            } else {
                userAvatarView.setImageResource(R.drawable.ease_default_avatar);
            }
            userAvatarView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onUserAvatarClick(message.getFrom());
                    }
                }
            });
            userAvatarView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onUserAvatarLongClick(message.getFrom());
                    }
                    return true;
                }
            });
        }
        if (bubbleLayout != null) {
            bubbleLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener == null || !itemClickListener.onBubbleClick(message)) {
                        presenter.onBubbleClick(message);
                    }
                }
            });
            bubbleLayout.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onBubbleLongClick(message);
                    }
                    return true;
                }
            });
        }
        // In the kit's row, a tap on the failure icon (msg_status) is passed on as a resend.
        // Nothing here listens on statusView, so in this stub tapping a failed message's icon does
        // nothing.
        onSetUpView();
    }

    /** Shows the message's status again; may be called from any thread. */
    public void updateView(final EMMessage msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onViewUpdate(msg);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onViewUpdate(msg);
                }
            });
        }
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    protected abstract void onViewUpdate(EMMessage msg);

    protected abstract void onSetUpView();
}
