/*
 * Account explanation screen: it sets its title and layout, and its content comes entirely from
 * the layout, with no setup in initView.
 */
package com.lormenia.zaodaifu.ui.my;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseActivity;

/**
 * 账户说明
 */

public class AccountExplanationActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.explanation);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_explanation;
    }

    @Override
    protected void initView() {

    }
}
