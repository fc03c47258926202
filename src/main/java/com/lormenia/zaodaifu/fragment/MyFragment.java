/*
 * Shows the signed-in user's profile screen, with name, title, avatar and verification state, and
 * sends each tapped row to its screen. When the host activity is created and each time the
 * fragment becomes visible, loadVerifyStatus asks the server for the user. A reply with a positive
 * code goes to applyUserStatus, which saves the user to UserSession, redraws the header through
 * loadUserInfo, then sets the verification label and title from the status string. Results from
 * the profile editor (request 1) reload the header, and results from the verification screen
 * (request 2) mark the label as under review.
 */
package com.lormenia.zaodaifu.fragment;

import android.app.Activity;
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
import com.lormenia.zaodaifu.chat.ChatHelper;
import com.lormenia.zaodaifu.fragment.dialog.ConfirmDialogFragment;
import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.ConstantData;
import com.lormenia.zaodaifu.model.User;
import com.lormenia.zaodaifu.ui.VerifiedSuccessDialogActivity;
import com.lormenia.zaodaifu.ui.login.ChangePasswordActivity;
import com.lormenia.zaodaifu.ui.my.AboutActivity;
import com.lormenia.zaodaifu.ui.my.AccountActivity;
import com.lormenia.zaodaifu.ui.my.UserInfoActivity;
import com.lormenia.zaodaifu.ui.my.VerifiedActivity;
import com.lormenia.zaodaifu.ui.order.OrderListActivity;
import com.lormenia.zaodaifu.ui.prescription.TemplateListActivity;
import com.lormenia.zaodaifu.util.AppDataCache;
import com.lormenia.zaodaifu.util.ImageHelper;
import com.lormenia.zaodaifu.util.Prefs;
import com.lormenia.zaodaifu.util.UserSession;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.Locale;

public class MyFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.my_avatar_iv)
    ImageView mAvatarIv;
    @BindView(R.id.my_name_tv)
    TextView  mNameTv;
    @BindView(R.id.my_job_title_tv)
    TextView  mJobTitleTv;
    @BindView(R.id.my_verified_tv)
    TextView  mVerifiedTv;

    /**
     * Last user read from UserSession by loadUserInfo; applyUserStatus reads its title right after
     * calling loadUserInfo, so at that point it holds the user just saved.
     */
    private User user;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initView() {

    }

    /**
     * This and onVisible both request the status, so it is fetched once on creation and again
     * whenever the fragment is shown.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadVerifyStatus();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        loadVerifyStatus();
    }

    /**
     * Fills the header from the session user and stores the name and avatar as the contact of the
     * current chat account, so chat screens can show them. Any exception on the way is printed and
     * swallowed, which skips the steps after it and can leave the header partly filled.
     */
    private void loadUserInfo() {
        try {
            user = UserSession.getUser();
            // An empty avatar leaves whatever image the layout already shows.
            if (!TextUtils.isEmpty(user.getAvatar())) {
                ImageHelper.loadTransformed(getActivity(), mAvatarIv,
                                            user.getAvatar(), R.drawable.ic_man);
            }
            // Appends the studio suffix to the name, e.g. a name X becomes "X的工作室".
            mNameTv.setText(String.format(Locale.US, "%s的工作室", user.getName()));
            mJobTitleTv.setText(user.getTitle());
            //保存环信用户信息
            String     currentUser = EMClient.getInstance().getCurrentUser();
            EaseUser easeUser   = new EaseUser(currentUser);
            easeUser.setNickname(user.getName());
            easeUser.setAvatar(user.getAvatar());
            ChatHelper.getInstance().saveContact(easeUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each listed id is routed here by Butter Knife. Request code 1 opens the profile editor and 2
     * opens the verification screen; onActivityResult handles these two codes.
     */
    @OnClick({R.id.my_avatar_iv, R.id.my_name_tv, R.id.my_verified_tv,
                     R.id.my_account_tv, R.id.my_change_password_tv, R.id.my_edit_tv,
                     R.id.my_main_ll, R.id.my_prescription_template_tv, R.id.my_order_tv,
                     R.id.my_about_tv, R.id.my_customer_service_tv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_main_ll:
                startActivityForResult(new Intent(getActivity(), UserInfoActivity.class), 1);
                break;
            case R.id.my_avatar_iv:
            case R.id.my_name_tv:
            case R.id.my_edit_tv:
                startActivityForResult(new Intent(getActivity(), UserInfoActivity.class), 1);
                break;
            case R.id.my_customer_service_tv:
                // The host activity is cast to RxAppCompatActivity, so it must be one. The call
                // dialog appears only when the cached data has a staff entry with a non-empty
                // phone number; otherwise the tap does nothing.
                ConstantData constantData = AppDataCache.getInstance().getConstantData((RxAppCompatActivity) getActivity());
                if (constantData != null && constantData.getStaff() != null && !TextUtils.isEmpty(constantData.getStaff().getTel())) {
                    final ConfirmDialogFragment dialog = new ConfirmDialogFragment();
                    dialog.setTitle(String.format(Locale.US, "将拨打电话：%s", constantData.getStaff().getTel()));
                    dialog.setNegativeButton("取消", view -> {
                    });
                    dialog.setPositiveButton("确定", view -> {
                        // ACTION_DIAL opens the dialer with the number filled in, and the user
                        // still places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                                   Uri.parse("tel:" + constantData.getStaff().getTel()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    });
                    dialog.show(getChildFragmentManager());
                }
                break;
            case R.id.my_verified_tv:
                startActivityForResult(new Intent(getActivity(), VerifiedActivity.class), 2);
                break;
            case R.id.my_account_tv:
                if (canAccessAccount()) {
                    startActivity(new Intent(getActivity(), AccountActivity.class));
                }
                break;
            case R.id.my_change_password_tv:
                startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
                break;
            case R.id.my_order_tv:
                startActivity(new Intent(getActivity(), OrderListActivity.class));
                break;
            case R.id.my_prescription_template_tv:
                startActivity(new Intent(getActivity(), TemplateListActivity.class));
                break;
            case R.id.my_about_tv:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Only the exact status "YES" returns true. An empty status, "PENDING", "NO" or any other
     * value shows the verification dialog and returns false.
     */
    private boolean canAccessAccount() {
        User user = UserSession.getUser();
        if (TextUtils.isEmpty(user.getStatus()) || !user.getStatus().equals("YES")) {
            showVerifyDialog();
            return false;
        }

        return true;
    }

    /**
     * The defaults cover an empty status with a prompt to verify. "PENDING" turns the dialog into
     * a notice, and "NO" turns it into a resubmit prompt. "YES" and unknown values keep the
     * defaults.
     */
    private void showVerifyDialog() {
        final User user    = UserSession.getUser();
        String     title      = "该账号未认证";
        String     content    = "完善资料认证账号，可开启更多功能";
        String     positive   = "去认证";
        if (!TextUtils.isEmpty(user.getStatus())) {
            switch (user.getStatus()) {
                case "PENDING":
                    title = "认证审核中";
                    content = "您已成功提交认证资料，请耐心等待审核";
                    positive = "确认";
                    break;
                case "YES":  //审核成功
                    break;
                case "NO":  //审核失败
                    title = "认证失败";
                    content = "您的认证资料未能通过审核，请重新提交";
                    positive = "重新提交";
                    break;
            }
        }

        final ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setTitle(title);
        dialog.setMessage(content);
        dialog.setNegativeButton("取消", view -> {
        });
        dialog.setPositiveButton(positive, view -> {
            // The button opens the verification screen only for an empty status or "NO"; for
            // "PENDING" it just closes. The screen is started through the host activity, so the
            // result with code 2 returns to the activity's onActivityResult.
            if (TextUtils.isEmpty(user.getStatus()) || user.getStatus().equals("NO")) {
                Intent intent = new Intent(getActivity(), VerifiedActivity.class);
                getActivity().startActivityForResult(intent, 2);
            }
        });
        dialog.show(getChildFragmentManager());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed return changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 2:
                // After a submission the label switches to the under-review text and is disabled
                // at once, without waiting for the next status request.
                mVerifiedTv.setText("您的认证正在审核中...");
                mVerifiedTv.setEnabled(false);
                break;
            case 1:
                loadUserInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Order matters. The user is saved first so that loadUserInfo reads it back from UserSession
     * and refreshes the user field, which the "YES" branch then uses for the title.
     */
    private void applyUserStatus(User user) {
        UserSession.saveUser(user);

        loadUserInfo();

        if (!TextUtils.isEmpty(user.getStatus())) {
            switch (user.getStatus()) {
                case "PENDING":
                    mVerifiedTv.setVisibility(View.VISIBLE);
                    mVerifiedTv.setEnabled(false);
                    mVerifiedTv.setText("您的认证正在审核中...");
                    mJobTitleTv.setText("未认证");
                    mJobTitleTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_my_verified_not, 0, 0, 0);
                    break;
                case "YES":  //审核成功
                    mVerifiedTv.setVisibility(View.GONE);
                    mVerifiedTv.setEnabled(false);
                    mVerifiedTv.setText("已认证");
                    mJobTitleTv.setText(this.user.getTitle());
                    mJobTitleTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_my_verified_yes, 0, 0, 0);
                    //认证通过后只提示一次
                    if (!Prefs.getBoolean(String.format(Locale.US, "had_verified_%s", user.getId()), false)) {
                        startActivity(new Intent(getActivity(), VerifiedSuccessDialogActivity.class));
                        Prefs.putBoolean(String.format(Locale.US, "had_verified_%s", user.getId()), true);
                    }
                    break;
                case "NO":  //审核失败
                    mVerifiedTv.setVisibility(View.VISIBLE);
                    mVerifiedTv.setEnabled(true);
                    mVerifiedTv.setText("认证失败，点击此处重新提交资料");
                    mJobTitleTv.setText("未认证");
                    mJobTitleTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_my_verified_not, 0, 0, 0);
                    break;
                default:
                    // An unknown status only enables the label and leaves its text, visibility and
                    // the title as they were.
                    mVerifiedTv.setEnabled(true);
                    break;
            }
        } else {
            // An empty status means nothing was submitted, so the label stays visible and tappable
            // and the title shows unverified.
            mVerifiedTv.setVisibility(View.VISIBLE);
            mVerifiedTv.setEnabled(true);
            mJobTitleTv.setText("未认证");
            mJobTitleTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_my_verified_not, 0, 0, 0);
        }
    }

    /**
     * 每次都执行请求
     */
    public void loadVerifyStatus() {
        // The fragment is passed to UserApi.getVerify with the observer. onNext casts the untyped
        // result to BaseModel, and handleUserModel drops a null model or a code of zero or less,
        // e.g. code 0 leaves the screen unchanged.
        UserApi.getVerify(this, new BaseObserver() {

            @Override
            public void onNext(Object o) {
                handleUserModel((BaseModel) o);
            }

            public void handleUserModel(BaseModel<User> model) {
                if (model == null || model.getCode() <= 0) {
                    return;
                }
                applyUserStatus(model.getData());
            }

        });
    }
}
