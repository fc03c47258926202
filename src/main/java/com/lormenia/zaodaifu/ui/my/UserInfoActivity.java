/*
 * Shows the signed-in doctor's profile and lets them change the avatar, specialties and
 * introduction, or log out. onCreate sets the title and calls loadUser, which fetches the profile,
 * caches it in UserSession and fills the views through bindUser. A picked avatar flows through the
 * image picker callback to compressAndUpload, then uploadAvatar, then saveProfile, each starting
 * the next from its success callback. Specialty and introduction edits come back through
 * onActivityResult and update the shared user field. Logout clears the session and chat login
 * before returning to HomeActivity.
 */
package com.lormenia.zaodaifu.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.api.UserApi;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.download.FileUtils;
import com.lormenia.zaodaifu.fragment.dialog.ConfirmDialogFragment;
import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.FileModel;
import com.lormenia.zaodaifu.model.User;
import com.lormenia.zaodaifu.ui.HomeActivity;
import com.lormenia.zaodaifu.util.ImageHelper;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.util.UserSession;
import com.lormenia.zaodaifu.widget.StateTextView;
import com.google.android.flexbox.FlexboxLayout;
import com.hyphenate.chat.EMClient;
import com.garrenia.imagepicker.SelectImageActivity;
import com.garrenia.imagepicker.config.PickerConfig;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.user_info_avatar_iv)
    ImageView mAvatarIv;
    @BindView(R.id.user_info_name_tv)
    TextView mNameTv;
    @BindView(R.id.user_info_gender_tv)
    TextView mGenderTv;
    @BindView(R.id.user_info_job_title_tv)
    TextView mJobTitleTv;
    @BindView(R.id.user_info_work_tv)
    TextView mWorkTv;
    @BindView(R.id.flexboxLayout)
    FlexboxLayout mFlexboxLayout;
    @BindView(R.id.user_info_introduction_tv)
    TextView mIntroductionTv;

    /**
     * Background colours for specialty chips, reused in order by showSpecialties through the chip
     * index modulo the array length.
     */
    private static final int[] SUBJECT_COLORS = {
            R.color.color_subject_1,
            R.color.color_subject_2,
            R.color.color_subject_3,
            R.color.color_subject_4
    };

    /**
     * Profile shown on screen, set by bindUser and passed to the edit screens. It is the session
     * user until loadUser's response arrives.
     */
    private User user;
    /**
     * URL returned by the upload call. saveProfile's callback reads it from here, not from its own
     * avatar parameter, when updating the cached user.
     */
    private String avatarUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_user_info;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.user_info);
        user = UserSession.getUser();
        // The profile request starts on every creation, so the screen always reflects the server's
        // data rather than only the cached session.
        loadUser();
    }

    /**
     * Request codes 1 and 2 used here must match the cases in onActivityResult.
     */
    @OnClick({R.id.user_info_avatar_rl, R.id.user_info_edit_specialty_ll, R.id.user_info_edit_introduction_ll, R.id.user_info_exit_tv})
    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        switch (v.getId()) {
            case R.id.user_info_avatar_rl:
                pickAvatar();
                break;
            case R.id.user_info_edit_specialty_ll:
                intent = new Intent(this, EditSpecialtyActivity.class);
                bundle = new Bundle();
                // The whole User is passed so the edit screen can start from the current values.
                bundle.putSerializable("user", user);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
            case R.id.user_info_edit_introduction_ll:
                intent = new Intent(this, EditIntroductionActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("user", user);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2);
                break;
            case R.id.user_info_exit_tv:
                confirmLogout();
                break;
            default:
                break;
        }
    }

    /**
     * Only successful results are handled. Specialties arrive as one comma-joined string, so
     * "a,b,c" becomes three chips. The local user is updated without a server call here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                if (data != null) {
                    String specialty = data.getStringExtra("specialty");
                    user.setSpecialties(specialty);
                    // An empty string gives an empty array, which clears every chip because
                    // showSpecialties always removes old views first.
                    showSpecialties(!TextUtils.isEmpty(specialty) ? specialty.split(",") : new String[0]);
                }
                break;
            case 2:
                if (data != null) {
                    String text = data.getStringExtra("text");
                    user.setIntro(text);
                    mIntroductionTv.setText(text);
                }
                break;
        }
        // Reports a change to whoever started this screen, so it can refresh its own copy of the
        // profile.
        setResult(RESULT_OK);
    }

    // 选择并裁剪头像，然后压缩上传
    private void pickAvatar() {
        // One image only, with camera allowed and a 300 by 300 crop, so imagePaths always holds a
        // single entry at index 0.
        PickerConfig pickerConfig = new PickerConfig.Builder()
                .setShowCamera(true)
                .setCrop(300, 300)
                .setSelectCount(1)
                .setTitle("/ZaoDaiFu/images")
                .setResultCallback(new PickerConfig.OnResultCallback() {
                    @Override
                    public void onResult(ArrayList<String> imagePaths) {
                        // The local file is shown at once, before compression and upload finish,
                        // so the view can show an avatar the server never received if a later step
                        // fails.
                        ImageHelper.loadTransformed(UserInfoActivity.this, mAvatarIv, imagePaths.get(0));
                        compressAndUpload(imagePaths.get(0));
                    }
                })
                .build();
        SelectImageActivity.show(this, pickerConfig);
    }

    /**
     * Rebuilds all chips from scratch. For example, the sixth entry (i = 5) gets SUBJECT_COLORS[5
     * % 4], which is color_subject_2.
     */
    private void showSpecialties(String[] specialties) {
        mFlexboxLayout.removeAllViews();
        for (int i = 0; i < specialties.length; i++) {
            View view = View.inflate(this, R.layout.item_flexboxlayout_subject, null);
            StateTextView tv = view.findViewById(R.id.item_text_tv);
            tv.setText(specialties[i]);
            tv.setBackgroundColor(ContextCompat.getColor(this, SUBJECT_COLORS[i % SUBJECT_COLORS.length]));
            mFlexboxLayout.addView(view);
        }
    }

    /**
     * The button labelled 是 is wired as the negative button and is the one that runs logout. The
     * positive listener does nothing.
     */
    private void confirmLogout() {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setTitle("确认退出登录？");
        dialog.setNegativeButton("是", new ConfirmDialogFragment.OnCancelClickListener() {
            @Override
            public void onNegativeClick(View view) {
                logout();
            }
        });
        dialog.setPositiveButton("否", new ConfirmDialogFragment.OnConfirmClickListener() {
            @Override
            public void onPositiveClick(View view) {

            }
        });
        dialog.show(getSupportFragmentManager());
    }

    /**
     * A null user leaves every view as it was. An empty avatar keeps the current image, and an
     * empty specialty string skips showSpecialties, so no chips are redrawn.
     */
    private void bindUser(User user) {
        this.user = user;
        if (user != null) {
            if (!TextUtils.isEmpty(user.getAvatar())) {
                ImageHelper.loadTransformed(this, mAvatarIv, user.getAvatar(), R.drawable.ic_man);
            }
            mNameTv.setText(user.getName());
            mGenderTv.setText(user.getGender());
            mJobTitleTv.setText(user.getTitle());
            mWorkTv.setText(user.getWorked_hospital());
            String specialty = this.user.getSpecialties();
            if (!TextUtils.isEmpty(specialty)) {
                showSpecialties(specialty.split(","));
            }
            mIntroductionTv.setText(this.user.getIntro());
        }
    }

    /**
     * A code above zero counts as success: the user is saved to UserSession before binding, so
     * other screens read the same data. Any other code shows the server message. A null response
     * is ignored.
     */
    private void loadUser() {
        UserApi.getProfile(this, new BaseObserver(this, true) {
            @Override
            public void onNext(Object o) {
                handleResponse((BaseModel<User>)o);
            }

            public void handleResponse(BaseModel<User> response) {
                if (response != null) {
                    if (response.getCode() > 0) {
                        User user = response.getData();
                        UserSession.saveUser(user);
                        bindUser(user);
                    } else {
                        ToastUtils.showShort(response.getMsg());
                    }
                }
            }

        });
    }

    /**
     * The compressed file, not the picked original, is what gets uploaded. onError is empty, so a
     * failed compression ends the chain with no upload and no message.
     */
    private void compressAndUpload(String file) {
        File zFile = new File(file);
        Luban.with(this)
                .load(zFile)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        uploadAvatar(file);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                    }
                }).launch();
    }

    /**
     * The MIME type comes from the file path, and the part is sent under the form field "file". On
     * success the URL is kept in avatarUrl. The full profile is then saved with the current intro
     * and specialties, so those are sent again unchanged.
     */
    private void uploadAvatar(File file) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(FileUtils.getMimeType(file.getAbsolutePath())), file);
        MultipartBody.Part filepart = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        UserApi.uploadFile(this, filepart, new BaseObserver(this, true) {
            @Override
            public void onNext(Object o) {
                handleResponse((BaseModel<FileModel>) o);
            }

            public void handleResponse(BaseModel<FileModel> response) {
                if (response != null && response.getCode() > 0) {
                    avatarUrl = response.getData().getUrl();
                    saveProfile(avatarUrl, user.getIntro(), user.getSpecialties());
                }
            }
        });
    }

    /**
     * The server message is shown whether or not the update succeeded. Only on success is the
     * cached session user given the new avatar and RESULT_OK set for the caller.
     */
    private void saveProfile(final String avatar, String intro, String specialties) {
        UserApi.updateProfile(this, avatar, intro, specialties, new BaseObserver() {
            @Override
            public void onNext(Object o) {
                handleResponse((BaseModel<User>)o);
            }

            public void handleResponse(BaseModel<User> response) {
                if (response != null) {
                    ToastUtils.showShort(response.getMsg());
                    if (response.getCode() > 0) {
                        User user = UserSession.getUser();
                        user.setAvatar(avatarUrl);
                        UserSession.saveUser(user);
                        setResult(RESULT_OK);
                    }
                }
            }
        });
    }

    /**
     * The server logout runs first. Only when it succeeds are the local session and EMClient login
     * cleared and HomeActivity opened with isLogin set to true. The message is shown in both
     * cases.
     */
    private void logout() {
        UserApi.logout(this, new BaseObserver(this, true) {
            @Override
            public void onNext(Object o) {
                handleResponse((BaseModel)o);
            }

            public void handleResponse(BaseModel response) {
                if (response != null) {
                    if (response.getCode() > 0) {
                        UserSession.clearSession();

                        EMClient.getInstance().logout(true);

                        Intent i = new Intent(UserInfoActivity.this, HomeActivity.class);
                        i.putExtra("isLogin", true);
                        startActivity(i);
                        finish();
                    }

                    ToastUtils.showShort(response.getMsg());
                }
            }
        });
    }
}
