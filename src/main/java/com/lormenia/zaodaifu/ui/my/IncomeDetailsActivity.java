/*
 * Shows the details of one income record. It reads an Income passed as the serializable extra
 * "income" and copies its text fields into seven TextViews bound from the layout. initData fills
 * the views and relies on the binding having already assigned them; getLayoutId supplies the
 * layout. If the intent, its extras or the extra itself is missing, every view keeps its layout
 * text.
 */
package com.lormenia.zaodaifu.ui.my;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.model.Income;

public class IncomeDetailsActivity extends BaseActivity {

    @BindView(R.id.income_details_amount_tv)
    TextView mAmountTv;
    @BindView(R.id.income_details_type_tv)
    TextView mTypeTv;
    @BindView(R.id.income_details_sort_tv)
    TextView mSortTv;
    @BindView(R.id.income_details_status_tv)
    TextView mStatusTv;
    @BindView(R.id.income_details_time_tv)
    TextView mTimeTv;
    @BindView(R.id.income_details_order_no_tv)
    TextView mOrderNoTv;
    @BindView(R.id.income_details_explanation_tv)
    TextView mExplanationTv;

    private Income income;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            income = (Income) getIntent().getExtras().getSerializable("income");
            if (income != null) {
                mAmountTv.setText(income.getMoney_text());
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so the color text must be in a form such as "#RRGGBB".
                mAmountTv.setTextColor(Color.parseColor(income.getMoney_color()));
                mTypeTv.setText(income.getName());
                mSortTv.setText(income.getType());
                mStatusTv.setText(income.getStatus());
                mTimeTv.setText(income.getCreate_time_text());
                mOrderNoTv.setText(income.getSn());
                mExplanationTv.setText(income.getDesc());
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_income_details;
    }
}
