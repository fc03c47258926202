/*
 * Reads a LuckyMoney from the launching intent and shows it in a LuckyMoneyReceiveDialog. When the
 * dialog reports a receive, it opens LuckyMoneyDetailsActivity with the amount and the
 * description.
 */
package com.lormenia.zaodaifu.ui;

import android.content.Intent;
import android.os.Bundle;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.fragment.dialog.LuckyMoneyReceiveDialog;
import com.lormenia.zaodaifu.model.LuckyMoney;

public class LuckyMoneyReceiveActivity extends BaseActivity {

    @Override
    protected void initData() {
        // Without extras, no dialog is created and the screen shows only its layout.
        if(getIntent() != null && getIntent().getExtras() != null) {
            LuckyMoney luckyMoney = (LuckyMoney) getIntent().getExtras().getSerializable("luckyMoney");
            LuckyMoneyReceiveDialog redPacketDialog = new LuckyMoneyReceiveDialog();
            // When the extra is absent, the dialog is still shown, just without the id, money and
            // title arguments.
            if(luckyMoney != null) {
                Bundle bundle = new Bundle();
                bundle.putString("id", luckyMoney.getId());
                bundle.putString("money", luckyMoney.getMoney());
                bundle.putString("title", luckyMoney.getTitle());
                redPacketDialog.setArguments(bundle);
            }
            redPacketDialog.setOnReceiveListener(new LuckyMoneyReceiveDialog.OnReceiveListener() {
                @Override
                public void onReceived() {
                    // The null check is repeated here, so a receive from a dialog without
                    // arguments does nothing instead of throwing.
                    if(luckyMoney != null) {
                        Intent intent = new Intent(LuckyMoneyReceiveActivity.this, LuckyMoneyDetailsActivity.class);
                        intent.putExtra("money", luckyMoney.getMoney());
                        intent.putExtra("desc", luckyMoney.getDesc());
                        startActivity(intent);
                    }
                }
            });
            redPacketDialog.show(getSupportFragmentManager());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lucky_money_receive;
    }

}
