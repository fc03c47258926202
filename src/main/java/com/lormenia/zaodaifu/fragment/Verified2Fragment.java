/*
 * Shows the second step of a verification form: hospital, job title and introduction, prefilled
 * from a Certified object. Pressing next writes the edited fields back into that object and hands
 * it to a listener. Callers supply the object through setCertified and the receiver through
 * setListener before the view is set up; if no object was given, a blank one is created. Job
 * titles come from the cached doctor profile and are chosen in a dialog.
 */
package com.lormenia.zaodaifu.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseFragment;
import com.lormenia.zaodaifu.listener.OnVerifiedSubmitListener;
import com.lormenia.zaodaifu.model.Certified;
import com.lormenia.zaodaifu.model.Doctor;
import com.lormenia.zaodaifu.util.AppDataCache;
import com.lormenia.zaodaifu.util.ButtonEnabler;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * 实名验证 2
 */
public class Verified2Fragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.toolbar_back_tv)
    TextView mBackTv;
    @BindView(R.id.verified_work_et)
    EditText mWorkEt;
    @BindView(R.id.verified_job_title_tv)
    TextView mJobTitleTv;
    @BindView(R.id.verified_introduction_et)
    AppCompatEditText mIntroductionEt;
    @BindView(R.id.verified_next_bt)
    Button mNextBtn;

    private OnVerifiedSubmitListener listener;
    private Certified certified;
    private String[] jobTitles;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_verified_2;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initView() {
        mBackTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_back_black, 0, 0, 0);

        ButtonEnabler buttonEnabler = new ButtonEnabler();
        // Ties the next button's state to the job title and introduction fields; the hospital
        // field is not among them.
        buttonEnabler.bind(mNextBtn, new TextView[]{mJobTitleTv, mIntroductionEt});
        showCertified();
    }

    private void showCertified() {
        // A blank object is created here so the next button has something to write into even if
        // setCertified was never called.
        if (certified == null) {
            certified = new Certified();
        }
        //初始化控件
        mWorkEt.setText(certified.getWorked_hospital());
        mJobTitleTv.setText(certified.getTitle());
        mIntroductionEt.setText(certified.getIntro());
    }

    @OnClick({R.id.toolbar_back_tv, R.id.toolbar_menu_tv, R.id.verified_job_title_tv, R.id.verified_next_bt})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_tv:
                getActivity().onBackPressed();
                break;
            case R.id.toolbar_menu_tv:
                getActivity().finish();
                break;
            case R.id.verified_job_title_tv:
                showJobTitleDialog();
                break;
            case R.id.verified_next_bt:
                // With no listener set, the tap is ignored and the fields are not copied back.
                if (listener != null) {
                    String workHospital = mWorkEt.getText().toString();
                    String title = mJobTitleTv.getText().toString();
                    String intro = mIntroductionEt.getText().toString();
                    certified.setWorked_hospital(workHospital);
                    certified.setTitle(title);
                    certified.setIntro(intro);
                    listener.submit(certified);
                }
                break;
        }
    }

    /**
     * 选择职称
     */
    private void showJobTitleDialog() {
        // The host activity must be an RxAppCompatActivity, or this cast throws.
        Doctor doctor = AppDataCache.getInstance().getDoctor((RxAppCompatActivity) getActivity());
        if (doctor != null) {
            // The titles are reloaded from the cached doctor each time the dialog opens. With no
            // doctor cached, the titles from an earlier opening are reused, and if there were none
            // the dialog does not open.
            jobTitles = doctor.getTitle().toArray(new String[doctor.getTitle().size()]);
        }
        if (jobTitles != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.base_AlertDialog);
            builder.setTitle("选择职称");
            builder.setItems(jobTitles, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the tapped index into jobTitles, so the chosen title goes into the
                    // text view that the next button reads.
                    mJobTitleTv.setText(jobTitles[which]);
                }
            });
            builder.show();
        }
    }

    public void setListener(OnVerifiedSubmitListener listener) {
        this.listener = listener;
    }

    public void setCertified(Certified certified) {
        this.certified = certified;
    }

}
