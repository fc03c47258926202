/*
 * Shows a bottom sheet of share targets for a Share object passed under the "share" argument.
 * convertView tags each child of the share row with its index, and the single onClick dispatches
 * on that tag. Index 0 sends a web page card to a WeChat chat, index 1 only shows a toast, and the
 * dialog closes after any tap. The chat share runs on a background thread that downloads the
 * thumbnail image, shrinks it, encodes it and sends the request through the WeChat SDK.
 */
package com.lormenia.zaodaifu.fragment.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.MyApplication;
import com.lormenia.zaodaifu.model.Share;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.widget.dialog.BaseDialogFragment;
import com.lormenia.zaodaifu.widget.dialog.ViewHolder;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**分享对话框
 */
public class ShareDialog extends BaseDialogFragment implements View.OnClickListener{
    ImageView qrImageView;
    private Share share;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOutCancel(true);
        setShowBottom(true);
        setAnimStyle(R.style.EnterExitAnimation);

        if (getArguments() != null) {
            share = (Share) getArguments().getSerializable("share");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_share;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseDialogFragment dialog) {
        holder.setOnClickListener(R.id.dialog_close_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        holder.setText(R.id.dialog_title_tv, "分享二维码名片");
        LinearLayout linearLayout = holder.getView(R.id.dialog_share_ll);
        for(int i=0;i<linearLayout.getChildCount();i++){
            View view=linearLayout.getChildAt(i);
            // Tags follow the child order in the layout, so reordering the children changes which
            // action each one triggers; a child past index 1 only dismisses.
            view.setTag(i);
            view.setOnClickListener(this);
        }
        qrImageView=holder.getView(R.id.imageView);
    }

    @Override
    public void onClick(View v) {
        switch ((int) v.getTag()) {
            case 0://微信好友
                shareToWeChatSession();
                break;
            case 1://微信朋友圈
                shareToWeChatMoments();
                break;
        }
        // Dismissal happens at once, and the chat share keeps running on its own thread after the
        // dialog is gone.
        dismiss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Committing with state loss lets the dialog be shown after the host has saved its state,
        // where a normal commit would throw IllegalStateException.
        ft.commitAllowingStateLoss();
    }

    /**
     * 分享到微信好友
     */
    public void shareToWeChatSession() {
        // Android throws NetworkOnMainThreadException for network access on the main thread, so
        // the whole build-and-send sequence runs on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    WXWebpageObject webpageObject = new WXWebpageObject();
                    webpageObject.webpageUrl = share.getUrl();
                    //把网络图片变成bitmap
                    Bitmap bitmap;
                    // try-with-resources closes the image stream even when decoding fails.
                    try (InputStream imageStream = new URL(share.getImg_url()).openStream()) {
                        bitmap = BitmapFactory.decodeStream(imageStream);
                    }
                    // The thumbnail is fixed at 120 by 120 pixels and is stretched if the source
                    // is not square; the full-size download is recycled right away to free its
                    // memory.
                    Bitmap sharebitmap = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
                    bitmap.recycle();
                    WXMediaMessage msg = new WXMediaMessage(webpageObject);
                    msg.title = share.getTitle();
                    msg.description = share.getContent();
                    // Passing true recycles the scaled bitmap after encoding, so sharebitmap must
                    // not be used after this line.
                    msg.thumbData = compressBitmap(sharebitmap, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;//WXSceneSession  聊天界面   WXSceneTimeline  朋友圈   WXSceneFavorite 收藏
                    IWXAPI api = WXAPIFactory.createWXAPI(MyApplication.getInstance(), "YOUR_WECHAT_APP_ID");
                    api.sendReq(req);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 分享到微信朋友圈
     */
    public void shareToWeChatMoments() {
        ToastUtils.showShort("分享到微信朋友圈");
    }


    private String buildTransaction(final String type) {
        // Builds the request id from the type followed by the current time in milliseconds, or
        // from the time alone when the type is null.
        return type == null ? String.valueOf(System.currentTimeMillis()) :
                type + System.currentTimeMillis();
    }

    private byte[] compressBitmap(Bitmap srcBitmap, boolean needRecycleSrc) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 100.
        srcBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        // Recycling is left to the caller's flag because a bitmap cannot be drawn after recycle().
        if (needRecycleSrc) {
            srcBitmap.recycle();
        }

        byte[] data = baos.toByteArray();

        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
