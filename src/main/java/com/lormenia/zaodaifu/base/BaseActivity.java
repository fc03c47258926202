/*
 * Gives every activity subclass one fixed start-up order in onCreate: portrait lock, layout from
 * getLayoutId, view binding, status-bar styling, toolbar lookup, then the initView and initData
 * hooks. The overridable flags isToolbarEnabled, isStatusBarDark and isFitsSystemWindows steer
 * only the status-bar step. The toolbar views found during start-up back setToolbarTitle and
 * setMenu, and the binding made in onCreate is released in onDestroy.
 */
package com.lormenia.zaodaifu.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.widget.statusbar.MiuiStatusBarStyler;
import com.lormenia.zaodaifu.widget.statusbar.RomUtils;
import com.lormenia.zaodaifu.widget.statusbar.StatusBarCompat;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens: sets the layout, binds the views, styles the status bar, wires the
 * toolbar views the layout has (title, back, menu), then runs initView and initData.
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    protected View titleBar;
    protected TextView toolbarTitleTv;

    private TextView toolbarMenuTv;
    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the orientation is requested before the first layout;
        // subclasses may override initOrientation to request another one.
        initOrientation();
        setContentView(getLayoutId());
        // Binding has to follow setContentView, because the bound views exist only once the layout
        // is inflated.
        unbinder = ButterKnife.bind(this);
        setupStatusBar();
        // The toolbar is wired before initView and initData, so subclasses can call
        // setToolbarTitle or setMenu from either hook.
        setupToolbar();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view references bound in onCreate.
        unbinder.unbind();
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Dark status-bar icons over the light toolbar; screens with a coloured header return false.
     */
    protected boolean isStatusBarDark() {
        return true;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean isFitsSystemWindows() {
        return true;
    }

    private void setupStatusBar() {
        StatusBarCompat.setTranslucent(this);
        // Dark icons are requested only when both the toolbar flag and the dark flag are true.
        // ROMs where RomUtils.isMiui is true use their own styler. Others need Android 6.0 or
        // later for the light-status-bar flag, and older versions keep the default icons.
        if (isToolbarEnabled() && isStatusBarDark()) {
            if (RomUtils.isMiui()) {
                new MiuiStatusBarStyler().setDarkMode(this, true);
            } else if (RomUtils.isMarshmallowOrLater()) {
                View decorView = getWindow().getDecorView();
                // The flag is ORed into the current visibility so any flags already set stay on.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        // The first child of the content frame is the inflated layout root. Its fitsSystemWindows
        // setting decides whether the layout is padded below the translucent status bar.
        View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (root != null) {
            root.setFitsSystemWindows(isFitsSystemWindows());
        }
    }

    private void setupToolbar() {
        titleBar = findViewById(R.id.toolbar);
        toolbarTitleTv = (TextView) findViewById(R.id.toolbar_title_tv);
        View backView = findViewById(R.id.toolbar_back_tv);
        // Every toolbar view is optional. A layout without one yields null, and the setters below
        // then do nothing.
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        toolbarMenuTv = (TextView) findViewById(R.id.toolbar_menu_tv);
    }

    protected void setToolbarTitle(@StringRes int resId) {
        if (toolbarTitleTv != null) {
            toolbarTitleTv.setText(resId);
        }
    }

    protected void setToolbarTitle(CharSequence title) {
        if (toolbarTitleTv != null) {
            toolbarTitleTv.setText(title);
        }
    }

    protected void setMenu(@StringRes int resId, View.OnClickListener listener) {
        setMenu(getString(resId), listener);
    }

    protected void setMenu(String text, View.OnClickListener listener) {
        if (toolbarMenuTv != null) {
            // The menu view is made visible here, whatever visibility the layout gave it.
            toolbarMenuTv.setVisibility(View.VISIBLE);
            toolbarMenuTv.setText(text);
            toolbarMenuTv.setOnClickListener(listener);
        }
    }
}
