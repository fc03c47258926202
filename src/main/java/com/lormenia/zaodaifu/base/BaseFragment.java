/*
 * Gives every fragment subclass a fixed lifecycle: arguments go to handleArguments in onCreate,
 * the getLayoutId layout is inflated and bound in onCreateView, and initView runs in
 * onViewCreated. The viewReady flag is set in onActivityCreated and cleared in onDestroyView. It
 * gates onVisible, so onVisible fires only while a view exists: right after creation if the
 * fragment is already visible, or on a later setUserVisibleHint(true).
 */
package com.lormenia.zaodaifu.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.components.support.RxFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments: handleArguments in onCreate, inflate and bind the layout, initView
 * once the view exists, and onVisible whenever the fragment is shown to the user (first show and
 * each ViewPager page selection).
 */
public abstract class BaseFragment extends RxFragment {

    private Unbinder unbinder;
    private boolean viewReady;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleArguments(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewReady = true;
        // Covers a hint that turned true before the view existed, when setUserVisibleHint had to
        // skip onVisible.
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onActivityCreated or after onDestroyView, viewReady is false and the call is
        // skipped; onActivityCreated makes up for an early hint.
        if (isVisibleToUser && viewReady) {
            onVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
        unbinder.unbind();
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void onVisible() {
    }

    protected void handleArguments(Bundle arguments) {
    }
}
