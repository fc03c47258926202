/*
 * Draws the characters of indexStr as a vertical letter strip, one equal slot per character, with
 * verticalPadding dp kept free above and below. The slot height comes from drawHeight and is set
 * in onSizeChanged and setIndexStr. Touches turn Y into a slot index, and the chosen character
 * goes to the parent IndexBar's showTag and to the listener. Pressing dims the text and stops the
 * parent from intercepting; releasing undoes both.
 */
package com.lormenia.zaodaifu.widget.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SideBar extends View {

    private Paint paint;
    private Context context;
    private int drawHeight;
    private int viewWidth;
    private int letterHeight;
    //字母动态间隔
    private final int verticalPadding = 15;
    //字母
    private String indexStr = "*ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private OnIndexChangeListener indexChangeListener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#FF000000"));
        paint.setTextSize(DensityUtils.dpToPx(context, 14));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, h=1000 at density 2 gives 1000 - 60.5 = 939.5, cast to 939. With 28
        // characters, letterHeight is 939/28 = 33.
        drawHeight = (int) (h - DensityUtils.dpToPx(context, 2 * verticalPadding));
        viewWidth = w;
        letterHeight = drawHeight / indexStr.length();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < indexStr.length(); i++) {
            String tempStr = indexStr.substring(i, i + 1);
            // The x value centres each glyph. The y value is the baseline at the bottom of slot i,
            // shifted down by the top padding.
            canvas.drawText(tempStr, (viewWidth - paint.measureText(tempStr)) / 2,
                    letterHeight * (i + 1) + DensityUtils.dpToPx(context, verticalPadding), paint);
        }
    }

    /**
     * Recomputes the slot height for the new string, so drawing and touch mapping share it, and
     * redraws. An empty string keeps the old height; it draws nothing and picks nothing.
     */
    public void setIndexStr(String indexStr) {
        this.indexStr = indexStr;
        if (indexStr.length() > 0) {
            letterHeight = drawHeight / indexStr.length();
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops ancestors from taking over the drag while the finger moves along the
                // strip.
                getParent().requestDisallowInterceptTouchEvent(true);
                paint.setColor(Color.parseColor("#60000000"));
                invalidate();
                //不break，继续处理
            case MotionEvent.ACTION_MOVE:
                // The Y value is made relative to the letter area and then scaled to a slot. For
                // example, with top 0, padding 60.5, drawHeight 939 and 28 characters, Y=200 gives
                // 139.5/939*28 = 4.16, which is index 4, "D". The int cast truncates toward zero,
                // so a Y slightly above the area still maps to 0.
                int index = (int) ((event.getY() - getTop() - DensityUtils.dpToPx(context, verticalPadding)) / (drawHeight) * indexStr.toCharArray().length);
                // Drags past either end give indexes outside the string, and those are ignored.
                if (index >= 0 && index < indexStr.length()) {
                    ((IndexBar) getParent()).showTag(event.getY(), String.valueOf(indexStr.toCharArray()[index]), index);
                    if (indexChangeListener != null) {
                        indexChangeListener.onIndexChanged(indexStr.substring(index, index + 1));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lets the parent intercept again, hides the tag and restores black text.
                getParent().requestDisallowInterceptTouchEvent(false);
                ((IndexBar) getParent()).setTagStatus(false);
                paint.setColor(Color.parseColor("#FF000000"));
                invalidate();
                break;
        }
        // Consuming every event, DOWN included, makes the view receive the MOVE and UP events that
        // follow.
        return true;
    }

    public void setIndexChangeListener(OnIndexChangeListener indexChangeListener) {
        this.indexChangeListener = indexChangeListener;
    }

    public interface OnIndexChangeListener {
        void onIndexChanged(String choose);
    }


}
