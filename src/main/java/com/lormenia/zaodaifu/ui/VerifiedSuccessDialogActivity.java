/*
 * Shows the verified-success layout and closes itself when its positive text view is tapped; that
 * click reaches onClick through the generated binding.
 */
package com.lormenia.zaodaifu.ui;

import android.view.View;

import butterknife.OnClick;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseActivity;

public class VerifiedSuccessDialogActivity extends BaseActivity implements View.OnClickListener{
    @OnClick({R.id.dialog_positive_tv})
    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_layout_verified_success;
    }

    @Override
    protected void initView() {

    }
}
