/*
 * Lets the user type a new specialty and returns it to the calling activity. Tapping the add menu
 * item returns the text as the "text" extra with RESULT_OK.
 */
package com.lormenia.zaodaifu.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.util.ToastUtils;

/**
 * 添加专长
 */

public class AddSpecialtyActivity extends BaseActivity {

    @BindView(R.id.add_specialty_input_et)
    AppCompatEditText mInputEt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.my_add_specialty);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_add_speciatly;
    }

    @Override
    protected void initView() {
        setMenu(R.string.add, view -> {
            String text = mInputEt.getText().toString();
            // Empty input keeps the screen open with a prompt; whitespace-only text is not empty
            // by TextUtils and is returned as typed.
            if (TextUtils.isEmpty(text)) {
                ToastUtils.showShort("请输入内容！");
            } else {
                Intent intent = new Intent();
                intent.putExtra("text", text);
                // The result must be set before finish so the caller's onActivityResult receives
                // it.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
