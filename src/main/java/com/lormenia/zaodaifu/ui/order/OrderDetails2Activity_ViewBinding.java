/*
 * Links OrderDetails2Activity's nine TextView fields to views found by id under a source view, and
 * clears those fields again on unbind. The constructor looks up each id with
 * Utils.findRequiredViewAsType. If a view is missing or has the wrong type, that call fails, and
 * the quoted field name identifies which binding broke. unbind may be called only once per binding
 * object.
 */
package com.lormenia.zaodaifu.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;

public class OrderDetails2Activity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in. It is set to null by unbind, which is how a second
     * unbind is detected.
     */
    private OrderDetails2Activity target;

    @UiThread
    public OrderDetails2Activity_ViewBinding(OrderDetails2Activity target, View source) {
        this.target = target;

        // Lookups run in field order. A missing id stops the constructor, so the fields after it
        // stay unset.
        target.mConsultingType1Tv = Utils.findRequiredViewAsType(source, R.id.order_details_consulting_type_1_tv, "field 'mConsultingType1Tv'", TextView.class);
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.order_details_name_tv, "field 'mNameTv'", TextView.class);
        target.mConsultingType2Tv = Utils.findRequiredViewAsType(source, R.id.order_details_consulting_type_2_tv, "field 'mConsultingType2Tv'", TextView.class);
        target.mConsultationFeeTv = Utils.findRequiredViewAsType(source, R.id.order_details_consultation_fee_tv, "field 'mConsultationFeeTv'", TextView.class);
        target.mSnTv = Utils.findRequiredViewAsType(source, R.id.order_details_sn_tv, "field 'mSnTv'", TextView.class);
        target.mCreatedTimeTv = Utils.findRequiredViewAsType(source, R.id.order_details_created_time_tv, "field 'mCreatedTimeTv'", TextView.class);
        target.mPayTimeTv = Utils.findRequiredViewAsType(source, R.id.order_details_pay_time_tv, "field 'mPayTimeTv'", TextView.class);
        target.mPayTypeTv = Utils.findRequiredViewAsType(source, R.id.order_details_pay_type_tv, "field 'mPayTypeTv'", TextView.class);
        target.mTransactionIdTv = Utils.findRequiredViewAsType(source, R.id.order_details_transaction_id_tv, "field 'mTransactionIdTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderDetails2Activity target = this.target;
        // A second unbind throws IllegalStateException instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so after this point the binding
        // no longer holds the activity.
        this.target = null;

        // Nulling each field drops the activity's references to views in the old hierarchy.
        target.mConsultingType1Tv = null;
        target.mNameTv = null;
        target.mConsultingType2Tv = null;
        target.mConsultationFeeTv = null;
        target.mSnTv = null;
        target.mCreatedTimeTv = null;
        target.mPayTimeTv = null;
        target.mPayTypeTv = null;
        target.mTransactionIdTv = null;
    }
}
