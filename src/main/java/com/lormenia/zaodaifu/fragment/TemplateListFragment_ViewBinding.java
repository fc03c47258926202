/*
 * Fills the fragment's search box, list and use button fields from the inflated view, and sends
 * button clicks through a debouncing listener to the fragment's onClick. unbind undoes all of this
 * and may be called only once.
 */
package com.lormenia.zaodaifu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.widget.SearchViewLayout;

public class TemplateListFragment_ViewBinding implements Unbinder {
    private TemplateListFragment target;

    private View usedButtonView;

    @UiThread
    public TemplateListFragment_ViewBinding(final TemplateListFragment target, View source) {
        this.target = target;

        target.mSearchViewLayout = Utils.findRequiredViewAsType(source, R.id.searchViewLayout, "field 'mSearchViewLayout'", SearchViewLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // Utils.findRequiredView throws if the layout has no prescription_used_bt, so the layout
        // must contain that button.
        View viewUsed = Utils.findRequiredView(source, R.id.prescription_used_bt, "field 'mUsedBtn' and method 'onClick'");
        target.mUsedBtn = Utils.castView(viewUsed, R.id.prescription_used_bt, "field 'mUsedBtn'", Button.class);
        usedButtonView = viewUsed;
        viewUsed.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TemplateListFragment target = this.target;
        // The first call clears target, so a second unbind fails here instead of nulling fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.mSearchViewLayout = null;
        target.mRecyclerView = null;
        target.mUsedBtn = null;

        // Clearing the listener drops the anonymous listener's reference to the fragment.
        usedButtonView.setOnClickListener(null);
        usedButtonView = null;
    }
}
