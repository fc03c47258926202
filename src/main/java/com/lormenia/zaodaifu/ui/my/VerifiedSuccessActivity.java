/*
 * Confirmation screen shown after verification. Its single button opens HomeActivity.
 */
package com.lormenia.zaodaifu.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.OnClick;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.ui.HomeActivity;

public class VerifiedSuccessActivity extends BaseActivity implements View.OnClickListener{
    @Override
    protected int getLayoutId() {
        return R.layout.activity_verified_success;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Bound through the generated VerifiedSuccessActivity_ViewBinding. This screen stays on the
     * back stack behind the new HomeActivity, since finish is not called.
     */
    @OnClick(R.id.verified_success_main_bt)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verified_success_main_bt:
                startActivity(new Intent(this, HomeActivity.class));
                break;
            default:
                break;
        }
    }
}
