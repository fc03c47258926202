/*
 * Lets the signed-in user pick a consulting fee and save it. initView builds a list of 41 fee
 * choices and shows the session user's current fee. Tapping the amount row opens a dialog of those
 * choices, and the chosen value is written into the text view. The save button sends whatever that
 * text view shows to the server. On a positive response code, the cached session user is updated
 * and saved, and then the screen closes.
 */
package com.lormenia.zaodaifu.ui.main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.api.UserApi;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.User;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.util.UserSession;

import java.util.ArrayList;
import java.util.List;

public class ConsultingFeeSettingActivity extends BaseActivity implements View.OnClickListener {

    private List<String> amounts = new ArrayList<>();
    @BindView(R.id.consulting_fee_setting_amount_tv)
    TextView mAmountTv;
    private User user;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.main_advisory_setting);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_consulting_fee_setting;
    }

    @Override
    protected void initView() {
        // Builds the strings "0", "5", ... "200": i runs from 0 to 40, so the last entry is 5 * 40
        // = 200.
        for (int i = 0; i < 41; i++) {
            amounts.add(5 * i + "");
        }
        // The user is kept in a field so that saveConsultingFee can update this same object after
        // a successful save. A session user must exist, because the next line reads from it.
        user = UserSession.getUser();
        mAmountTv.setText(user.getConsulting_fee());
    }

    @OnClick({R.id.consulting_fee_setting_amount_ll, R.id.consulting_fee_setting_save_bt})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.consulting_fee_setting_amount_ll:
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.base_AlertDialog);
                builder.setTitle("选择价格");
                builder.setItems(amounts.toArray(new String[amounts.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped index and matches positions in amounts; for example,
                        // which = 3 shows "15".
                        mAmountTv.setText(amounts.get(which));
                    }
                });
                builder.show();
                break;
            case R.id.consulting_fee_setting_save_bt:
                // Sends the text currently shown, which is either the stored fee or the last value
                // picked in the dialog.
                saveConsultingFee(mAmountTv.getText().toString());
                break;
        }
    }

    private void saveConsultingFee(final String consultingFee) {
        UserApi.updateConsultingFee(this, consultingFee, new BaseObserver(this, true) {
            @Override
            public void onNext(Object o) {
                handleResponse((BaseModel) o);
            }

            public void handleResponse(BaseModel response) {
                if (response != null) {
                    // Any non-null response shows its message as a toast. Only a positive code
                    // updates the cached user and finishes the activity.
                    if (response.getCode() > 0) {
                        user.setConsulting_fee(consultingFee);
                        UserSession.saveUser(user);
                        finish();
                    }
                    ToastUtils.showShort(response.getMsg());
                }
            }
        });
    }
}
