/*
 * A toggle switch drawn entirely in onDraw: a pill-shaped track coloured by the checked state,
 * with a white round thumb at one end. A click goes through performClick, which flips the state,
 * redraws, and then calls the listener with the new value. setChecked changes the state and
 * redraws without calling the listener.
 */
package com.lormenia.zaodaifu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点击切换并回调；setChecked只改状态，不回调
 */
public class SwitchView extends View {

    private boolean checked;
    private OnCheckedChangeListener checkedChangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 51 by 31 dp. resolveSize lets an exact spec, or a smaller at-most spec, from
        // the parent take precedence.
        setMeasuredDimension(resolveSize((int) (51 * density), widthMeasureSpec),
                resolveSize((int) (31 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // Half the height makes the track's ends full semicircles. The thumb centre sits one
        // radius in from the chosen end, so it fills that semicircle less a 2 dp inset.
        float radius = height / 2;
        paint.setColor(checked ? Color.parseColor("#FF1FB886") : Color.parseColor("#FFE5E5E5"));
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        float thumbX = checked ? width - radius : radius;
        canvas.drawCircle(thumbX, radius, radius - 2 * getResources().getDisplayMetrics().density, paint);
    }

    @Override
    public boolean performClick() {
        // The state is flipped before the listener runs, so the listener receives the new value.
        checked = !checked;
        invalidate();
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(this, checked);
        }
        // super.performClick still runs any OnClickListener and sends the click accessibility
        // event after the toggle.
        return super.performClick();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View view, boolean isChecked);
    }
}
