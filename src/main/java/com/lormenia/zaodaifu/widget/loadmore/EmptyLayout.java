/*
 * A FrameLayout holding four stacked status views: a spinner with text, a tappable error text, a
 * no-more text and an end view. show keeps only one of them visible. It starts in the loading
 * state. Tapping the error view, when a retry listener is set, switches to loading before calling
 * the listener, so the spinner appears at once. setEndView replaces the end view with the caller's
 * view and keeps whether it was showing.
 */
package com.lormenia.zaodaifu.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表底部的状态视图：加载中、加载失败（点击重试）、没有更多、空数据。
 * The end view given by setEndView is shown for an empty list; without one a plain text is used.
 */
public class EmptyLayout extends FrameLayout {

    private LinearLayout loadingView;
    private TextView errorView;
    private TextView noMoreView;
    private View endView;
    private OnRetryListener retryListener;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Full width and wrapped height. When this layout is added to a parent without params, as
        // putEmptyLayout in LoadMoreCallbacks does, these sizes are the ones used.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 12 dp in pixels. It is the vertical padding of every status view, and halved it is the
        // gap between the spinner and its text.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);

        loadingView = new LinearLayout(context);
        loadingView.setGravity(Gravity.CENTER);
        loadingView.setPadding(0, padding, 0, padding);
        ProgressBar progressBar = new ProgressBar(context);
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        loadingView.addView(progressBar, new LinearLayout.LayoutParams(size, size));
        TextView loadingText = new TextView(context);
        loadingText.setText("加载中…");
        loadingText.setPadding(padding / 2, 0, 0, 0);
        loadingView.addView(loadingText);
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        errorView = newTextView(context, "加载失败，点击重试", padding);
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a retry listener a tap does nothing, and the error text stays on screen.
                if (retryListener != null) {
                    showLoading();
                    retryListener.onRetry();
                }
            }
        });
        addView(errorView);

        noMoreView = newTextView(context, "没有更多了", padding);
        addView(noMoreView);

        endView = newTextView(context, "暂无数据", padding);
        addView(endView);

        showLoading();
    }

    private TextView newTextView(Context context, String text, int padding) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, padding, 0, padding);
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return textView;
    }

    /**
     * The view shown when the list is empty (or ended with no items).
     */
    public void setEndView(View view) {
        // Read before removal so the new view inherits the old one's visibility. For example,
        // while loading is shown, the new end view starts hidden.
        boolean shown = endView.getVisibility() == VISIBLE;
        removeView(endView);
        endView = view;
        // A view without params gets full width and wrapped height like the built-in views. Params
        // it already has are kept.
        if (endView.getLayoutParams() == null) {
            endView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        addView(endView);
        endView.setVisibility(shown ? VISIBLE : GONE);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        retryListener = listener;
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showError() {
        show(errorView);
    }

    public void showNoMore() {
        show(noMoreView);
    }

    public void showEnd() {
        show(endView);
    }

    /**
     * Every call sets all four visibilities, so no two status views show together whatever the
     * order of earlier calls.
     */
    private void show(View view) {
        loadingView.setVisibility(view == loadingView ? VISIBLE : GONE);
        errorView.setVisibility(view == errorView ? VISIBLE : GONE);
        noMoreView.setVisibility(view == noMoreView ? VISIBLE : GONE);
        endView.setVisibility(view == endView ? VISIBLE : GONE);
    }

    public interface OnRetryListener {
        void onRetry();
    }
}
