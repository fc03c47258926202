/*
 * Lets the user set a do-not-disturb window for offline push through the Hyphenate push manager.
 * initData attaches the switch listener and loads the push configs, from cache or from the server
 * behind a progress dialog on a worker thread. It then fills the hour labels through updateView.
 * After that, the switch and the two hour labels drive pushManager calls, each made on a new
 * thread. enabled, startHour and endHour are shared by the switch listener, updateView and the
 * time picker, and the background threads read them when they run.
 */
package com.lormenia.zaodaifu.ui.my;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.widget.SwitchView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMPushConfigs;
import com.hyphenate.exceptions.HyphenateException;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 设置活跃时间
 */
public class SettingActiveTimeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.setting_active_time_sv)
    SwitchView mSwitchView;
    @BindView(R.id.setting_active_time_ll)
    LinearLayout mLinearLayout;
    @BindView(R.id.setting_active_time_start_tv)
    TextView mStartTimeTv;
    @BindView(R.id.setting_active_time_end_tv)
    TextView mEndTimeTv;

    /**
     * Labels for hours 0 to 23, indexed by hour so that a picker position is also the hour it
     * shows; filled at the end of initData.
     */
    private String[] timeOptions = new String[24];

    private boolean enabled;
    /**
     * These defaults give a window from 22:00 to 08:00, kept unless the server reports an hour of
     * 0 or more.
     */
    private int startHour = 22;
    private int endHour = 8;
    private EMPushConfigs pushConfigs;

    /**
     * Pads to two digits, so hour 7 formats as "07" and its label reads "07:00".
     */
    private DecimalFormat hourFormat = new DecimalFormat("00");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.my_setting_active_time);
    }

    @Override
    protected void initData() {
        mSwitchView.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean isChecked) {
                enabled = isChecked;
                if (enabled) {
                    mLinearLayout.setVisibility(View.VISIBLE);
                } else {
                    mLinearLayout.setVisibility(View.GONE);
                }
                // Push manager calls go to a background thread, and the hours passed are whatever
                // the fields hold when the thread runs. Turning the switch on sets do-not-disturb
                // from startHour to endHour; turning it off re-enables all offline push.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (enabled) {
                                EMClient.getInstance().pushManager().disableOfflinePush(startHour, endHour);
                            } else {
                                EMClient.getInstance().pushManager().enableOfflinePush();
                            }
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });

        // The cached configs may be null before they have been fetched, in which case they are
        // requested from the server.
        pushConfigs = EMClient.getInstance().pushManager().getPushConfigs();
        if (pushConfigs == null) {
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("loading");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        pushConfigs = EMClient.getInstance().pushManager().getPushConfigsFromServer();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                updateView();
                            }
                        });
                    } catch (HyphenateException e) {
                        // On failure the dialog is still dismissed, and the screen keeps the
                        // default hours and switch state.
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }).start();
        } else {
            updateView();
        }
        // Built after the configs load starts; the picker only opens on a click, by which point
        // the array is filled.
        for (int i = 0; i < 24; i++) {
            timeOptions[i] = String.format(Locale.US, "%s:00", hourFormat.format(i));
        }
    }

    private void updateView() {
        if (pushConfigs == null) {
            return;
        }

        if (pushConfigs.isNoDisturbOn()) {
            enabled = true;
            mSwitchView.setChecked(true);

            // Hour 0 is midnight, a valid hour: a server window starting at 0 sets startHour to 0.
            if (pushConfigs.getNoDisturbStartHour() >= 0) {
                startHour = pushConfigs.getNoDisturbStartHour();
            }
            if (pushConfigs.getNoDisturbEndHour() >= 0) {
                endHour = pushConfigs.getNoDisturbEndHour();
            }
        } else {
            enabled = false;
            mSwitchView.setChecked(false);
        }
        mStartTimeTv.setText(String.format(Locale.US, "%s:00", hourFormat.format(startHour)));
        mEndTimeTv.setText(String.format(Locale.US, "%s:00", hourFormat.format(endHour)));
    }


    /**
     * Shows the 24 hour labels in a list dialog. Choosing row which writes that label into
     * timeView. Only while the window is enabled does it also store which as the start or end hour
     * and resend the whole window. When disabled, only the label changes and the stored hours stay
     * as they were.
     */
    private void showTimePicker(final TextView timeView, final boolean isStart) {
        TextView title = new TextView(this);
        title.setTextSize(18f);
        title.setPadding(0, 10, 0, 10);
        title.setText("选择时间");
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);

        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.item_list_text, timeOptions);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.base_AlertDialog);
        builder.setCustomTitle(title);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                timeView.setText(timeOptions[which]);
                if (enabled) {
                    if (isStart) {
                        startHour = which;
                    } else {
                        endHour = which;
                    }
                    //更新免打扰时间段
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                EMClient.getInstance().pushManager().disableOfflinePush(startHour, endHour);
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        });
        builder.show();
    }

    @Override
    @OnClick({R.id.setting_active_time_start_tv, R.id.setting_active_time_end_tv})
    public void onClick(View view) {
        // Both hour labels share this handler; the view id decides whether the start or end hour
        // is edited.
        switch (view.getId()) {
            case R.id.setting_active_time_start_tv:
                showTimePicker(mStartTimeTv, true);
                break;
            case R.id.setting_active_time_end_tv:
                showTimePicker(mEndTimeTv, false);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_setting_active_time;
    }
}
