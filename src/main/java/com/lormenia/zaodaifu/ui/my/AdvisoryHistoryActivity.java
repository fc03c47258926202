/*
 * Consultation history screen: it sets only its title and layout, and initView does no setup, so
 * what is shown comes from the layout.
 */
package com.lormenia.zaodaifu.ui.my;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseActivity;

/**
 * 我的会诊记录
 */

public class AdvisoryHistoryActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.advisory_history);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_advisory_history;
    }

    @Override
    protected void initView() {

    }
}
