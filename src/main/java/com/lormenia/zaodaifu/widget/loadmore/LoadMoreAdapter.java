/*
 * Abstract RecyclerView adapter that inflates and binds list rows through subclass hooks and
 * reports row clicks. View types accepted by isLoadMoreType get a view holder inflated from
 * getLayoutId(viewType) and filled by bindItem, while creating any other type is passed to the
 * base class.
 */
package com.lormenia.zaodaifu.widget.loadmore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 分页自动加载的adapter基类
 */

public abstract class LoadMoreAdapter<T> extends LoadMoreCallbacks<T>{

  private OnItemClickListener itemClickListener;

  public LoadMoreAdapter(Context context, List<T> list, boolean bmore) {
    super(context, list, bmore);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createItemViewHolder(parent, viewType);
  }

  @Override
  public LoadMoreViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
   if (isLoadMoreType(viewType)) {
     return LoadMoreViewHolder.inflate(context, getLayoutId(viewType), parent);
   } else {
     return super.createItemViewHolder(parent, viewType);
   }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    final int type = getItemViewType(position);
    // Only accepted types are bound and made clickable; other view types are left untouched by
    // this method.
    if (isLoadMoreType(type)){
      bindItem((LoadMoreViewHolder) holder, list.get(position), position);
      // The listener field is read at click time, so a listener set after binding still fires; the
      // position used is the one captured at bind.
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (itemClickListener != null) {
            itemClickListener.onItemClick(v, list.get(position), position);
          }
        }
      });
    }
  }

  protected abstract int getLayoutId(int viewType);

  protected abstract void bindItem(LoadMoreViewHolder holder, T data, int position);

  public interface OnItemClickListener {
    void onItemClick(View view, Object data, int adapterPosition);
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    itemClickListener = listener;
  }
}
