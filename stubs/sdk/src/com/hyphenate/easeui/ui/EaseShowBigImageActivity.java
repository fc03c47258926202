// Stand-in for the Hyphenate chat-UI kit's (EaseUI) com.hyphenate.easeui.ui.EaseShowBigImageActivity, which is not served.
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.R;

/**
 * Shows one image full screen; a tap closes it. The image (a path or URL) comes in the extra
 * "localUrl" (image messages) or "url" (the patient complaint's attachments); "messageId" names
 * the message it belongs to.
 */
public class EaseShowBigImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ease_activity_show_big_image);
        ImageView imageView = (ImageView) findViewById(R.id.image);

        String url = getIntent().getStringExtra("localUrl");
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getStringExtra("url");
        }
        Glide.with(this).load(url).placeholder(R.drawable.ease_default_image).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
