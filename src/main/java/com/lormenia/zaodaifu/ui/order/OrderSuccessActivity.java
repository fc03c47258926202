/*
 * Shows the screen after an order succeeds and offers two buttons, one to go home and one to view
 * the order list. initView reads the user, patient, chat user name, plan URL and order id from the
 * intent. If a user id is present, it sends three chat messages to the chat user name in a fixed
 * order: a system notice, a plan card carrying the URL and order id, and a customer-service note.
 * Every message carries user_id and patient_id attributes.
 */
package com.lormenia.zaodaifu.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.chat.messaging.ChatMessageSender;
import com.lormenia.zaodaifu.ui.HomeActivity;
import com.hyphenate.chat.EMMessage;

import java.util.Locale;

public class OrderSuccessActivity extends BaseActivity implements View.OnClickListener{

    private String userId;
    private String patientId;
    private String imUsername;

    private String url;
    private String orderId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_success;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The messages below read these fields, so they must be set from the intent before any
        // message is sent.
        if (getIntent() != null) {
            userId = getIntent().getStringExtra("userId");
            patientId = getIntent().getStringExtra("patientId");
            imUsername = getIntent().getStringExtra("im_username");

            url = getIntent().getStringExtra("url");
            orderId = getIntent().getStringExtra("order_id");
            // Messages go out only when a user id is present. Without one, the screen shows the
            // buttons and sends nothing.
            if (!TextUtils.isEmpty(userId)) {
                sendRecuperatePlanMessage(url, orderId);
            }
        }
    }

    @OnClick({R.id.order_success_main_bt, R.id.order_success_order_bt})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Going home leaves this screen on the back stack. Viewing orders finishes it, so
            // pressing back from the order list doesn't return here.
            case R.id.order_success_main_bt: // 首页
                startActivity(new Intent(this, HomeActivity.class));
                break;
            case R.id.order_success_order_bt: // 查看订单
                startActivity(new Intent(this, OrderListActivity.class));
                finish();
                break;
        }
    }

    /**
     * 发送调养方案消息
     */
    private void sendRecuperatePlanMessage(String url, String orderId) {
        // The order of these calls sets the order the messages are handed to ChatMessageSender:
        // the notice, then the plan card, then the service note.
        sendSystemMessage("医生已制定调理方案");
        // The ext_type attribute labels the kind of message, and the URL and order id travel with
        // it as ext_url and ext_order_id.
        EMMessage message = EMMessage.createTxtSendMessage("[查看调理方案]", imUsername);
        message.setAttribute("ext_type", "recuperate_plan");
        message.setAttribute("ext_url", url);
        message.setAttribute("ext_order_id", orderId);
        message.setAttribute("user_id", userId);
        message.setAttribute("patient_id", patientId);
        ChatMessageSender.sendMessage(this, message);
        sendCustomerServiceMessage("点击气泡查看调理方案，建议根据调理方案按时吃药购药，如对药材质量、煎药方法、购药方法有疑问，请联系客服 400-0000000");
    }

    /**
     * 系统消息
     */
    private void sendSystemMessage(String msg) {
        // The message body is the text wrapped in square brackets, while ext_msg carries the same
        // text without them.
        EMMessage message = EMMessage.createTxtSendMessage(String.format(Locale.US, "[%s]", msg), imUsername);
        message.setAttribute("ext_type", "system_msg");
        message.setAttribute("ext_msg", msg);
        message.setAttribute("user_id", userId);
        message.setAttribute("patient_id", patientId);
        ChatMessageSender.sendMessage(this, message);
    }

    /**
     * 客服消息
     */
    private void sendCustomerServiceMessage(String msg) {
        // The body is a fixed bracketed label, and the full note goes only in ext_msg.
        EMMessage message = EMMessage.createTxtSendMessage("[客服消息]", imUsername);
        message.setAttribute("ext_type", "customer_service");
        message.setAttribute("ext_msg", msg);
        message.setAttribute("user_id", userId);
        message.setAttribute("patient_id", patientId);
        ChatMessageSender.sendMessage(this, message);
    }
}
