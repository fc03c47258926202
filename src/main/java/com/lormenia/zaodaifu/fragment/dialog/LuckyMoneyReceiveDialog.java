/*
 * Shows a red-packet dialog that cannot be cancelled and has a single open button. The button
 * plays a frame animation and then claims the packet by id. Arguments supply "id" and "title". A
 * tap disables the button and starts the animation; one second later the animation stops and the
 * grab API is called. A non-null response closes the dialog and then notifies the optional
 * OnReceiveListener.
 */
package com.lormenia.zaodaifu.fragment.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.api.UserApi;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.widget.dialog.BaseDialogFragment;
import com.lormenia.zaodaifu.widget.dialog.ViewHolder;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * 领取红包 Dialog Fragment
 */

public class LuckyMoneyReceiveDialog extends BaseDialogFragment implements View.OnClickListener {
    private Button openButton;
    private AnimationDrawable animation;
    private OnReceiveListener listener;
    private String id;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setOutCancel(false);
        // setCancelable(false) stops the back key from closing the dialog, so the grab response is
        // the only path shown here that calls dismiss.
        setCancelable(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_lucky_money_receive;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialogFragment dialog) {

        if (getArguments() != null) {
            // id is kept for receiveRedPacket. With no arguments it stays null and the wishing
            // text keeps its layout default.
            id = getArguments().getString("id");
            holder.setText(R.id.lucky_money_receive_wishing, getArguments().getString("title"));
        }

        openButton = holder.getView(R.id.lucky_money_receive_open);
        openButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lucky_money_receive_open:
                // One tap opens it: a second one would claim the money again.
                openButton.setClickable(false);
                openButton.setBackgroundResource(R.drawable.wx_festival_lucky_money_open_btn_ani);
                // The background is read back after setBackgroundResource because that is the
                // drawable inflated from the resource. The cast holds only if that resource is an
                // animation list.
                animation = (AnimationDrawable) openButton.getBackground();
                animation.start();
                openAfterDelay();
                break;
        }
    }

    public void openAfterDelay() {
        // A no-argument Handler binds to the calling thread's looper. From onClick that is the UI
        // thread, so the runnable may stop the animation and start the request there.
        Handler handle = new Handler();
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The null check covers animation never having been set, though on this path
                // onClick always assigns it before posting.
                if(animation != null) {
                    animation.stop();
                }
                receiveRedPacket();
            }
        }, 1000);
    }

    public void setOnReceiveListener(OnReceiveListener listener) {
        this.listener = listener;
    }

    private void receiveRedPacket() {
        UserApi.grabLuckyMoney((RxAppCompatActivity) getActivity(), id, new BaseObserver() {
            @Override
            public void onNext(Object o) {
                handleResponse((BaseModel) o);
            }

            public void handleResponse(BaseModel baseModel) {
                // Any non-null response closes the dialog; no result code is checked here. dismiss
                // runs before the listener is told.
                if (baseModel != null) {
                    dismiss();
                    if (listener != null) {
                        listener.onReceived();
                    }
                }
            }
        });
    }

    /**
     * Implemented by the host to react once the grab request has returned a response and the
     * dialog is closing.
     */
    public interface OnReceiveListener {
        void onReceived();
    }
}
