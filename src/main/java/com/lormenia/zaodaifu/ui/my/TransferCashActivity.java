/*
 * Withdrawal amount screen. initView reads the "weChatName" and "amount" extras into the nickname
 * and limit texts, and keeps the available amount in maxAmount. A text watcher trims input that
 * goes above the 499 per-transfer cap. The transfer click then checks that the amount is above 0
 * and not above maxAmount before it opens TransferCodeDialog with the entered value. maxAmount is
 * set in initView and read in onClick, so initView has to run first.
 */
package com.lormenia.zaodaifu.ui.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.fragment.dialog.TransferCodeDialog;
import com.lormenia.zaodaifu.util.ButtonEnabler;
import com.lormenia.zaodaifu.util.ToastUtils;

import java.util.Locale;

/**
 * 提现：输入金额须大于0，且不超过可提现金额，单次最多499.00元
 */
public class TransferCashActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.transfer_cash_wechat_name_tv)
    TextView mWeChatNameTv;
    @BindView(R.id.transfer_cash_amount_et)
    EditText mAmountEt;
    @BindView(R.id.transfer_cash_amount_tip_tv)
    TextView mTipTv;
    @BindView(R.id.transfer_cash_transfer_bt)
    Button mTransferBtn;

    /**
     * Both amounts stay strings and are parsed as floats only when they are compared.
     */
    private String enteredAmount, maxAmount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transfer_cash;
    }

    @Override
    protected void initView() {
        ButtonEnabler buttonEnabler = new ButtonEnabler();
        // The transfer button's enabled state follows whether mAmountEt has content, through
        // ButtonEnabler.
        buttonEnabler.bind(mTransferBtn, new TextView[]{mAmountEt});
        if (getIntent() != null) {
            String weChatName = getIntent().getStringExtra("weChatName");
            maxAmount = getIntent().getStringExtra("amount");
            // Locale.US keeps the formatting independent of the device locale.
            mWeChatNameTv.setText(String.format(Locale.US, "微信昵称%s的用户", weChatName));
            mTipTv.setText(String.format(Locale.US, "可提现金额%s元，单次最多提现499.00元", maxAmount));
        }
        mAmountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // drop the last typed character once the single-transfer limit is exceeded; the
                // leading "0" lets a lone decimal point read as 0
                if (!TextUtils.isEmpty(s) && Float.valueOf("0" + s.toString()) > 499f) {
                    ToastUtils.showShort("单次最多提现499.00元！");
                    mAmountEt.setText(s.subSequence(0, s.length() - 1));
                    // setText moves the cursor to the start, so it is put back at the end of the
                    // text.
                    mAmountEt.setSelection(mAmountEt.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    @OnClick({R.id.transfer_cash_transfer_bt})
    public void onClick(View v) {
        if (v.getId() == R.id.transfer_cash_transfer_bt) {
            enteredAmount = mAmountEt.getText().toString();
            // Zero and negative values are rejected, so "0", "0.00" and a lone "." all show the
            // toast.
            if (Float.valueOf("0" + enteredAmount) <= 0) {
                ToastUtils.showShort("输入金额必须大于0！");
                return;
            }
            // Compared as floats: with "100" available, "120.5" is rejected and "100" passes.
            // Opened without an "amount" extra, the available amount is left to the server.
            if (maxAmount != null && Float.valueOf(enteredAmount) > Float.valueOf(maxAmount)) {
                ToastUtils.showShort("输入金额不能大于可提现金额！");
                return;
            }
            // The dialog receives the checked amount under "amount" in its arguments.
            TransferCodeDialog transferCodeDialog = new TransferCodeDialog();
            Bundle bundle = new Bundle();
            bundle.putString("amount", enteredAmount);
            transferCodeDialog.setArguments(bundle);
            transferCodeDialog.show(getSupportFragmentManager());
        }
    }
}
