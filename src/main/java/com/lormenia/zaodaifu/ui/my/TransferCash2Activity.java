/*
 * First withdrawal step, which collects a name and an ID card number. ButtonEnabler ties the Next
 * button's enabled state to both text fields. Tapping Next opens TransferCashActivity.
 */
package com.lormenia.zaodaifu.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.util.ButtonEnabler;

public class TransferCash2Activity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.transfer_cash_name_et)
    EditText mNameEt;
    @BindView(R.id.transfer_cash_id_card_et)
    EditText mIDCardEt;
    @BindView(R.id.transfer_cash_next_bt)
    Button mNextBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transfer_cash_2;
    }

    @Override
    protected void initView() {

        // Enabling of mNextBtn is handed to ButtonEnabler together with both input fields.
        ButtonEnabler buttonEnabler = new ButtonEnabler();
        buttonEnabler.bind(mNextBtn, new TextView[]{mNameEt, mIDCardEt});

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    @OnClick({R.id.transfer_cash_next_bt})
    public void onClick(View v) {
        if (v.getId() == R.id.transfer_cash_next_bt) {
            Intent intent = new Intent(this, TransferCashActivity.class);
            // The intent carries no extras, so the entered name and ID card number stay on this
            // screen.
            startActivity(intent);
        }
    }
}
