/*
 * Generic single-layout RecyclerView adapter. Subclasses supply bindItem. This class inflates
 * layoutId into a CommonViewHolder, attaches a per-row click listener that reports the row's item
 * to an OnItemClickListener, and tracks whether the list is scrolling. The constructor registers a
 * scroll listener on the given RecyclerView. As a result, bindItem receives the current scrolling
 * flag, and every row is rebound once scrolling returns to idle.
 */
package com.garrenia.imagepicker.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {
    protected List<T> items;
    protected Context context;
    protected boolean scrolling;
    protected final int layoutId;
    private OnItemClickListener itemClickListener;

    /**
     * A List argument is kept by reference, so later changes the caller makes to that list show up
     * here. Null becomes an empty list, and any other collection is copied.
     */
    public BaseRecyclerAdapter(RecyclerView recyclerView, Collection<T> collection, int layoutId) {
        if (collection == null) {
            this.items = new ArrayList<>();
        } else if (collection instanceof List) {
            items = (List<T>) collection;
        } else {
            this.items = new ArrayList<>(collection);
        }
        this.layoutId = layoutId;
        this.context = recyclerView.getContext();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any state other than idle, such as dragging or settling, counts as scrolling.
                // Returning to idle triggers a full rebind, which lets bindItem redo any work it
                // put off while scrolling was true.
                scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
                if (!scrolling) {
                    notifyDataSetChanged();
                }
            }
        });
    }

    public abstract void bindItem(CommonViewHolder holder, T mData, int position, boolean scrolling);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public CommonViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CommonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CommonViewHolder) holder, position);
    }

    public void bindViewHolder(CommonViewHolder holder, int position) {
        bindItem(holder, items.get(position), position, scrolling);
        // Each bind sets a new listener that captures this position, so a recycled view always
        // reports the row it currently shows.
        holder.itemView.setOnClickListener(createClickListener(position));
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    /**
     * The item is read from the current items list at click time, using the position captured when
     * the row was bound.
     */
    public View.OnClickListener createClickListener(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(@Nullable View view) {
                if (itemClickListener != null && view != null) {
                    // 回调外层
                    itemClickListener.onItemClick(view, items.get(position), position);
                }
            }
        };
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Object data, int position);
    }

    /**
     * Applies the constructor's handling (null, List kept by reference, anything else copied),
     * then refreshes every row.
     */
    public void setItems(Collection<T> collection) {
        if (collection == null) {
            items = new ArrayList<>();
        } else if (collection instanceof List) {
            items = (List<T>) collection;
        } else {
            items = new ArrayList<>(collection);
        }
        notifyDataSetChanged();
    }
}
