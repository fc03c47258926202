/*
 * Draws a ring chart on a View. onDraw walks the items in list order and draws each as an arc of
 * one stroked circle, with a sweep of its percentage times 360 degrees, going clockwise from the
 * top. It then writes the item's name and money as two lines just outside the ring, at the arc's
 * middle angle. The setters only store a value and call invalidate, so every size and the item
 * list are read fresh on the next draw. The two Paint objects and the RectF are reused across
 * draws.
 */
package com.lormenia.zaodaifu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 环形饼图：每项按占比（0~1）画一段圆环，名称和金额写在该段外侧
 */
public class PieChartView extends View {

    /**
     * The list is never null after setChartData, which swaps a null argument for an empty list.
     * The given list is kept rather than copied, so later changes to it show on the next redraw.
     */
    private List<PieChartItem> items = new ArrayList<>();
    /** Inner radius as a share of the outer radius. */
    private float innerRadius = 0.5f;
    /**
     * Text size in pixels, passed straight to setTextSize. It is also the line height that spaces
     * the two label lines and that reserves room outside the ring.
     */
    private int itemTextSize = 30;
    private int textPadding = 10;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public PieChartView(Context context) {
        this(context, null);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arcPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.parseColor("#FF8F8F92"));
    }

    public void setInnerRadius(float innerRadius) {
        this.innerRadius = innerRadius;
        invalidate();
    }

    public void setItemTextSize(int itemTextSize) {
        this.itemTextSize = itemTextSize;
        invalidate();
    }

    public void setTextPadding(int textPadding) {
        this.textPadding = textPadding;
        invalidate();
    }

    public void setChartData(List<PieChartItem> data) {
        items = data == null ? new ArrayList<PieChartItem>() : data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setTextSize(itemTextSize);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Room is kept around the ring for two lines of label text.
        float outer = Math.min(centerX, centerY) - 2 * itemTextSize - 2 * textPadding;
        // A view too small for the label margin draws nothing. For example, 100 px wide with the
        // defaults gives 50 - 60 - 20 = -30.
        if (outer <= 0) return;
        float inner = outer * innerRadius;
        // The stroke is centred on the arc's path, so the path runs mid-ring. With outer 200 and
        // innerRadius 0.5, inner is 100, the path radius is 150 and the stroke is 100 wide.
        float ringRadius = (outer + inner) / 2;
        arcPaint.setStrokeWidth(outer - inner);
        rect.set(centerX - ringRadius, centerY - ringRadius, centerX + ringRadius, centerY + ringRadius);

        float startAngle = -90;
        for (PieChartItem item : items) {
            // Percentages are not normalised. A total above 1 wraps past the start, and a total
            // below 1 leaves a gap.
            float sweep = item.percentage * 360;
            arcPaint.setColor(item.color);
            canvas.drawArc(rect, startAngle, sweep, false, arcPaint);

            double middle = Math.toRadians(startAngle + sweep / 2);
            float labelRadius = outer + textPadding;
            float x = centerX + (float) (labelRadius * Math.cos(middle));
            float y = centerY + (float) (labelRadius * Math.sin(middle));
            // Labels on the right half extend rightward from the anchor and those on the left
            // extend leftward, so text runs away from the ring.
            textPaint.setTextAlign(Math.cos(middle) >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
            // In the upper half, where the canvas sine is negative, the two baselines move up one
            // line. They sit at the anchor and one line below it, rather than one and two lines
            // below.
            if (Math.sin(middle) < 0) {
                y -= itemTextSize;
            }
            canvas.drawText(item.name == null ? "" : item.name, x, y + itemTextSize, textPaint);
            canvas.drawText(item.money == null ? "" : item.money, x, y + 2 * itemTextSize, textPaint);
            // Each arc starts where the previous one ended.
            startAngle += sweep;
        }
    }

    public static class PieChartItem {
        private String name;
        private float percentage;
        private String money;
        private int color;

        public PieChartItem(String name, float percentage, String money, int color) {
            this.name = name;
            this.percentage = percentage;
            this.money = money;
            this.color = color;
        }
    }
}
