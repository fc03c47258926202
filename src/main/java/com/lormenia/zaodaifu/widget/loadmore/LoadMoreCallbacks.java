/*
 * A RecyclerView adapter base that appends one status row after the data rows and drives it with a
 * small state machine. Callers report progress through showLoading, loadComplete, loadEnd,
 * showEmpty and setData. setState switches the shared EmptyLayout to the matching view and adds or
 * removes the row when its visibility changes. When the status row attaches, or is found on screen
 * during a scroll, in STATE_MORE, a posted task switches to loading and calls the load-more
 * listener. A page is therefore requested at most once per entry into STATE_MORE.
 */
package com.lormenia.zaodaifu.widget.loadmore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * 列表adapter的基类：数据行之后有一个状态行（加载中、加载更多、空数据、没有更多、加载失败），
 * 状态行滑入屏幕时触发加载更多。
 * Data rows take their view type from getItemType; the status row has its own type.
 */
public abstract class LoadMoreCallbacks<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of the status row. It is returned for the one position past the data, and the
     * scroll listener and onViewAttachedToWindow look for it.
     */
    private static final int TYPE_STATUS = -10001;

    /** No status row. */
    private static final int STATE_NONE = 0;
    /** A page is loaded and more may follow: reaching the status row loads the next page. */
    private static final int STATE_MORE = 1;
    /**
     * Set by showLoading, by a retry from the error view, and by the posted load-more task. It
     * always shows the row with the spinner.
     */
    private static final int STATE_LOADING = 2;
    /**
     * Shows the end view only while emptyEnabled is true. setData leaves this state once the list
     * has items.
     */
    private static final int STATE_EMPTY = 3;
    /**
     * Always shows the row: the end view for an empty list, otherwise the no-more text.
     */
    private static final int STATE_END = 4;
    private static final int STATE_ERROR = 5;

    protected Context context;
    protected List<T> list;

    private boolean loadMoreEnabled;
    private boolean emptyEnabled = true;
    private boolean itemClickable = true;
    /**
     * Starts at STATE_NONE, so only data rows appear until a status method is called.
     */
    private int state = STATE_NONE;
    /**
     * Cached result of isStatusShown, read by getItemCount. setState and setData update it
     * together with a notify, so the item count never changes silently.
     */
    private boolean statusShown;
    private EmptyLayout emptyLayout;
    private EmptyLayout.OnRetryListener retryListener;
    private OnLoadMoreListener loadMoreListener;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Scans from the last child back, since the status row is the last position. This
            // catches a status row that stays on screen when the state turns to STATE_MORE, as
            // soon as the list scrolls.
            for (int i = recyclerView.getChildCount() - 1; i >= 0; i--) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                if (holder != null && holder.getItemViewType() == TYPE_STATUS) {
                    requestLoadMore(recyclerView);
                    return;
                }
            }
        }
    };

    public LoadMoreCallbacks(Context context, List<T> list, boolean loadMoreEnabled) {
        this.context = context;
        this.list = list;
        this.loadMoreEnabled = loadMoreEnabled;
    }

    /**
     * Builds the status row. Subclasses build the data rows and hand every other type here.
     */
    public LoadMoreViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Each status row gets its own new container. The shared EmptyLayout is moved into it here
        // and again each time the row attaches.
        FrameLayout container = new FrameLayout(context);
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        putEmptyLayout(container);
        return LoadMoreViewHolder.of(container);
    }

    /**
     * True for data rows, false for the status row.
     */
    protected boolean isLoadMoreType(int viewType) {
        return viewType != TYPE_STATUS;
    }

    protected int getItemType(int position, T data) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the data can only be the status row, because getItemCount adds at most
        // one.
        if (position < list.size()) {
            return getItemType(position, list.get(position));
        }
        return TYPE_STATUS;
    }

    @Override
    public int getItemCount() {
        return list.size() + (statusShown ? 1 : 0);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Added to each RecyclerView this adapter is attached to and removed on detach, so the
        // listener never stays on a list the adapter has left.
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(scrollListener);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.getItemViewType() == TYPE_STATUS) {
            // Several status-row containers may exist while only one EmptyLayout does, so the
            // layout is moved into this container before it shows.
            putEmptyLayout((ViewGroup) holder.itemView);
            // The status row attaching, such as when the user scrolls to the bottom, is what
            // triggers the next page.
            requestLoadMore(holder.itemView);
        } else if (!itemClickable) {
            // Only the false case is applied. When items are clickable, each row keeps its own
            // clickability.
            holder.itemView.setClickable(false);
        }
    }

    private void putEmptyLayout(ViewGroup container) {
        EmptyLayout layout = getEmptyLayout();
        // A view can have only one parent, so it is removed from the old container first. The
        // check also skips re-adding it where it already is.
        if (layout.getParent() != container) {
            if (layout.getParent() != null) {
                ((ViewGroup) layout.getParent()).removeView(layout);
            }
            container.addView(layout);
        }
    }

    /**
     * Loads the next page once the status row is on screen. Posted, because this runs inside the
     * RecyclerView's layout or scroll pass.
     */
    private void requestLoadMore(View view) {
        // Checked before posting to avoid needless posts, and again inside the task. The state,
        // flag or listener may change before the task runs, and the scroll listener can post
        // repeatedly.
        if (state != STATE_MORE || !loadMoreEnabled || loadMoreListener == null) return;
        view.post(new Runnable() {
            @Override
            public void run() {
                if (state == STATE_MORE && loadMoreEnabled && loadMoreListener != null) {
                    // The state goes to loading first, so the row shows the spinner and any other
                    // queued tasks skip.
                    setState(STATE_LOADING);
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    private EmptyLayout getEmptyLayout() {
        if (emptyLayout == null) {
            // Created on first use and passed through setEmptyLayout so it gets the retry wiring.
            setEmptyLayout(new EmptyLayout(context));
        }
        return emptyLayout;
    }

    private boolean isStatusShown() {
        switch (state) {
            // STATE_MORE shows the row only with load more on, and STATE_EMPTY only with empty
            // enabled. STATE_NONE shows no row.
            case STATE_MORE:
                return loadMoreEnabled;
            case STATE_EMPTY:
                return emptyEnabled;
            case STATE_LOADING:
            case STATE_END:
            case STATE_ERROR:
                return true;
            default:
                return false;
        }
    }

    private void updateStatusView() {
        EmptyLayout layout = getEmptyLayout();
        switch (state) {
            case STATE_EMPTY:
                layout.showEnd();
                break;
            case STATE_END:
                if (list.size() == 0) {
                    layout.showEnd();
                } else {
                    layout.showNoMore();
                }
                break;
            case STATE_ERROR:
                layout.showError();
                break;
            // STATE_NONE, STATE_MORE and STATE_LOADING all show the spinner, so a row revealed in
            // STATE_MORE already shows loading while the next page is requested.
            default:
                layout.showLoading();
                break;
        }
    }

    private void setState(int newState) {
        state = newState;
        updateStatusView();
        boolean shown = isStatusShown();
        // The adapter is notified only when the row appears or disappears. Otherwise, changing the
        // EmptyLayout in place is enough.
        if (shown != statusShown) {
            statusShown = shown;
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the given list as the adapter's list. A loading state ends here, and an empty state
     * ends once there are items.
     */
    public void setData(List<T> data) {
        list = data;
        // STATE_EMPTY with an empty list stays as it is, while with 3 items it becomes STATE_NONE
        // and the row goes away. STATE_MORE and STATE_END are kept until loadComplete or loadEnd
        // is called.
        if (state == STATE_LOADING || (state == STATE_EMPTY && list.size() > 0)) {
            state = STATE_NONE;
        }
        statusShown = isStatusShown();
        updateStatusView();
        // Always notifies, since the list may be a different object with different contents.
        notifyDataSetChanged();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        // Re-applies the current state so the row appears or disappears under the new flag.
        setState(state);
    }

    public void setEmptyEnabled(boolean enabled) {
        emptyEnabled = enabled;
        setState(state);
    }

    public void setItemClickable(boolean clickable) {
        itemClickable = clickable;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnRetryListener(EmptyLayout.OnRetryListener listener) {
        retryListener = listener;
    }

    public void setEmptyLayout(EmptyLayout layout) {
        // If the old layout sits in a status row, the new one takes its place there, so a visible
        // row switches at once.
        if (emptyLayout != null && emptyLayout.getParent() != null) {
            ViewGroup container = (ViewGroup) emptyLayout.getParent();
            container.removeView(emptyLayout);
            container.addView(layout);
        }
        emptyLayout = layout;
        // A retry from the error view puts the adapter in STATE_LOADING before calling the
        // caller's retry listener.
        emptyLayout.setOnRetryListener(new EmptyLayout.OnRetryListener() {
            @Override
            public void onRetry() {
                setState(STATE_LOADING);
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
        // Brings the new layout to the view for the current state.
        updateStatusView();
    }

    public void showLoading() {
        setState(STATE_LOADING);
    }

    public void showEmpty() {
        setState(STATE_EMPTY);
    }

    /**
     * A page has loaded and more may follow.
     */
    public void loadComplete() {
        setState(STATE_MORE);
    }

    /**
     * No more data: the status row shows the end view for an empty list, else "没有更多了".
     */
    public void loadEnd() {
        setState(STATE_END);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
