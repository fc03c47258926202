/*
 * Presenter for image messages. It builds EaseChatRowImg rows and redraws the row when an image is
 * received and on each status callback of that message. A bubble click opens
 * EaseShowBigImageActivity for the message.
 */
package com.hyphenate.easeui.widget.presenter;

import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseShowBigImageActivity;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowImg;

public class EaseChatImgPresenter extends EaseChatFilePresenter{

    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new EaseChatRowImg(cxt, message, position, adapter);
    }

    @Override
    protected void handleReceiveMessage(final EMMessage message) {
        super.handleReceiveMessage(message);

        // The row is refreshed once right away. The callback below refreshes it again on success,
        // error and every progress report, so the row follows the transfer.
        getChatRow().updateView(message);
        message.setMessageStatusCallback(new EMCallBack() {
            
            @Override
            public void onSuccess() {
                getChatRow().updateView(message);
            }
            
            @Override
            public void onError(int code, String error) {
                getChatRow().updateView(message);
            }
            
            @Override
            public void onProgress(int progress, String status) {
                getChatRow().updateView(message);
            }
        });
    }

    @Override
    public void onBubbleClick(EMMessage message) {

        Intent intent = new Intent(getContext(), EaseShowBigImageActivity.class);
		// The "localUrl" extra carries the ext_img_url attribute, or an empty string when it is
		// absent. The "messageId" extra identifies the message to the viewer.
		String localPath = message.getStringAttribute("ext_img_url","");

        intent.putExtra("messageId", message.getMsgId());
        intent.putExtra("localUrl", localPath);
        getContext().startActivity(intent);
    }
}
