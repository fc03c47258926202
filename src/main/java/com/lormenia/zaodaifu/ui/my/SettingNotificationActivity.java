/*
 * Screen for the chat notification sound and vibrate toggles, backed by the NotificationSettings
 * object from ChatHelper. onCreate first checks whether the app may post notifications and, if
 * not, offers a dialog that opens the system settings. initData then shows the stored settings on
 * the two switches and writes every later toggle straight back.
 */
package com.lormenia.zaodaifu.ui.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

import butterknife.BindView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.chat.ChatHelper;
import com.lormenia.zaodaifu.chat.settings.NotificationSettings;
import com.lormenia.zaodaifu.widget.SwitchView;

public class SettingNotificationActivity extends BaseActivity {

    @BindView(R.id.setting_notification_voice_sv)
    SwitchView mVoiceSv;
    @BindView(R.id.setting_notification_vibrate_sv)
    SwitchView mVibrateSv;

    private NotificationSettings settings;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.my_setting_notification);
        checkNotificationPermission();
    }

    @Override
    protected void initData() {
        settings = ChatHelper.getInstance().getNotificationSettings();
        // Switches are only set to checked here, never unchecked, so a false setting leaves each
        // switch at its layout default.
        if (settings.isSoundEnabled()) {
            mVoiceSv.setChecked(true);
        }
        if (settings.isVibrateEnabled()) {
            mVibrateSv.setChecked(true);
        }

        // Listeners are attached after the initial state is applied, and each change is stored
        // immediately with no separate save step.
        mVoiceSv.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean isChecked) {
                settings.setSoundEnabled(isChecked);
            }
        });
        mVibrateSv.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean isChecked) {
                settings.setVibrateEnabled(isChecked);
            }
        });
    }

    private void checkNotificationPermission() {
        // areNotificationsEnabled is false when the user has blocked this app's notifications;
        // when it is true no dialog is shown.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The title and message are user-facing Chinese text asking the user to grant
            // notification and floating banner permissions.
            builder.setTitle("温馨提示");
            builder.setMessage("为了能及时收到消息通知，请授予 \"示例应用\" 通知和悬浮窗(横幅)权限");
            builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // On Lollipop and later the intent targets the app's notification settings
                    // page, passing the package name and uid as extras. Older versions open the
                    // general app details page addressed by a package: URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra("app_package", getPackageName());
                        intent.putExtra("app_uid", getApplicationInfo().uid);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                }
            });
            // Cancelling only closes the dialog; the screen stays usable without notifications.
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_setting_notification;
    }
}
