/*
 * Variant of LoadMoreAdapter in which every data row reports one item type and uses one layout.
 * getLayoutId takes no view type and bindItem has an empty default, so a subclass overrides only
 * the hooks it needs. Click handling matches the other adapter, with the listener built in a
 * separate method.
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

public abstract class LoadMoreAdapter2<T> extends LoadMoreCallbacks<T>{

  private OnItemClickListener itemClickListener;

  public LoadMoreAdapter2(Context context, List<T> list, boolean bmore) {
    super(context, list, bmore);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createItemViewHolder(parent, viewType);
  }

  @Override
  public LoadMoreViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
   if (isLoadMoreType(viewType)) {
     return LoadMoreViewHolder.inflate(context, getLayoutId(), parent);
   } else {
     return super.createItemViewHolder(parent, viewType);
   }
  }

  @Override
  protected int getItemType(int position, T data) {
    // Every row gets this same type regardless of its position or data.
    return 10001;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    final int type = getItemViewType(position);
    if (isLoadMoreType(type)){
      bindItem((LoadMoreViewHolder) holder, list.get(position), position);
      holder.itemView.setOnClickListener(createClickListener(position));
    }
  }

  /**
   * The listener keeps the bind-time position and looks the item up in list only when clicked.
   */
  private View.OnClickListener createClickListener(final int position) {
    return new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (itemClickListener != null) {
          itemClickListener.onItemClick(v, list.get(position), position);
        }
      }
    };
  }

  /**
   * Unless a subclass overrides it, this 0 is the layout id handed to inflate for every accepted
   * row.
   */
  protected int getLayoutId() {
    return 0;
  }

  protected void bindItem(LoadMoreViewHolder holder, T data, int position) {
  }

  public interface OnItemClickListener {
    void onItemClick(View view, Object data, int adapterPosition);
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    itemClickListener = listener;
  }
}
