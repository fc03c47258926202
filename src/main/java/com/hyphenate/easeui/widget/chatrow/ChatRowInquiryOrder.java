/*
 * Chat row that renders an order-style card for sent messages whose ext_type is "survey",
 * "recuperate_plan" or "patient_info". Each type sets its own badge character, badge colour, title
 * and action text. Message status switches the inherited progressBar and statusView between
 * sending, sent and failed states. On SUCCESS the row shows the ack count for ding messages and
 * registers a listener. Later ack updates are posted to the UI thread through onAckUserUpdate.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.model.EaseDingMessageHelper;

import java.util.List;

public class ChatRowInquiryOrder extends EaseChatRow {

    private TextView mTipTv;
    private TextView mTitleTv;
    private TextView mRemarkTv;

    /**
     * Forwards only the number of acked users to onAckUserUpdate.
     */
    private EaseDingMessageHelper.IAckUserUpdateListener userUpdateListener = new EaseDingMessageHelper.IAckUserUpdateListener() {
        @Override
        public void onUpdate(List<String> userList) {
            ChatRowInquiryOrder.this.onAckUserUpdate(userList.size());
        }
    };


    public ChatRowInquiryOrder(Context context, EMMessage message, int position,
                               BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // Received and sent messages use different layouts, but only sent ones are filled in by
        // onSetUpView.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.ease_row_received_inquiry_info
                : R.layout.ease_row_sent_inquiry_order, this);
    }

    @Override
    protected void onFindViewById() {
        mTipTv = (TextView) findViewById(R.id.item_inquiry_order_tip_tv);
        mTitleTv = (TextView) findViewById(R.id.item_inquiry_order_title_tv);
        mRemarkTv = (TextView) findViewById(R.id.item_inquiry_order_remark_tv);
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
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

    /**
     * While a message is being created the spinner shows and the failure icon is hidden.
     */
    private void onMessageCreate() {
        progressBar.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
    }

    private void onMessageSuccess() {

        progressBar.setVisibility(View.GONE);
        statusView.setVisibility(View.GONE);
        // ackedView is checked for null because a layout may not contain it; non-ding messages
        // skip the count entirely.
        if (EaseDingMessageHelper.get().isDingMessage(message) && ackedView != null) {
            ackedView.setVisibility(View.VISIBLE);
            List<String> userList = EaseDingMessageHelper.get().getAckUsers(message);
            // A null user list counts as zero. Three acked users put 3 into the
            // group_ack_read_count format string.
            int count = userList == null ? 0 : userList.size();
            ackedView.setText(String.format(getContext().getString(R.string.group_ack_read_count), count));
        }
        // Registered for every successful message, ding or not, so later ack changes reach
        // onAckUserUpdate.
        EaseDingMessageHelper.get().setUserUpdateListener(message, userUpdateListener);
    }

    /**
     * A failed send hides the spinner and shows the status icon.
     */
    private void onMessageError() {
        progressBar.setVisibility(View.GONE);
        statusView.setVisibility(View.VISIBLE);
    }

    private void onMessageInProgress() {
        progressBar.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
    }

    @Override
    protected void onSetUpView() {
        // Received messages return here, so their views keep the layout's defaults.
        if (message.direct() != EMMessage.Direct.SEND) {
            return;
        }
        // ext_type is read with an empty default in each branch; a type matching none of the three
        // leaves the card text unchanged.
        if ("survey".equals(message.getStringAttribute("ext_type", ""))) {
            mTipTv.setText("问");
            mTipTv.setBackgroundResource(R.drawable.ease_circle_blue);
            mTitleTv.setText("请补填问诊单以便更准确的为您辩证");
            mRemarkTv.setText("补填问诊单");
        } else if ("recuperate_plan".equals(message.getStringAttribute("ext_type", ""))) {
            mTipTv.setText("调");
            mTipTv.setBackgroundResource(R.drawable.ease_circle_purple);
            mTitleTv.setText("已为您制定处方，处方只保留24小时，请尽快支付");
            mRemarkTv.setText("查看调理方案");
        } else if ("patient_info".equals(message.getStringAttribute("ext_type", ""))) {
            // Shares the purple badge with recuperate_plan; only survey uses blue.
            mTipTv.setText("填");
            mTipTv.setBackgroundResource(R.drawable.ease_circle_purple);
            mTitleTv.setText("您好，请填写本次就诊患者基本情况，才能为您准确辩证开方");
            mRemarkTv.setText("点此去填写");
        }
    }

    /**
     * post runs the update on the view's UI thread, so the listener callback can arrive on any
     * thread. It also shows ackedView even when onMessageSuccess had not made it visible.
     */
    public void onAckUserUpdate(final int count) {
        if (ackedView != null) {
            ackedView.post(new Runnable() {

                @Override
                public void run() {
                    ackedView.setVisibility(View.VISIBLE);
                    ackedView.setText(String.format(getContext().getString(R.string.group_ack_read_count), count));
                }
            });
        }
    }
}
