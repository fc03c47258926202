/*
 * Shows the cash withdrawal screen: it sets the title and the layout, and because initView is
 * empty the screen has no views bound and no logic of its own.
 */
package com.lormenia.zaodaifu.ui.my;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseActivity;

/**
 * Description: 提现
 */

public class CashActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.cash);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash;
    }
}
