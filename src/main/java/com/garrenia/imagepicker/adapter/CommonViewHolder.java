/*
 * View holder that caches child lookups by id in a SparseArray. Each id is searched only once per
 * holder, and setText returns the holder so text updates can be chained.
 */
package com.garrenia.imagepicker.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class CommonViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>(8);

    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T findView(int viewId) {
        View result = views.get(viewId);
        // A null lookup result is stored too, but get returns null for it, so the search simply
        // repeats next time. The cast below is unchecked, so a wrong target type fails at the
        // caller.
        if (result == null) {
            result = itemView.findViewById(viewId);
            views.put(viewId, result);
        }
        return (T) result;
    }


    public CommonViewHolder setText(int viewId, String text) {
        TextView textView = findView(viewId);
        textView.setText(text);
        return this;
    }

}
