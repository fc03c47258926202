/*
 * Confirmation screen for a finished withdrawal. It shows the "amount" extra in a success message.
 * It also spins the image once around its Y axis.
 */
package com.lormenia.zaodaifu.ui.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseActivity;

import java.util.Locale;

public class TransferCashSuccessActivity extends BaseActivity {

    private String amount;
    @BindView(R.id.transfer_cash_iv)
    ImageView mImageView;
    @BindView(R.id.transfer_cash_amount_tv)
    TextView mAmountTv;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_transfer_cash_success;
    }

    @Override
    protected void initView() {
        if (getIntent() != null) {
            amount = getIntent().getStringExtra("amount");
            mAmountTv.setText(String.format(Locale.US, "成功提现%s元至微信，请及时访问微信领取现金红包", amount));
        }
        // rotationY(360) animates to an absolute angle of 360 degrees over 2500 ms, which makes
        // one full turn from 0. It does not repeat.
        mImageView.animate()
                .setDuration(2500)
                .rotationY(360)
                .start();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}
