/*
 * Shows the amount and description of a received lucky money award, taken from the "money" and
 * "desc" extras that HomeActivity sets. Its single button opens the income list and closes this
 * screen.
 */
package com.lormenia.zaodaifu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.ui.my.IncomeListActivity;

public class LuckyMoneyDetailsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.lucky_money_details_header_iv)
    ImageView mImageView;
    @BindView(R.id.lucky_money_money_tv)
    TextView mMoneyTv;
    @BindView(R.id.lucky_money_desc_tv)
    TextView mDescTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lucky_money_details;
    }

    public static final String TAB_1 = "tab_1";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle("红包详情");
    }

    @Override
    protected void initView() {
        if (getIntent() != null) {
            // A missing extra reads as null, which the TextView displays as empty text.
            String money = getIntent().getStringExtra("money");
            String desc = getIntent().getStringExtra("desc");

            mMoneyTv.setText(money);
            mDescTv.setText(desc);
        }
    }

    /**
     * The view binding routes button clicks here; the view argument is not used.
     */
    @OnClick(R.id.lucky_money_details_bt)
    @Override
    public void onClick(View view) {
        startActivity(new Intent(this, IncomeListActivity.class));
        // Finishing means that going back from the income list does not return to this screen.
        finish();
    }

}
