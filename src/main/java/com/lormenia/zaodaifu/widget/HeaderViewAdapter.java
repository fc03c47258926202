/*
 * Wraps an inner RecyclerView adapter and lays out rows as headers first, then inner items, then
 * footers. Each header and footer gets a view type made from a base constant plus its index, and
 * onCreateViewHolder turns that type back into the stored view. Inner positions are shifted by the
 * header count before any call reaches the inner adapter, and holder callbacks go to it only for
 * types that are not header or footer types.
 */
package com.lormenia.zaodaifu.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 给另一个adapter加上头部和尾部视图。
 * The inner adapter keeps its own positions and view types; its changes are passed on shifted by
 * the number of headers.
 */
@SuppressWarnings("unchecked")
public class HeaderViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header types count up from Integer.MIN_VALUE and footer types from MIN_VALUE / 2, e.g.
     * header 0 is -2147483648 and footer 0 is -1073741824; the inner adapter's own types must fall
     * outside both ranges.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter adapter;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();

    public HeaderViewAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // A full inner reset has no positions to shift, so the whole wrapper, headers
                // included, is refreshed.
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Both ends are shifted by the header count, e.g. with 2 headers a move from 0 to
                // 3 is reported as 2 to 5.
                notifyItemMoved(fromPosition + headers.size(), toPosition + headers.size());
            }
        });
    }

    public void addHeader(View view) {
        setRowLayoutParams(view);
        headers.add(view);
        // A new header moves every later position, so the whole list is refreshed rather than one
        // insert.
        notifyDataSetChanged();
    }

    public void addFooter(View view) {
        setRowLayoutParams(view);
        footers.add(view);
        notifyDataSetChanged();
    }

    /**
     * A view inflated without a parent has no layout params; it is given the full row width.
     */
    private void setRowLayoutParams(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * True for positions from headers.size() up to but not including headers.size() plus the inner
     * count; e.g. 2 headers and 5 items make positions 2 to 6 inner.
     */
    private boolean isInner(int position) {
        return position >= headers.size() && position < headers.size() + adapter.getItemCount();
    }

    private boolean isInnerType(int viewType) {
        // Any type below TYPE_HEADER plus the header count is taken as a header, so an inner type
        // in that low range would lose its attach, detach and recycle callbacks.
        boolean header = viewType < TYPE_HEADER + headers.size();
        boolean footer = viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footers.size();
        return !header && !footer;
    }

    @Override
    public int getItemCount() {
        // E.g. 1 header, 5 inner items and 2 footers give 8 rows.
        return headers.size() + adapter.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER + position;
        }
        if (isInner(position)) {
            return adapter.getItemViewType(position - headers.size());
        }
        // What remains are footers, e.g. 2 headers, 5 items and position 8 give TYPE_FOOTER + 1.
        return TYPE_FOOTER + position - headers.size() - adapter.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type minus the base is the header index, e.g. TYPE_HEADER + 1 builds a holder around
        // headers.get(1).
        if (viewType < TYPE_HEADER + headers.size()) {
            return new RecyclerView.ViewHolder(detach(headers.get(viewType - TYPE_HEADER))) {
            };
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footers.size()) {
            return new RecyclerView.ViewHolder(detach(footers.get(viewType - TYPE_FOOTER))) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    private View detach(View view) {
        // A view can have only one parent, and adding one that still has a parent throws, so a
        // header left in a parent by an earlier holder is removed first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders are not bound; their views are shown as they were added.
        if (isInner(position)) {
            adapter.onBindViewHolder(holder, position - headers.size());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        adapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        adapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Only holders of inner types are passed on, so the inner adapter never sees a holder the
        // wrapper built.
        if (isInnerType(holder.getItemViewType())) {
            adapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (isInnerType(holder.getItemViewType())) {
            adapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (isInnerType(holder.getItemViewType())) {
            adapter.onViewRecycled(holder);
        }
    }
}
