/*
 * Wraps a view's click listener so that clicks arriving within the interval (2000 ms by default)
 * after the last accepted click are dropped.
 */
package com.lormenia.zaodaifu.util;

import android.support.annotation.NonNull;
import android.view.View;

public class ClickThrottle {

    private final View view;

    private long interval = 2000;
    /**
     * Starts at 0, so the first click on a freshly created throttle is accepted.
     */
    private long lastClickTime = 0;

    public ClickThrottle(View view) {
        this.view = view;
    }

    public static ClickThrottle of(@NonNull View view) {
        checkNotNull(view, "view == null");
        return new ClickThrottle(view);
    }

    /**
     * Returns this for chaining, and the new interval applies to the next check.
     */
    public ClickThrottle setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    /**
     * Dropped clicks do not move lastClickTime, so the window counts from the last accepted click.
     * Example with interval 2000: accepted at 10000, a click at 11500 is dropped (1500 < 2000),
     * and a click at 12000 passes and resets the time.
     */
    private synchronized boolean isThrottled() {
        if (System.currentTimeMillis() - lastClickTime < interval) {
            return true;
        }
        lastClickTime = System.currentTimeMillis();
        return false;
    }

    /**
     * Replaces any listener already set on the view with the throttling wrapper.
     */
    public void setClickListener(@NonNull View.OnClickListener listener) {
        checkNotNull(listener, "listener == null");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isThrottled()) {
                    listener.onClick(view);
                }
            }
        });
    }

    private static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }
}
