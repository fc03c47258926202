/*
 * Shows the app's version name on the about screen, reading it from the PackageManager when the
 * view is built.
 */
package com.lormenia.zaodaifu.ui.my;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseActivity;

import java.util.Locale;

/**
 * 关于我们界面
 */

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.about_version_name_tv)
    TextView mVersionNameTv;
    @BindView(R.id.imageView)
    ImageView mImageView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.about_us);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        String versionName = getVersionName(this);
        // Locale.US keeps the format fixed whatever the device language: version "1.2.0" shows as
        // "v1.2.0", and an empty name shows just "v".
        mVersionNameTv.setText(String.format(Locale.US, "v%s", versionName));
    }

    /**
     * 返回当前程序版本名
     */
    public static String getVersionName(Context context) {
        // Starts empty, so callers get "" instead of an exception when the lookup of the app's own
        // package throws NameNotFoundException.
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    @OnClick({R.id.imageView})
    public void onClick(View v) {
        v.getId();
    }
}
