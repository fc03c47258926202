/*
 * A FrameLayout that hosts a SideBar child and floats a round letter bubble beside it. showTag
 * finds the SideBar among the children and sets the bubble's right margin to the bar's width plus
 * a 10 dp gap, placing it left of the bar. It then shifts the bubble vertically to the touch, sets
 * the letter and shows it. setTagStatus(false) hides it again.
 */
package com.lormenia.zaodaifu.widget.contact;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * SideBar的父布局：拖动字母条时在其左侧显示当前字母的气泡
 */
public class IndexBar extends FrameLayout {

    private TextView tagView;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int size = (int) DensityUtils.dpToPx(context, 50);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.parseColor("#99000000"));
        tagView = new TextView(context);
        tagView.setBackground(background);
        tagView.setGravity(Gravity.CENTER);
        tagView.setTextColor(Color.WHITE);
        tagView.setTextSize(24);
        tagView.setVisibility(GONE);
        // Anchored top-right. showTag then positions it only through the right margin and a Y
        // translation.
        addView(tagView, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
    }

    /**
     * @param y     touch position inside the SideBar
     * @param tag   the letter under the finger
     * @param index the letter's index in the bar
     */
    public void showTag(float y, String tag, int index) {
        int sideBarWidth = 0;
        float sideBarTop = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SideBar) {
                // Width is counted from the bar's left edge to this layout's right edge. If there
                // are several SideBar children, the last one wins. With none, the bubble sits 10
                // dp from the right and y is taken from the top.
                sideBarWidth = getWidth() - child.getLeft();
                sideBarTop = child.getTop();
            }
        }
        LayoutParams params = (LayoutParams) tagView.getLayoutParams();
        int rightMargin = sideBarWidth + (int) DensityUtils.dpToPx(getContext(), 10);
        // The params are reassigned only when the margin changes, so an ordinary touch move
        // doesn't request a new layout.
        if (params.rightMargin != rightMargin) {
            params.rightMargin = rightMargin;
            tagView.setLayoutParams(params);
        }
        // Centres the bubble on the touch point. For a bar at top 100 px, y 40 and a 150 px
        // bubble, the translation is 100 + 40 - 75 = 65.
        tagView.setTranslationY(sideBarTop + y - params.height / 2f);
        tagView.setText(tag);
        setTagStatus(true);
    }

    public void setTagStatus(boolean visible) {
        tagView.setVisibility(visible ? VISIBLE : GONE);
    }
}
