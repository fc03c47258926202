/*
 * Shows the user's account: balances, an income pie chart with a colour legend, and order
 * statistics. Creation sends one UserApi request, and its response fills the views through
 * showAccount. Scrolling fades the toolbar title in as the subtitle leaves view. The transfer
 * button either opens the cash transfer screen or starts a WeChat login.
 */
package com.lormenia.zaodaifu.ui.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.api.UserApi;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.util.AppDataCache;
import com.lormenia.zaodaifu.util.DensityUtil;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.util.UserSession;
import com.lormenia.zaodaifu.model.Account;
import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.LinkData;
import com.lormenia.zaodaifu.ui.WebActivity;
import com.lormenia.zaodaifu.widget.MyNestedScrollView;
import com.lormenia.zaodaifu.widget.PieChartView;
import com.lormenia.zaodaifu.widget.StateTextView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的账户
 */

public class AccountActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so other screens can read the last loaded available amount; it stays "0.00" until a
     * successful response arrives.
     */
    public static String mAvailableAmount = "0.00";
    @BindView(R.id.pieChartView)
    PieChartView mPieChartView;
    @BindView(R.id.account_available_amount_tv)
    TextView mAvailableAmountTv;
    @BindView(R.id.account_transfer_cash_bt)
    Button mTransferCashBtn;
    @BindView(R.id.nestedScrollView)
    MyNestedScrollView mNestedScrollView;
    @BindView(R.id.subtitle_tv)
    TextView mSubtitleTv;
    @BindView(R.id.account_balance_tv)
    TextView mBalanceTv;
    @BindView(R.id.account_frozen_amount_tv)
    TextView mFrozenAmountTv;
    @BindView(R.id.account_income_amount_tv)
    TextView mIncomeAmountTv;
    @BindView(R.id.account_income_ll)
    LinearLayout mIncomeLl;
    @BindView(R.id.account_order_amount_tv)
    TextView mOrderAmountTv;
    @BindView(R.id.account_patient_amount_tv)
    TextView mPatientAmountTv;
    @BindView(R.id.account_zxd_amount_tv)
    TextView mZxdAmountTv;
    @BindView(R.id.account_cfd_amount_tv)
    TextView mCfdAmountTv;
    @BindView(R.id.account_cf_avg_price_tv)
    TextView mCfAvgAmountTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.account);
        // Fully transparent, so the title stays hidden until updateTitleAlpha fades it
        // in.
        toolbarTitleTv.setTextColor(Color.TRANSPARENT);
        // Sends the account request; the views must already be bound, since the response writes
        // into them.
        loadAccount();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    protected void initView() {
        // The menu opens the explanation page in WebActivity only when the cached link data has an
        // account entry; otherwise the tap does nothing.
        setMenu(R.string.explanation, view -> {
            LinkData linkData = AppDataCache.getInstance().getLinkData(AccountActivity.this);
            if (linkData.getAccount() != null) {
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "说明");
                intent.putExtra("url", linkData.getAccount().getUrl());
                startActivity(intent);
            }
        });
        mPieChartView.setInnerRadius(0.7f);
        mPieChartView.setItemTextSize(36);
        mPieChartView.setTextPadding(10);
        mNestedScrollView.setOnScrollChangeListener((MyNestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            updateTitleAlpha(scrollY);
        });
    }

    public void updateTitleAlpha(int scrollY) {
        // The fade distance is the subtitle's bottom edge in pixels. Example: with a bottom of 200
        // and scrollY 50, scale is 0.25 and alpha 63 (63.75 truncated). Any scroll past 200 gives
        // opaque white.
        int distance = mSubtitleTv.getBottom();
        if (scrollY <= distance) {
            float scale = (float) scrollY / distance;
            float alpha = scale * 255;
            toolbarTitleTv.setTextColor(Color.argb((int) alpha, 255, 255, 255));
        } else {
            toolbarTitleTv.setTextColor(Color.argb(255, 255, 255, 255));
        }
    }

    @Override
    @OnClick({R.id.account_transfer_cash_bt, R.id.account_details_tv})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.account_transfer_cash_bt) {
            // With stored WeChat params, the transfer screen gets the nickname and the amount as
            // displayed. Without them, a WeChat auth request with scope snsapi_userinfo is sent,
            // and its state value comes back in the response.
            if (UserSession.getWeChatParams() != null) {
                Intent intent = new Intent(this, TransferCashActivity.class);
                intent.putExtra("weChatName", UserSession.getWeChatParams().getNickname());
                intent.putExtra("amount", mAvailableAmountTv.getText().toString());
                startActivity(intent);
            } else {
                IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "ZaoDaiFu";
                api.sendReq(req);
            }
        } else if (id == R.id.account_details_tv) {
            startActivity(new Intent(this, IncomeListActivity.class));
        }
    }

    private void showAccount(Account account) {
        if (account == null)
            return;
        mAvailableAmount = account.getAvailable_amount();
        mAvailableAmountTv.setText(account.getAvailable_amount());
        mBalanceTv.setText(account.getBalance());
        mFrozenAmountTv.setText(account.getFrozen_amount());
        mIncomeAmountTv.setText(account.getIncome_amount());
        if (account.getIncome_amount_list() != null) {
            List<PieChartView.PieChartItem> chartList = new ArrayList<>();
            for (int i = 0; i < account.getIncome_amount_list().size(); i++) {
                // 饼状图
                chartList.add(new PieChartView.PieChartItem(account.getIncome_amount_list().get(i).getName(), account.getIncome_amount_list().get(i).getPercentage(), account.getIncome_amount_list().get(i).getMoney(), Color.parseColor(account.getIncome_amount_list().get(i).getColor())));
                // 颜色提示
                StateTextView view = new StateTextView(this);
                // Each income item also gets a legend pair in mIncomeLl: a 10dp coloured square
                // with a 30dp left margin, then its percentage text 3dp after it.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(this, 10), DensityUtil.dp2px(this, 10));
                params.setMargins(DensityUtil.dp2px(this, 30), 0, 0, 0);
                view.setLayoutParams(params);
                view.setBackgroundColor(Color.parseColor(account.getIncome_amount_list().get(i).getColor()));
                view.setCornerRadius(5);
                mIncomeLl.addView(view);
                TextView textView = new TextView(this);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params2.setMargins(DensityUtil.dp2px(this, 3), 0, 0, 0);
                textView.setLayoutParams(params2);
                textView.setTextColor(0xff8f8f92);
                // The percentage is taken as a fraction and truncated, so 0.256 shows as "25%",
                // not 26.
                textView.setText(((int)(account.getIncome_amount_list().get(i).getPercentage() * 100)) + "%");
                mIncomeLl.addView(textView);
            }
            mPieChartView.setChartData(chartList);
        }
        // Statistics are optional; when absent, the five statistic views keep their layout text.
        if (account.getStatistic() != null) {
            mOrderAmountTv.setText(account.getStatistic().getOrder_amount());
            mPatientAmountTv.setText(account.getStatistic().getPatient_amount());
            mZxdAmountTv.setText(account.getStatistic().getZxd_amount());
            mCfdAmountTv.setText(account.getStatistic().getCfd_amount());
            mCfAvgAmountTv.setText(account.getStatistic().getCf_avg_price());
        }
    }

    @Override
    protected boolean isStatusBarDark() {
        return false;
    }

    private void loadAccount() {
        UserApi.getAccount(this, new BaseObserver<BaseModel<Account>>(this, true) {
            @Override
            public void onNext(BaseModel<Account> accountBaseModel) {
                // A positive code counts as success. Zero or negative shows the server message as
                // a toast, and a null model is ignored.
                if (accountBaseModel != null) {
                    if (accountBaseModel.getCode() > 0) {
                        showAccount(accountBaseModel.getData());
                    } else {
                        ToastUtils.showShort(accountBaseModel.getMsg());
                    }
                }
            }
        });
    }
}
