/*
 * Links OrderDetails3Activity's single status TextView to the view with the matching id under a
 * source view, and clears it on unbind. The required lookup fails when the view is missing or is
 * not a TextView.
 */
package com.lormenia.zaodaifu.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;

public class OrderDetails3Activity_ViewBinding implements Unbinder {
    private OrderDetails3Activity target;

    @UiThread
    public OrderDetails3Activity_ViewBinding(OrderDetails3Activity target, View source) {
        this.target = target;

        target.mStatusTv = Utils.findRequiredViewAsType(source, R.id.order_details_status_tv, "field 'mStatusTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderDetails3Activity target = this.target;
        // Calling unbind twice throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The activity reference is released first, then the bound field is nulled.
        this.target = null;

        target.mStatusTv = null;
    }
}
