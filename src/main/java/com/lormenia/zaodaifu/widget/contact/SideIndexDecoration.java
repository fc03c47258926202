/*
 * Draws a white strip with the index letter above the first patient of each tag group in a
 * RecyclerView. Adapter position 0 is a header, so patient i sits at position i+1. getItemOffsets
 * reserves headerHeight px above those rows, and onDraw paints into that space. Both use the same
 * rule: the row is the first patient, or its tag differs from the previous patient's. setData
 * expects the list sorted by tag and the matching index string.
 */
package com.lormenia.zaodaifu.widget.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.lormenia.zaodaifu.model.Patient;

import java.util.List;

public class SideIndexDecoration extends RecyclerView.ItemDecoration {
    /**
     * In pixels, unlike textOffsetX, which is converted from dp.
     */
    private int headerHeight = 80;
    private List<Patient> patients;
    private final Rect bounds = new Rect();
    private String indexString;
    private Paint paint;
    //索引字母绘制的x坐标(dp)
    private float textOffsetX = 25.5f;
    private Context context;

    public SideIndexDecoration(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param patientList 已排序的患者数据
     * @param indexStr    对应的索引字符串
     */
    public void setData(List<Patient> patientList, String indexStr) {
        this.patients = patientList;
        this.indexString = indexStr;
    }

    //在这里绘制每个item悬浮区域
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() == null) return;
        c.save();
        int pos;
        //获取所有的子view
        int count = parent.getChildCount();
        // Only attached children are visited, and each is identified by its layout position.
        for (int layoutPos = 0; layoutPos < count; layoutPos++) {
            View child = parent.getChildAt(layoutPos);
            //当前子view的position
            pos = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
            //说明是header
            if (pos == 0) {
                continue;
            }
            //header占据第一个位置，数据下标需减一
            pos = pos - 1;
            // Skips positions with no patient, including every position before setData supplies a
            // list.
            if (patients == null || patients.size() == 0 || patients.size() <= pos || pos < 0) continue;
            if (pos == 0) {
                //说明是真实数据的第一个，直接绘制
                drawHeader(c, parent, child, patients.get(pos), indexString.indexOf(patients.get(pos).getIndexTag()));
            } else {
                //非第一个索引，需要判断与上一个是否相等，相同则不绘制，不相同则绘制
                if (!TextUtils.isEmpty(patients.get(pos).getIndexTag())
                        && !patients.get(pos).getIndexTag().equals(patients.get(pos - 1).getIndexTag())) {//当前条目索引不等于上一个条目索引
                    drawHeader(c, parent, child, patients.get(pos), indexString.indexOf(patients.get(pos).getIndexTag()));
                }
            }
        }
        c.restore();
    }

    private void drawHeader(Canvas c, RecyclerView parent, View child, Patient bean, int index) {
        int left = 0;
        int right = parent.getWidth();
        // The bounds include the offset from getItemOffsets, so top is the top of the reserved
        // strip.
        parent.getDecoratedBoundsWithMargins(child, bounds);
        // The strip follows the child's translationY while it animates.
        int top = bounds.top + Math.round(ViewCompat.getTranslationY(child));
        int bottom = top + headerHeight;
        paint.setColor(Color.parseColor("#FFFFFFFF"));
        c.drawRect(left, top, right, bottom, paint);
        // It runs before setTextSize and setColor, which then override size and colour.
        IndexPaintHelper.setIndexPaint(paint, index);

        paint.setTextSize(42f);
        paint.setColor(Color.BLACK);

        // The baseline sits headerHeight/3 above the bottom. With 80 that is 26 px in integer
        // math, so 54 px below the strip top.
        c.drawText(bean.getIndexTag(), DensityUtils.dpToPx(context, textOffsetX), bottom - headerHeight / 3, paint);
    }

    //使用getItemOffsets来告知距离
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Uses the adapter position, whereas onDraw uses the layout position.
        final int itemPos = parent.getChildAdapterPosition(view);
        if (itemPos == 0) {
            //和header 顶部接触，不需要设置其他偏移了
            return;
        }
        //header占据第一个位置，数据下标需减一
        int pos = itemPos - 1;
        if (patients == null || patients.size() == 0 || patients.size() <= pos || pos < 0) {
            //超出数据范围时使用默认偏移
            super.getItemOffsets(outRect, view, parent, state);
            return;
        }
        if (pos == 0) {
            outRect.set(0, headerHeight, 0, 0);
        } else {
            // An empty tag gets no extra space, matching onDraw, which draws no strip for it.
            if (TextUtils.isEmpty(patients.get(pos).getIndexTag())) return;
            if (!patients.get(pos).getIndexTag().equals(patients.get(pos - 1).getIndexTag())) {
                outRect.set(0, headerHeight, 0, 0);
            }
        }
    }

    /**
     * Nothing is drawn above the items, so the strips scroll with their rows.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

    }
}
