/*
 * initView posts one delayed task on a Handler the activity owns; after SPLASH_DELAY it routes to
 * the next screen and finishes, and onDestroy clears anything still queued on that Handler.
 */
package com.lormenia.zaodaifu.ui;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.ui.login.LoginActivity;
import com.lormenia.zaodaifu.util.Prefs;
import com.lormenia.zaodaifu.util.UserSession;

/**
 * Launcher: shows the splash image, then opens the guide pages on the first run, Home when a
 * doctor is signed in, and Login otherwise.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Milliseconds between initView and goNext.
     */
    private static final long SPLASH_DELAY = 1500;

    @BindView(R.id.imageView)
    ImageView mImageView;

    private Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        mImageView.setImageResource(R.drawable.ic_launcher_1);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goNext();
            }
        }, SPLASH_DELAY);
    }

    private void goNext() {
        // first_launch defaults to true when absent and is cleared before the guide opens, so the
        // guide is shown on one run only.
        if (Prefs.getBoolean("first_launch", true)) {
            Prefs.putBoolean("first_launch", false);
            startActivity(new Intent(this, StartActivity.class));
        } else if (!TextUtils.isEmpty(UserSession.getToken()) && UserSession.isLoggedIn()) {
            startActivity(new Intent(this, HomeActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        // Finishing takes the splash off the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending goNext, so leaving within 1500 ms starts no further screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
