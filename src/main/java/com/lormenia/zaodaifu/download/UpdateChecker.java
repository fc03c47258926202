/*
 * Fetches the newest release record through UserApi and compares its version_code with the
 * installed versionCode. The dialog opens only when the server number is strictly higher. The
 * dialog's title, text, link and force flag all come from that Update record.
 */
package com.lormenia.zaodaifu.download;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.lormenia.zaodaifu.api.UserApi;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.Update;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Asks the server for the latest app version and, when it is newer than the installed one,
 * offers to download it (the download link opens in the browser). With showNoUpdateTip, an
 * up-to-date app says so.
 */
public class UpdateChecker {

    private final RxAppCompatActivity activity;
    private final boolean showNoUpdateTip;

    public UpdateChecker(RxAppCompatActivity activity, boolean showNoUpdateTip) {
        this.activity = activity;
        this.showNoUpdateTip = showNoUpdateTip;
    }

    public void checkUpdate() {
        UserApi.checkUpdate(activity, new BaseObserver<BaseModel<Update>>() {
            @Override
            public void onNext(BaseModel<Update> model) {
                // Any reply without a success code and data, or with an equal or lower version,
                // goes to the no-update branch.
                if (model != null && model.getCode() > 0 && model.getData() != null
                        && model.getData().getVersion_code() > getVersionCode()) {
                    showUpdateDialog(model.getData());
                } else if (showNoUpdateTip) {
                    ToastUtils.showShort("已是最新版本");
                }
            }
        });
    }

    private int getVersionCode() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, 0 is used, so any positive server version_code opens
            // the dialog.
            return 0;
        }
    }

    private void showUpdateDialog(final Update update) {
        // An activity that is finishing can no longer host a dialog, so the prompt is skipped.
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("发现新版本 " + update.getVersion_name());
        builder.setMessage(update.getContent());
        // With force 0, back or an outside touch can dismiss the dialog. Any other value makes it
        // modal and hides the later button below.
        builder.setCancelable(update.getForce() == 0);
        builder.setPositiveButton("立即更新", (dialog, which) -> {
            // An empty url starts nothing; the AlertDialog button closes the dialog either way.
            if (!TextUtils.isEmpty(update.getUrl())) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getUrl())));
            }
        });
        if (update.getForce() == 0) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }
}
