/*
 * Shows an invite card for the signed-in user, with avatar, name, title and a QR code fetched from
 * the server, and lets the card be saved as an image or shared. initView fills the card and starts
 * two requests: one loads the QR code image into place, and the other stores share data in the
 * share field. The share button depends on that field; until it is filled, a tap only retries the
 * share request. The toolbar menu item snapshots the card layout into a bitmap and saves it under
 * the public DCIM Camera folder.
 */
package com.lormenia.zaodaifu.ui.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.fragment.dialog.ShareDialog;
import com.lormenia.zaodaifu.api.UserApi;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.QrCode;
import com.lormenia.zaodaifu.model.Share;
import com.lormenia.zaodaifu.model.User;
import com.lormenia.zaodaifu.util.ImageHelper;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.util.UserSession;

public class InviteActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.invite_ll)
    LinearLayout mInviteLl;
    @BindView(R.id.invite_avatar_iv)
    ImageView mAvatarIv;
    @BindView(R.id.invite_desc_tv)
    TextView mDescTv;
    @BindView(R.id.invite_job_title_tv)
    TextView mJobTitleTv;
    @BindView(R.id.invite_qr_code_iv)
    ImageView mQrCodeIv;

    /**
     * Stays null until loadShareInfo gets a positive response; onClick uses this to decide whether
     * the share dialog can be shown.
     */
    private Share share;
    private String savedImagePath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.invite_patient);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    protected void initView() {
        setMenu("保存图片", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });

        User user = UserSession.getUser();
        // An empty avatar leaves the layout's default image in place.
        if (!TextUtils.isEmpty(user.getAvatar())) {
            ImageHelper.loadTransformed(this, mAvatarIv, user.getAvatar(), R.drawable.ic_man);
        }
        mDescTv.setText(user.getName());
        mJobTitleTv.setText(user.getTitle());
        loadQrCode(user.getId());
        loadShareInfo();
    }

    private void saveImage() {
        mInviteLl.setDrawingCacheEnabled(true);
        // The drawing cache is copied into a new bitmap before caching is disabled, because
        // disabling it may release the bitmap that getDrawingCache returned.
        Bitmap drawingCache = Bitmap.createBitmap(mInviteLl.getDrawingCache());
        mInviteLl.setDrawingCacheEnabled(false);
        savedImagePath = ImageHelper.saveBitmap(this, Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera/", drawingCache);
        ToastUtils.showLong(savedImagePath != null ? "已成功\ufe0f保存到本地相册！" : "保存失败");

    }

    @OnClick({R.id.invite_share_bt})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_share_bt:
                // When no share data has arrived yet, the first tap only starts the request; the
                // user has to tap again after it returns to see the dialog.
                if (share == null) {
                    loadShareInfo();
                    return;
                }
                ShareDialog dialog = new ShareDialog();
                Bundle bundle = new Bundle();
                bundle.putSerializable("share", share);
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager());
                break;
        }
    }

    private void loadQrCode(String userId) {
        UserApi.getQrCode(this, userId, new BaseObserver(this, true) {
            @Override
            public void onNext(Object o) {
                handleResponse((BaseModel) o);
            }

            public void handleResponse(BaseModel<QrCode> response) {
                if (response != null) {
                    // A non-positive code shows the server message. A positive code with null data
                    // leaves the placeholder untouched.
                    if (response.getCode() > 0) {
                        if (response.getData() != null) {
                            ImageHelper.loadWithPlaceholder(InviteActivity.this, mQrCodeIv, response.getData().getUrl(), R
                                    .drawable.ic_default_image_2);
                        }
                    } else {
                        ToastUtils.showShort(response.getMsg());
                    }

                }
            }
        });
    }

    private void loadShareInfo() {
        // Failures and non-positive codes leave share null, so the next tap on the share button
        // retries this request.
        UserApi.getShare(this, new BaseObserver() {
            @Override
            public void onNext(Object o) {
                handleResponse((BaseModel) o);
            }

            public void handleResponse(BaseModel<Share> response) {
                if (response != null && response.getCode() > 0) {
                    share = response.getData();
                }
            }
        });
    }
}
