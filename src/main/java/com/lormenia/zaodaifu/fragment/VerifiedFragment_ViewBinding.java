/*
 * Binds VerifiedFragment's view fields to views found by id under a root view, and routes clicks
 * on the birthday, address, Next and back views to its onClick. The constructor fails immediately
 * if a required view is missing or has the wrong type. unbind clears every field and listener set
 * here, and a second call throws because the target is already cleared.
 */
package com.lormenia.zaodaifu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;

public class VerifiedFragment_ViewBinding implements Unbinder {
    private VerifiedFragment target;

    /**
     * These references are kept only so unbind can remove the click listeners. The back view has
     * no matching field in the fragment.
     */
    private View backView;
    private View birthdayView;
    private View addressView;
    private View nextView;

    @UiThread
    public VerifiedFragment_ViewBinding(final VerifiedFragment target, View source) {
        this.target = target;

        target.mNameEt = Utils.findRequiredViewAsType(source, R.id.verified_name_et, "field 'mNameEt'", EditText.class);
        target.mGenderRg = Utils.findRequiredViewAsType(source, R.id.verified_gender_rg, "field 'mGenderRg'", RadioGroup.class);
        // Each view that is both a field and a click source is found as a plain View first, and
        // castView then checks its type.
        birthdayView = Utils.findRequiredView(source, R.id.verified_birthday_tv, "field 'mBirthdayTv' and method 'onClick'");
        target.mBirthdayTv = Utils.castView(birthdayView, R.id.verified_birthday_tv, "field 'mBirthdayTv'", TextView.class);
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // opens the picker once.
        birthdayView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        addressView = Utils.findRequiredView(source, R.id.verified_address_tv, "field 'mAddressTv' and method 'onClick'");
        target.mAddressTv = Utils.castView(addressView, R.id.verified_address_tv, "field 'mAddressTv'", TextView.class);
        addressView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mEmailEt = Utils.findRequiredViewAsType(source, R.id.verified_email_et, "field 'mEmailEt'", EditText.class);
        nextView = Utils.findRequiredView(source, R.id.verified_next_bt, "field 'mNextBtn' and method 'onClick'");
        target.mNextBtn = Utils.castView(nextView, R.id.verified_next_bt, "field 'mNextBtn'", Button.class);
        nextView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        backView = Utils.findRequiredView(source, R.id.toolbar_back_tv, "method 'onClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    public void unbind() {
        VerifiedFragment target = this.target;
        // target doubles as the bound flag, and null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNameEt = null;
        target.mGenderRg = null;
        target.mBirthdayTv = null;
        target.mAddressTv = null;
        target.mEmailEt = null;
        target.mNextBtn = null;

        // Removing the listeners stops their anonymous classes, which capture the fragment, from
        // keeping it reachable through these views.
        birthdayView.setOnClickListener(null);
        birthdayView = null;
        addressView.setOnClickListener(null);
        addressView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
