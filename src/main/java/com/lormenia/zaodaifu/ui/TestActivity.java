/*
 * Shows a screen of buttons that each open another screen of the app, with one destination per
 * button id. Clicks arrive through the generated binding, which calls onClick for every id listed
 * in its annotation. onClick then picks the destination by view id, and initView builds nothing.
 */
package com.lormenia.zaodaifu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.OnClick;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.fragment.dialog.ShareDialog;
import com.lormenia.zaodaifu.ui.login.LoginActivity;
import com.lormenia.zaodaifu.ui.main.CaseHistoryActivity;
import com.lormenia.zaodaifu.ui.main.ChoosePatientActivity;
import com.lormenia.zaodaifu.ui.main.InviteActivity;
import com.lormenia.zaodaifu.ui.my.LogisticsActivity;
import com.lormenia.zaodaifu.ui.order.OrderDetails2Activity;
import com.lormenia.zaodaifu.ui.prescription.PaiFangActivity;
import com.lormenia.zaodaifu.ui.prescription.PrescriptionCreatedActivity;
import com.lormenia.zaodaifu.ui.prescription.PrescriptionListActivity;
import com.lormenia.zaodaifu.ui.prescription.PrescriptionUsedActivity;

public class TestActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * The ids in this annotation must match the cases below: an id that is listed but has no case
     * does nothing, and a case whose id is not listed is never reached through the binding.
     */
    @OnClick({R.id.paifang_bt, R.id.login_bt, R.id.logistics_bt, R.id.order_details_2_bt
            ,R.id.case_history_bt, R.id.prescription_list_bt, R.id.prescription_created_bt
            ,R.id.prescription_used_bt, R.id.prescription_online_bt,R.id.share_bt,R.id.share_2_bt})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.paifang_bt :
                startActivity(new Intent(this, PaiFangActivity.class));
                break;
            case R.id.login_bt :
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.logistics_bt :
                startActivity(new Intent(this, LogisticsActivity.class));
                break;
            case R.id.order_details_2_bt :
                startActivity(new Intent(this, OrderDetails2Activity.class));
                break;
            case R.id.case_history_bt :
                startActivity(new Intent(this, CaseHistoryActivity.class));
                break;
            case R.id.prescription_list_bt :
                startActivity(new Intent(this, PrescriptionListActivity.class));
                break;
            case R.id.prescription_created_bt :
                startActivity(new Intent(this, PrescriptionCreatedActivity.class));
                break;
            case R.id.prescription_used_bt :
                startActivity(new Intent(this, PrescriptionUsedActivity.class));
                break;
            // Two buttons open a screen whose name differs from their id: prescription_online_bt
            // goes to ChoosePatientActivity, and share_bt goes to InviteActivity.
            case R.id.prescription_online_bt :
                startActivity(new Intent(this, ChoosePatientActivity.class));
                break;
            case R.id.share_bt:
                startActivity(new Intent(this, InviteActivity.class));
                break;
            case R.id.share_2_bt:
                // Unlike the other cases, this opens no activity: a new ShareDialog is shown
                // through the support fragment manager, and this screen stays underneath it.
                ShareDialog shareDialog = new ShareDialog();
                shareDialog.show(getSupportFragmentManager());
                break;
        }
    }

    @Override
    protected void initView() {

    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }
}
