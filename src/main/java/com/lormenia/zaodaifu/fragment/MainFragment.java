/*
 * Drives the home screen: it shows today's date, the session user's avatar, and the banner text
 * and yesterday's order statistics fetched from the account API, and routes taps on shortcut views
 * to other screens. loadAccount fetches the account and hands the data to bindAccount when the
 * response code is positive. It runs whenever the fragment becomes visible, and again on the first
 * resume after each pause, tracked by pendingRefresh. Most shortcuts first call isVerified, which
 * reads the user's status and, unless it is "YES", shows a dialog worded by that status instead of
 * opening the screen.
 */
package com.lormenia.zaodaifu.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.api.UserApi;
import com.lormenia.zaodaifu.base.BaseFragment;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.fragment.dialog.ConfirmDialogFragment;
import com.lormenia.zaodaifu.model.Account;
import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.ConstantData;
import com.lormenia.zaodaifu.model.LinkData;
import com.lormenia.zaodaifu.model.User;
import com.lormenia.zaodaifu.ui.WebActivity;
import com.lormenia.zaodaifu.ui.main.ChoosePatientActivity;
import com.lormenia.zaodaifu.ui.main.ConsultingFeeSettingActivity;
import com.lormenia.zaodaifu.ui.main.InviteActivity;
import com.lormenia.zaodaifu.ui.my.AccountActivity;
import com.lormenia.zaodaifu.ui.my.VerifiedActivity;
import com.lormenia.zaodaifu.ui.prescription.PaiFangActivity;
import com.lormenia.zaodaifu.ui.prescription.TemplateListActivity;
import com.lormenia.zaodaifu.util.AppDataCache;
import com.lormenia.zaodaifu.util.ImageHelper;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.util.UserSession;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.main_avatar_iv)
    ImageView mAvatarIv;
    @BindView(R.id.main_date_tv)
    TextView mDateTv;
    @BindView(R.id.main_tip_tv)
    TextView mTipTv;
    @BindView(R.id.main_total_tv)
    TextView mTotalTv;
    @BindView(R.id.main_my_tv)
    TextView mMyTv;
    @BindView(R.id.main_ranking_tv)
    TextView mRankingTv;

    @BindView(R.id.main_test_tv)
    TextView mTestTv;

    /**
     * Formats as month and day with 月/日 suffixes, followed by the full weekday name in the Chinese
     * locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 EEEE", Locale.CHINA);
    // set when paused so the account data is reloaded on resume
    private boolean pendingRefresh = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The test label is hidden unconditionally, whatever the layout declares.
        mTestTv.setVisibility(View.GONE);
        // The date is set once per view creation, so it does not roll over while the view stays
        // alive.
        mDateTv.setText(dateFormat.format(new Date()));
        // With a null account only the avatar is applied, so the banner and statistics keep their
        // layout text until loadAccount returns.
        bindAccount(null);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // The account is refetched on every visibility change, not cached between visits.
        loadAccount();
    }

    @Override
    public void onPause() {
        super.onPause();
        pendingRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is false on the first resume, so this path reloads only after at least one
        // pause. Clearing it before loading gives exactly one reload per pause.
        if (pendingRefresh) {
            pendingRefresh = false;
            loadAccount();
        }
    }

    /**
     * Reloads the avatar on every call. Each account section is applied only when present, so a
     * response without a banner or statistic leaves the previous text on screen.
     */
    private void bindAccount(Account account) {
        User user = UserSession.getUser();
        // An empty avatar URL skips the load entirely; ic_man is passed only as the placeholder
        // for a non-empty URL.
        if (!TextUtils.isEmpty(user.getAvatar())) {
            ImageHelper.loadWithPlaceholder(getActivity(), mAvatarIv, user.getAvatar(), R.drawable.ic_man);
        }

        if (account != null) {
            if (account.getBanner() != null) {
                mTipTv.setText(account.getBanner().getDesc());
            }
            if (account.getStatistic() != null) {
                mTotalTv.setText(account.getStatistic().getYesterday_platform_order_amount());
                mMyTv.setText(account.getStatistic().getYesterday_order_amount());
                // The rank is inserted as text, so a rank of 3 shows as "第3名".
                mRankingTv.setText(String.format(Locale.US, "第%s名", account.getStatistic().getYesterday_rank()));
            }
        }
    }

    /**
     * The template, consulting-fee setting, inquiry-order and customer-service entries open
     * without the verification check; the other four open only when isVerified returns true.
     */
    @OnClick({R.id.main_invite_iv, R.id.main_online_iv, R.id.main_paifang_tv, R.id.main_template_tv, R.id.main_account_tv,
            R.id.main_advisory_setting_tv, R.id.main_inquiry_order_tv, R.id.main_customer_service_tv})
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.main_invite_iv:
                if (isVerified()) {
                    intent = new Intent(getActivity(), InviteActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.main_online_iv:
                if (isVerified()) {
                    intent = new Intent(getActivity(), ChoosePatientActivity.class);
                    intent.putExtra("type", "online");
                    startActivity(intent);
                }
                break;
            case R.id.main_paifang_tv:
                if (isVerified()) {
                    intent = new Intent(getActivity(), PaiFangActivity.class);
                    // No patient is picked on this path; the string "0" is sent as the patientId
                    // extra.
                    intent.putExtra("patientId", "0");
                    startActivity(intent);
                }
                break;
            case R.id.main_template_tv:
                intent = new Intent(getActivity(), TemplateListActivity.class);
                startActivity(intent);
                break;
            case R.id.main_account_tv:
                if (isVerified()) {
                    intent = new Intent(getActivity(), AccountActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.main_advisory_setting_tv:
                intent = new Intent(getActivity(), ConsultingFeeSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.main_inquiry_order_tv:
                // The cast requires the host activity to be an RxAppCompatActivity. The web page
                // opens only when the cached links contain a survey entry.
                LinkData linkData = AppDataCache.getInstance().getLinkData((RxAppCompatActivity) getActivity());
                if (linkData.getSurvey() != null) {
                    intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("title", "系统问诊单");
                    intent.putExtra("url", linkData.getSurvey().getUrl());
                    startActivity(intent);
                }
                break;
            case R.id.main_customer_service_tv:
                // Declared final so the confirm listener below can read the staff number when the
                // button is pressed.
                final ConstantData constantData = AppDataCache.getInstance().getConstantData((RxAppCompatActivity) getActivity());
                // With no constant data, no staff entry or an empty phone number, the tap does
                // nothing.
                if(constantData != null && constantData.getStaff() != null) {
                    if (!TextUtils.isEmpty(constantData.getStaff().getTel())) {
                        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
                        dialog.setTitle(String.format(Locale.US, "将拨打电话：%s", constantData.getStaff().getTel()));
                        dialog.setNegativeButton("取消", new ConfirmDialogFragment.OnCancelClickListener() {
                            @Override
                            public void onNegativeClick(View view) {
                            }
                        });
                        dialog.setPositiveButton("确定", new ConfirmDialogFragment.OnConfirmClickListener() {
                            @Override
                            public void onPositiveClick(View view) {
                                // ACTION_DIAL only opens the dialer with the number filled in; the
                                // user still places the call.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + constantData.getStaff().getTel()));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                        dialog.show(getChildFragmentManager());
                    }
                }
                break;
        }
    }

    /**
     * Only the exact status "YES" passes. Otherwise the dialog is shown here as a side effect, so
     * callers just test the result and skip their action.
     */
    private boolean isVerified() {
        User user = UserSession.getUser();
        if (!TextUtils.isEmpty(user.getStatus()) && user.getStatus().equals("YES")) {
            return true;
        } else {
            showVerifyDialog();
            return false;
        }
    }

    private void showVerifyDialog() {
        final User user = UserSession.getUser();
        // These defaults apply to an empty status and to any value other than "PENDING" or "NO".
        String title = "该账号未认证", message = "完善资料认证账号，可开启更多功能", confirmText = "去认证";
        if (!TextUtils.isEmpty(user.getStatus())) {
            switch (user.getStatus()) {
                case "PENDING":
                    title = "认证审核中";
                    message = "您已成功提交认证资料，请耐心等待审核";
                    // For a pending review the confirm button does nothing but close, since the
                    // positive handler acts only on an empty status or "NO".
                    confirmText = "确认";
                    break;
                case "NO":
                    title = "认证失败";
                    message = "您的认证资料未能通过审核，请重新提交";
                    confirmText = "重新提交";
                    break;
            }
        }
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setNegativeButton("取消", new ConfirmDialogFragment.OnCancelClickListener() {
            @Override
            public void onNegativeClick(View view) {
            }
        });
        dialog.setPositiveButton(confirmText, new ConfirmDialogFragment.OnConfirmClickListener() {
            @Override
            public void onPositiveClick(View view) {
                // An empty status or "NO" opens the verification screen. It is launched through
                // the host activity with request code 2, so the result is delivered to the
                // activity, not to this fragment.
                if (TextUtils.isEmpty(user.getStatus()) || user.getStatus().equals("NO")) {
                    Intent intent = new Intent(getActivity(), VerifiedActivity.class);
                    getActivity().startActivityForResult(intent, 2);
                }
            }
        });
        dialog.show(getChildFragmentManager());
    }

    private void loadAccount() {
        UserApi.getAccountByComponent(this, new BaseObserver<BaseModel<Account>>() {
            @Override
            public void onNext(BaseModel<Account> value) {
                if (value != null) {
                    // A positive code is success. Zero or negative shows the server message as a
                    // toast, and a null response is ignored.
                    if (value.getCode() > 0) {
                        bindAccount(value.getData());
                    } else {
                        ToastUtils.showShort(value.getMsg());
                    }
                }
            }
        });
    }
}
