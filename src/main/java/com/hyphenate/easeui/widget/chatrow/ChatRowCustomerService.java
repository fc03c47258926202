/*
 * Chat row for messages whose ext_type is "customer_service". It shows the ext_msg text with the
 * customer-service phone number coloured at the end. The number is read from the "config"
 * SharedPreferences under "customer_service_tel". On SUCCESS status the row registers a listener
 * with EaseDingMessageHelper. The listener forwards the ack user count to onAckUserUpdate, which
 * does nothing in this class.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.model.EaseDingMessageHelper;

import java.util.List;

public class ChatRowCustomerService extends EaseChatRow {

    /**
     * Passes only the size of the acked user list on to onAckUserUpdate.
     */
    private EaseDingMessageHelper.IAckUserUpdateListener userUpdateListener = new EaseDingMessageHelper.IAckUserUpdateListener() {
        @Override
        public void onUpdate(List<String> userList) {
            ChatRowCustomerService.this.onAckUserUpdate(userList.size());
        }
    };
    private TextView mMsgTv;
    private Context mContext;


    public ChatRowCustomerService(Context context, EMMessage message, int position,
                                  BaseAdapter adapter) {
        super(context, message, position, adapter);
        // Kept so onSetUpView can read the phone number from SharedPreferences.
        mContext = context;
    }

    @Override
    protected void onInflateView() {
        // Both directions inflate the same system-message layout.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.ease_row_system_msg
                : R.layout.ease_row_system_msg, this);
    }

    @Override
    protected void onFindViewById() {
        mMsgTv = (TextView) findViewById(R.id.msg_tv);
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        // Only SUCCESS has an effect; the create, error and in-progress handlers are empty.
        switch (msg.status()) {
            case CREATE:
                onMessageCreate();
                break;
            case SUCCESS:
                onMessageSuccess();
                break;
            case FAIL:
                onMessageError();
                break;
            case INPROGRESS:
                onMessageInProgress();
                break;
            default:
                break;
        }
    }

    private void onMessageSuccess() {
        EaseDingMessageHelper.get().setUserUpdateListener(message, userUpdateListener);
    }


    @Override
    protected void onSetUpView() {
        // Other ext_type values leave the text view as the layout left it.
        if ("customer_service".equals(message.getStringAttribute("ext_type", ""))) {
            String orgText = message.getStringAttribute("ext_msg", "");
            // Defaults to the empty string when no number has been saved.
            final String tel = mContext.getSharedPreferences("config", Context.MODE_PRIVATE).getString("customer_service_tel", "");
            // Falls back to a fixed sentence ending in a space and the number when the message
            // text is empty or lacks the number. An empty tel is contained in any non-empty text,
            // so such text is kept as is.
            if (TextUtils.isEmpty(orgText) || !orgText.contains(tel)) {
                orgText = "点击气泡查看调理方案，建议根据调理方案按时吃药购药，如对药材质量、煎药方法、购药方法有疑问，请联系客服 " + tel;
            }
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(orgText);
            // The span covers the last tel.length() characters. For example, 70 characters of text
            // with an 11-character number gives the range 59 to 70. With an empty tel the range is
            // empty.
            stringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    // Draws the number in blue with no underline, unlike the default link style.
                    ds.setColor(Color.parseColor("#FF79BAFF"));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View v) {
                }
            }, orgText.length() - tel.length(), orgText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mMsgTv.setText(stringBuilder);
            // LinkMovementMethod lets the TextView send touches to ClickableSpan; without it the
            // span is never clicked.
            mMsgTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }


    private void onMessageCreate() {
    }

    private void onMessageError() {
    }

    private void onMessageInProgress() {
    }

    public void onAckUserUpdate(final int count) {
    }
}
