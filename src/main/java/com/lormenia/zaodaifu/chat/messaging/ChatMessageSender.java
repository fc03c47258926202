/*
 * Sends a chat message through the SDK's EMClient and, once the SDK reports a successful send,
 * posts a JSON copy of that message to the app's server through ImService.addMessage. The copy
 * carries the message id, time, sender, receiver and chat type, and one body for text or image
 * content, with an Extra holding the patient id and, for text, the ext_* attributes. A separate
 * call reports a finished consultation for a user through ImService.
 */
package com.lormenia.zaodaifu.chat.messaging;

import android.text.TextUtils;

import com.lormenia.zaodaifu.api.ImService;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.model.BaseModel;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.model.Body;
import com.hyphenate.easeui.model.Extra;
import com.hyphenate.easeui.model.Message;
import com.hyphenate.easeui.model.Payload;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *  聊天信息发送工具类
 *
 */
public class ChatMessageSender {

    /**
     * Does nothing for a null message; otherwise the server upload is tied to the SDK's success
     * callback rather than done here.
     */
    public static void sendMessage(final RxAppCompatActivity activity, final EMMessage message) {

        if (message == null) {
            return;
        }

        // The callback is attached before the message is handed to the chat manager. onError and
        // onProgress are empty, so a failed send never reaches the server.
        message.setMessageStatusCallback(new EMCallBack() {

            public void onSuccess() {
                uploadMessageRecord(activity, message);
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }

        });

        EMClient.getInstance().chatManager().sendMessage(message);
    }


    public static void uploadMessageRecord(RxAppCompatActivity activity, EMMessage message) {
        // Both ids are read from string attributes that default to empty. An empty patient id
        // becomes "0", so a message without that attribute is uploaded with "0" as the argument
        // and inside Extra.
        String user_id = message.getStringAttribute("user_id", "");
        String patient_id = message.getStringAttribute("patient_id", "");
        if (TextUtils.isEmpty(patient_id)) {
            patient_id = "0";
        }

        Message msg = new Message();
        msg.setMsg_id(message.getMsgId());
        msg.setTimestamp(message.getMsgTime());
        msg.setTo(message.getTo());
        msg.setFrom(message.getFrom());
        msg.setChat_type(message.getChatType());

        Payload payload = new Payload();
        payload.setFrom(message.getFrom());
        payload.setTo(message.getTo());

        Body body = new Body();

        // Only TXT and IMAGE fill the body and set an Extra. Any other type sends one empty body
        // and no ext.
        if (message.getType() == EMMessage.Type.TXT) {
            body.setType("txt");
            body.setMsg(((EMTextMessageBody)message.getBody()).getMessage());

            Extra extra = new Extra();
            // Missing ext_type, ext_url or ext_order_id attributes become null fields, which
            // Gson's default toJson leaves out of the JSON.
            extra.setExt_type(message.getStringAttribute("ext_type", null));
            extra.setExt_msg(((EMTextMessageBody)message.getBody()).getMessage());
            extra.setExt_url(message.getStringAttribute("ext_url", null));
            extra.setExt_order_id(message.getStringAttribute("ext_order_id", null));
            extra.setPatient_id(patient_id);

            payload.setExt(extra);
        } else if (message.getType() == EMMessage.Type.IMAGE) {
            body.setType("img");
            EMImageMessageBody imgBody = (EMImageMessageBody)message.getBody();
            body.setFilename(imgBody.getFileName());
            // Image records carry the remote URL and secret, not a local path.
            body.setUrl(imgBody.getRemoteUrl());
            body.setSecret(imgBody.getSecret());

            Extra extra = new Extra();
            extra.setPatient_id(patient_id);

            payload.setExt(extra);
        }

        // The payload holds a list, but exactly one body is ever put into it.
        List<Body> bodies = new ArrayList<>();
        bodies.add(body);

        payload.setBodies(bodies);

        msg.setPayload(payload);

        // The message id is passed both as its own argument and inside the serialized Message.
        ImService.addMessage(activity, user_id, patient_id, message.getMsgId(), new Gson().toJson(msg), new BaseObserver() {
            @Override
            public void onNext(Object o) {
                BaseModel model = (BaseModel)o;
                handleResponse(model);
            }

            public void handleResponse(BaseModel model) {

            }
        });
    }

    /**
     * Calls completeConsultation for the given user. The response is cast and then discarded.
     */
    public static void completeConsultation(RxAppCompatActivity activity, String userId) {
        ImService.completeConsultation(activity, userId, new BaseObserver() {
            @Override
            public void onNext(Object o) {
                BaseModel model = (BaseModel)o;
                handleResponse(model);
            }

            public void handleResponse(BaseModel model) {

            }
        });
    }

}
