/*
 * Edits the user's list of specialties. It shows them as coloured, deletable chips in a
 * FlexboxLayout and saves them as one comma-joined string. Existing specialties come from a User
 * in the intent extras, while new ones arrive as comma-separated text from AddSpecialtyActivity
 * through onActivityResult. The specialties list and the chip views are kept in step, and every
 * deletion rebuilds all chips. Saving sends the joined string with the current avatar and intro to
 * UserApi.updateProfile; on success the session user is updated and the string goes back to the
 * caller under "specialty".
 */
package com.lormenia.zaodaifu.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.api.UserApi;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.User;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.util.UserSession;
import com.lormenia.zaodaifu.widget.StateTextView;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Description: 擅长领域
 */

public class EditSpecialtyActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.edit_specialty_tip_tv)
    TextView mTipTv;
    @BindView(R.id.flexboxLayout)
    FlexboxLayout mFlexboxLayout;
    @BindView(R.id.edit_specialty_add_tv)
    TextView mAddTv;

    private User user;

    /**
     * Entries are in display order, and the entry at index i belongs to the i-th chip in
     * mFlexboxLayout.
     */
    private ArrayList<String> specialties = new ArrayList<>();

    /**
     * Filled when save is tapped, so the response callback stores and returns the same joined
     * string.
     */
    private String specialtiesText = "";

    /**
     * Chips take these colours in turn by child index. For example, the fifth chip (index 4) gets
     * 4 % 4 = 0, the first colour.
     */
    private static final int[] subjectColors = {
            R.color.color_subject_1,
            R.color.color_subject_2,
            R.color.color_subject_3,
            R.color.color_subject_4,
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.my_user_info_specialty);

        if (getIntent().getExtras() != null) {
            user = (User) getIntent().getExtras().getSerializable("user");
        }

        // Existing specialties are loaded for a user from the intent, or else for the session
        // user.
        if (user != null) {
            loadSpecialties();
        } else {
            user = UserSession.getUser();
            loadSpecialties();
        }
    }

    @Override
    protected void initView() {
        setMenu(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins with commas and no trailing separator: ["a","b"] gives "a,b", and an empty
                // list gives "".
                StringBuilder sb = new StringBuilder("");
                for (int i = 0; i < specialties.size(); i++) {
                    if (i == 0) {
                        sb.append(specialties.get(i));
                    } else {
                        sb.append("," + specialties.get(i));
                    }
                }
                specialtiesText = sb.toString();
                updateSpecialties(user.getAvatar(), user.getIntro(), specialtiesText);
            }
        });

        String sep = "添加擅长领域 +";
        SpannableStringBuilder builder = new SpannableStringBuilder(sep);
        // Enlarges only the last character, the "+", to 20 dip, because the second argument makes
        // the size device-independent.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(20, true);
        builder.setSpan(sizeSpan, sep.length() - 1, sep.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mAddTv.setText(builder);
    }

    @Override
    @OnClick({R.id.edit_specialty_add_tv})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edit_specialty_add_tv) {
            Intent intent = new Intent(this, AddSpecialtyActivity.class);
            // Request code 1 is the value onActivityResult checks for.
            startActivityForResult(intent, 1);
        }
    }

    private void loadSpecialties() {
        String s = user.getSpecialties();

        if (!TextUtils.isEmpty(s)) {
            // A stored "a,b,c" becomes three entries, each added to the list and shown as its own
            // chip.
            String[] sArr = s.split(",");
            for (String aSArr : sArr) {
                specialties.add(aSArr);
                addSpecialtyView(aSArr);
            }
        }

        // The tip gets the current count and the number still allowed out of 20; for example, 3
        // entries give 3 and 17.
        mTipTv.setText(String.format(Locale.US, getString(R.string.specialty_tip), specialties.size(), 20 - specialties.size()));
    }

    /**
     * Rebuilding every chip gives each delete tag its index again. Removing index 1 from [a,b,c]
     * leaves [a,c], and c is re-tagged 1.
     */
    private void refreshSpecialtyViews() {
        mFlexboxLayout.removeAllViews();
        for (String s : specialties) {
            addSpecialtyView(s);
        }
        mTipTv.setText(String.format(Locale.US, getString(R.string.specialty_tip), specialties.size(), 20 - specialties.size()));
    }

    private void addSpecialtyView(String text) {
        View itemView = View.inflate(this, R.layout.item_flexboxlayout_subject, null);
        StateTextView itemTextTv = itemView.findViewById(R.id.item_text_tv);
        // Read before addView, so the child count is this chip's future index.
        itemTextTv.setBackgroundColor(ContextCompat.getColor(this, subjectColors[mFlexboxLayout.getChildCount() % subjectColors.length]));
        itemTextTv.setText(text);

        ImageView itemDeleteIv = itemView.findViewById(R.id.item_delete_iv);
        itemDeleteIv.setVisibility(View.VISIBLE);
        // the tag holds the item's position in the list
        itemDeleteIv.setTag(mFlexboxLayout.getChildCount());
        itemDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                // The index is an int, so this removes by position, not by matching value.
                specialties.remove(position);
                refreshSpecialtyViews();
            }
        });

        mFlexboxLayout.addView(itemView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from AddSpecialtyActivity are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 1) {
            if (data != null) {
                String text = data.getStringExtra("text");
                // The count is compared with 20 before adding, and then the comma-separated
                // entries from the returned text are appended until the list holds 20.
                if (specialties.size() < 20) {
                    String[] sArr = text.split(",");
                    for (String aSArr : sArr) {
                        if (specialties.size() >= 20) break;
                        specialties.add(aSArr);
                        addSpecialtyView(aSArr);
                    }

                    mTipTv.setText(String.format(Locale.US, getString(R.string.specialty_tip), specialties.size(), 20 - specialties.size()));
                } else {
                    ToastUtils.showShort("最多可添加20个！");
                }

            }
        }
    }

    /**
     * The specialties parameter hides the list field. The callback reads specialtiesText instead,
     * which holds the same string set at click time.
     */
    private void updateSpecialties(String avatar, String intro, final String specialties) {
        UserApi.updateProfile(this, avatar, intro, specialties, new BaseObserver(this, true) {
            @Override
            public void onNext(Object value) {
                handleUpdateResult((BaseModel<User>) value);
            }

            public void handleUpdateResult(BaseModel<User> userBaseModel) {
                if (userBaseModel != null) {
                    ToastUtils.showShort(userBaseModel.getMsg());
                    if (userBaseModel.getCode() > 0) {
                        User user = UserSession.getUser();
                        user.setSpecialties(EditSpecialtyActivity.this.specialtiesText);
                        UserSession.saveUser(user);

                        Intent intent = new Intent();
                        intent.putExtra("specialty", EditSpecialtyActivity.this.specialtiesText);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_edit_specialty;
    }
}
