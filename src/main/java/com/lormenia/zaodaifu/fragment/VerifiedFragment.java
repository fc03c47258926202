/*
 * Collects verification details (name, gender, birthday, region and an optional email) into a
 * Certified object, and passes that object to a CertifiedListener when Next is pressed. initView
 * wires the gender group, hands the name, birthday and address views to ButtonEnabler together
 * with Next, and fills the form from certified. Birthday and region come back through callbacks
 * from DatePickerFragment and SelectPcaActivity, which write into the views; the region pick also
 * stores a code on certified. onStop copies the form into certified. setCertified has to be called
 * before initView runs, or a new empty Certified is used instead.
 */
package com.lormenia.zaodaifu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseFragment;
import com.lormenia.zaodaifu.listener.CertifiedListener;
import com.lormenia.zaodaifu.model.Area;
import com.lormenia.zaodaifu.model.Certified;
import com.lormenia.zaodaifu.model.City;
import com.lormenia.zaodaifu.model.Province;
import com.lormenia.zaodaifu.ui.main.SelectPcaActivity;
import com.lormenia.zaodaifu.util.ButtonEnabler;
import com.lormenia.zaodaifu.util.RegexUtils;
import com.lormenia.zaodaifu.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class VerifiedFragment extends BaseFragment implements View.OnClickListener{

    @BindView(R.id.verified_name_et)
    EditText mNameEt;
    @BindView(R.id.verified_gender_rg)
    RadioGroup mGenderRg;
    @BindView(R.id.verified_birthday_tv)
    TextView mBirthdayTv;
    @BindView(R.id.verified_address_tv)
    TextView mAddressTv;
    @BindView(R.id.verified_email_et)
    EditText mEmailEt;
    @BindView(R.id.verified_next_bt)
    Button mNextBtn;

    private CertifiedListener listener;
    private Certified certified;
    /**
     * The default matches the man button. Only the radio group listener changes it, and this value
     * is what gets saved into certified.
     */
    private String gender = "男";

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_verified;
    }

    @Override
    protected void initView() {
        mGenderRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.verified_gender_man_rb:
                        gender = "男";
                        break;
                    case R.id.verified_gender_woman_rb:
                        gender = "女";
                        break;
                }
            }
        });
        // Email is left out of this list, which matches onClick, where email is the only optional
        // field.
        new ButtonEnabler().bind(mNextBtn, new TextView[]{mNameEt, mBirthdayTv, mAddressTv});
        showCertified();
    }

    private void showCertified() {
        // Creating an empty Certified here keeps certified non-null for the region callback, Next
        // and onStop, all of which write to it without a null check.
        if (certified == null) certified = new Certified();
        mNameEt.setText(certified.getName());
        // Checking the woman button lets the group's listener set gender to match.
        if ("女".equals(certified.getGender())) mGenderRg.check(R.id.verified_gender_woman_rb);
        mBirthdayTv.setText(certified.getBirthday());
        mAddressTv.setText(certified.getArea());
        mEmailEt.setText(certified.getEmail());
    }

    @OnClick({R.id.toolbar_back_tv, R.id.verified_birthday_tv, R.id.verified_address_tv, R.id.verified_next_bt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_tv:
                getActivity().finish();
                break;
            case R.id.verified_birthday_tv:
                DatePickerFragment datePicker = new DatePickerFragment();
                datePicker.setCallback(new DatePickerFragment.DateCallback<Calendar>() {
                    @Override
                    public void onDateSelected(Calendar calendar) {
                        // Calendar months are zero-based, but SimpleDateFormat prints them
                        // one-based. For example, month index 2, day 5 prints as -03-05. Locale.US
                        // keeps the output in plain Western digits.
                        String birthday = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
                        mBirthdayTv.setText(birthday);
                    }
                });
                // The child fragment manager ties the picker to this fragment rather than to its
                // activity.
                datePicker.show(getChildFragmentManager(), null);
                break;
            case R.id.verified_address_tv:
                SelectPcaActivity.start(getActivity(), new SelectPcaActivity.PcaSelectListener() {
                    @Override
                    public void onPcaSelected(Province province, City city, Area area) {
                        // Joins the names with '/', so province A, city B and area C give A/B/C.
                        // gb_code is overwritten at each level, so the most specific non-null code
                        // wins. A null province followed by a city gives a string that starts with
                        // '/'.
                        String address = "";
                        if (province != null) {
                            address = address + province.getName();
                            certified.setGb_code(province.getCode());
                        }
                        if (city != null) {
                            address = address + "/" + city.getName();
                            certified.setGb_code(city.getCode());
                        }
                        if (area != null) {
                            address = address + "/" + area.getName();
                            certified.setGb_code(area.getCode());
                        }
                        mAddressTv.setText(address);
                    }
                });
                break;
            case R.id.verified_next_bt:
                String name = mNameEt.getText().toString();
                String birthday = mBirthdayTv.getText().toString();
                String address = mAddressTv.getText().toString();
                String email = mEmailEt.getText().toString();

                // Email is optional. Only a non-empty email is checked against RegexUtils.isEmail.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(birthday) || TextUtils.isEmpty(address)) {
                    ToastUtils.showShort("请先完善输入！");
                    return;
                }
                if (!TextUtils.isEmpty(email) && !RegexUtils.isEmail(email)) {
                    ToastUtils.showShort("邮箱格式不正确！");
                    return;
                }
                // Without a listener, Next writes nothing to certified and does nothing else.
                // onStop still copies the input later.
                if (listener != null) {
                    certified.setName(name);
                    certified.setGender(gender);
                    certified.setBirthday(birthday);
                    certified.setArea(address);
                    certified.setEmail(email);

                    listener.onCertified(certified);
                }
                break;
        }
    }

    public void setListener(CertifiedListener listener) {
        this.listener = listener;
    }

    public void setCertified(Certified certified) {
        this.certified = certified;
    }

    /**
     * Copies the current input into certified when the fragment stops. A later showCertified on the
     * same object shows it again, gender included.
     */
    @Override
    public void onStop() {
        super.onStop();
        String name = mNameEt.getText().toString();
        String birthday = mBirthdayTv.getText().toString();
        String address = mAddressTv.getText().toString();
        String email = mEmailEt.getText().toString();

        // These writes happen even if Next was never pressed, so certified holds the last form
        // state. They rely on showCertified having made certified non-null.
        certified.setName(name);
        certified.setGender(gender);
        certified.setBirthday(birthday);
        certified.setArea(address);
        certified.setEmail(email);
    }
}
