/*
 * A text view whose background is always a rounded GradientDrawable built from three fields: fill
 * colour, stroke colour and corner radius in dp. The constructor and each setter build a new
 * drawable and set it, so the latest values always win.
 */
package com.lormenia.zaodaifu.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 圆角标签：填充色（setBackgroundColor）、描边色和圆角（dp）
 */
public class StateTextView extends AppCompatTextView {

    private int fillColor = Color.TRANSPARENT;
    private int strokeColor = Color.TRANSPARENT;
    private int cornerRadius = 2;

    public StateTextView(Context context) {
        this(context, null);
    }

    public StateTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public StateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The first background has a transparent fill and stroke and a 2 dp corner.
        updateBackground();
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        updateBackground();
    }

    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        updateBackground();
    }

    /**
     * Fills the rounded shape instead of replacing it with a square colour.
     */
    @Override
    public void setBackgroundColor(int color) {
        fillColor = color;
        updateBackground();
    }

    private void updateBackground() {
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setCornerRadius(cornerRadius * density);
        // Stroke width is the density rounded to the nearest pixel, never below 1. Density 2.75
        // gives 3 px, and density 0.75 gives 1 px.
        drawable.setStroke(Math.max(1, (int) (density + 0.5f)), strokeColor);
        setBackground(drawable);
    }
}
