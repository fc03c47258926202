/*
 * Connects MainFragment's layout to its fields and its click handler. The constructor finds each
 * view by id in the source view, stores seven of them into the fragment's annotated fields, and
 * attaches a debouncing listener to each of eight clickable views that forwards the tap to
 * MainFragment.onClick. It keeps its own references to the clickable views so unbind can detach
 * their listeners. unbind nulls target first, so a second call throws IllegalStateException.
 */
package com.lormenia.zaodaifu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;

public class MainFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private MainFragment target;

    /**
     * Kept only so unbind can remove these views' listeners; the fragment has no fields for them.
     */
    private View inviteView;
    private View onlineView;
    private View paifangView;
    private View templateView;
    private View accountView;
    private View advisorySettingView;
    private View inquiryOrderView;
    private View customerServiceView;

    @UiThread
    public MainFragment_ViewBinding(final MainFragment target, View source) {
        this.target = target;

        // The quoted text names the field in the error raised when the id is missing from the
        // layout or the view has the wrong type.
        target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.main_avatar_iv, "field 'mAvatarIv'", ImageView.class);
        target.mDateTv = Utils.findRequiredViewAsType(source, R.id.main_date_tv, "field 'mDateTv'", TextView.class);
        target.mTipTv = Utils.findRequiredViewAsType(source, R.id.main_tip_tv, "field 'mTipTv'", TextView.class);
        target.mTotalTv = Utils.findRequiredViewAsType(source, R.id.main_total_tv, "field 'mTotalTv'", TextView.class);
        target.mMyTv = Utils.findRequiredViewAsType(source, R.id.main_my_tv, "field 'mMyTv'", TextView.class);
        target.mRankingTv = Utils.findRequiredViewAsType(source, R.id.main_ranking_tv, "field 'mRankingTv'", TextView.class);
        target.mTestTv = Utils.findRequiredViewAsType(source, R.id.main_test_tv, "field 'mTestTv'", TextView.class);
        // The "method 'onClick'" text plays the same role for a view that only carries a click
        // handler.
        inviteView = Utils.findRequiredView(source, R.id.main_invite_iv, "method 'onClick'");
        // The debouncing listener ignores a click that arrives before the previous one has been
        // handled, so a quick double tap does not open a screen twice.
        inviteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        onlineView = Utils.findRequiredView(source, R.id.main_online_iv, "method 'onClick'");
        onlineView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        paifangView = Utils.findRequiredView(source, R.id.main_paifang_tv, "method 'onClick'");
        paifangView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        templateView = Utils.findRequiredView(source, R.id.main_template_tv, "method 'onClick'");
        templateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        accountView = Utils.findRequiredView(source, R.id.main_account_tv, "method 'onClick'");
        accountView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        advisorySettingView = Utils.findRequiredView(source, R.id.main_advisory_setting_tv, "method 'onClick'");
        advisorySettingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        inquiryOrderView = Utils.findRequiredView(source, R.id.main_inquiry_order_tv, "method 'onClick'");
        inquiryOrderView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        customerServiceView = Utils.findRequiredView(source, R.id.main_customer_service_tv, "method 'onClick'");
        customerServiceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A local copy lets the null check and the clearing below work on one value.
        MainFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the views, so any later unbind call hits the exception above.
        this.target = null;

        target.mAvatarIv = null;
        target.mDateTv = null;
        target.mTipTv = null;
        target.mTotalTv = null;
        target.mMyTv = null;
        target.mRankingTv = null;
        target.mTestTv = null;

        // Removing each listener drops the anonymous listener's reference to the fragment, so the
        // views no longer hold it.
        inviteView.setOnClickListener(null);
        inviteView = null;
        onlineView.setOnClickListener(null);
        onlineView = null;
        paifangView.setOnClickListener(null);
        paifangView = null;
        templateView.setOnClickListener(null);
        templateView = null;
        accountView.setOnClickListener(null);
        accountView = null;
        advisorySettingView.setOnClickListener(null);
        advisorySettingView = null;
        inquiryOrderView.setOnClickListener(null);
        inquiryOrderView = null;
        customerServiceView.setOnClickListener(null);
        customerServiceView = null;
    }
}
