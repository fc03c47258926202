/*
 * Lets the user edit their personal introduction and save it to the server. initView installs a
 * save menu action and fills the input from a User passed in the intent extras, or else takes the
 * user from UserSession. Saving sends the text along with the user's current avatar and
 * specialties through UserApi.updateProfile. When the server answers with a positive code, the
 * cached session user gets the new intro, and the text is returned to the caller under the "text"
 * extra before the screen finishes.
 */
package com.lormenia.zaodaifu.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.BindView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.api.UserApi;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.User;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.util.UserSession;

/**
 * Description: 个人简介
 */

public class EditIntroductionActivity extends BaseActivity {

    @BindView(R.id.edit_introduction_input_et)
    AppCompatEditText mInputEt;

    /**
     * Holds the text read when save was tapped, so the response callback can store and return that
     * exact value.
     */
    private String introduction;
    private User user;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.introduction);
    }

    @Override
    protected void initView() {
        setMenu(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user field is read only when the click happens, and by then the code below
                // has set it from the intent or the session.
                introduction = mInputEt.getText().toString();

                // Text longer than 200 characters is rejected with a toast, and no request is
                // sent.
                if (introduction.length() > 200) {
                    ToastUtils.showShort("字数不得超过200！");
                    return;
                }

                updateIntroduction(user.getAvatar(), introduction, user.getSpecialties());
            }
        });

        if (getIntent().getExtras() != null) {
            user = (User) getIntent().getExtras().getSerializable("user");
        }

        // A user passed in through the intent fills the input, or else the session user does.
        if (user != null) {
            mInputEt.setText(user.getIntro());
            // Places the cursor after the existing text so typing continues at the end.
            mInputEt.setSelection(mInputEt.length());
        } else {
            user = UserSession.getUser();
            mInputEt.setText(user.getIntro());
            mInputEt.setSelection(mInputEt.length());
        }
    }

    private void updateIntroduction(String avatar, final String introduction, String specialties) {
        UserApi.updateProfile(this, avatar, introduction, specialties, new BaseObserver(this, true) {
            @Override
            public void onNext(Object value) {
                handleUpdateResult((BaseModel<User>) value);
            }

            public void handleUpdateResult(BaseModel<User> userBaseModel) {
                if (userBaseModel != null) {
                    ToastUtils.showShort(userBaseModel.getMsg());
                    // A positive code means success. Any other code only shows the server message
                    // and leaves the screen open.
                    if (userBaseModel.getCode() > 0) {
                        User user = UserSession.getUser();
                        user.setIntro(EditIntroductionActivity.this.introduction);
                        UserSession.saveUser(user);

                        Intent intent = new Intent();
                        intent.putExtra("text", EditIntroductionActivity.this.introduction);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_edit_introduction;
    }
}
