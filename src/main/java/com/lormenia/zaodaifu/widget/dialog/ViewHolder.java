/*
 * Finds views in an inflated dialog layout by id and caches each result in a SparseArray, so
 * repeated lookups of one id search the view tree once.
 */
package com.lormenia.zaodaifu.widget.dialog;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 对话框布局的View缓存
 */
public class ViewHolder {

    private View rootView;
    private SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View rootView) {
        this.rootView = rootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: the caller's target type picks T, and a mismatch throws
        // ClassCastException where the result is assigned.
        return (T) view;
    }

    public void setText(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
    }

    public void setOnClickListener(int viewId, View.OnClickListener clickListener) {
        getView(viewId).setOnClickListener(clickListener);
    }
}
