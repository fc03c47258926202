/*
 * Shows the patient complaints screen: it sets the title and the layout, and because initView is
 * empty it binds no views and adds no behaviour of its own.
 */
package com.lormenia.zaodaifu.ui.my;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseActivity;

/**
 * Description: 患者投诉
 */

public class PatientComplaintActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.patient_complaint);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_complaint;
    }
}
