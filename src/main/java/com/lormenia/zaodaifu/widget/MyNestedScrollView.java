/*
 * Extends NestedScrollView to pass every scroll change to one listener through onScrollChanged.
 * The nested OnScrollChangeListener hides the same-named interface inherited from
 * NestedScrollView, so setOnScrollChangeListener here takes this class's own type.
 */
package com.lormenia.zaodaifu.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;

public class MyNestedScrollView extends NestedScrollView {

    private OnScrollChangeListener scrollListener;

    public MyNestedScrollView(Context context) {
        this(context, null);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base class runs first, then the listener gets the new and old offsets in pixels; for
        // example, t=120 and oldt=100 mean the content moved 20px down.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        scrollListener = listener;
    }

    public interface OnScrollChangeListener {
        void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }
}
