/*
 * Makes a ViewPager whose swiping is off by default. While noScroll is true, both touch handlers
 * return false, so the pager neither takes nor handles drags, and touches stay with its children
 * and parent. setNoScroll(false) brings back normal swiping, and setCurrentItem still changes
 * pages in both modes.
 */
package com.lormenia.zaodaifu.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不可滚动的ViewPager
 */

public class NoScrollViewPager extends ViewPager{

    private boolean noScroll  = true;//默认值是不可以左右滑动

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false without calling the base class means the pager never tracks the drag, so
        // pages do not follow the finger.
        if(noScroll){
            return false;
        }else{
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //noScroll==true,不拦截点击 ,noScroll==false,拦截点击
        if (noScroll){
            return false;
        }else{
            return super.onInterceptTouchEvent(ev);
        }
    }

    /**
     * These overrides only pass the call on to the base class, so pages can still be changed from
     * code while swiping is blocked.
     */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

}
