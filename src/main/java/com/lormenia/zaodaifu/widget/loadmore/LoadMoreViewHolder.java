/*
 * RecyclerView view holder that wraps a row view and caches its child views by id for repeated
 * lookups. Instances come only from inflate or of, since the constructor is private.
 */
package com.lormenia.zaodaifu.widget.loadmore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * ViewHolder for loadmore
 */

public class LoadMoreViewHolder extends RecyclerView.ViewHolder{

  private View rootView;
  private SparseArray<View> views;

  private LoadMoreViewHolder(View rootView) {
    super(rootView);
    this.rootView = rootView;
    views = new SparseArray<>();
  }

  public static LoadMoreViewHolder inflate(Context context, int layoutId, ViewGroup parent){
    // Passing parent with attachToRoot false gives the layout its parent's layout params while
    // leaving attachment to RecyclerView.
    View view  = LayoutInflater.from(context).inflate(layoutId, parent, false);
    return new LoadMoreViewHolder(view);
  }

  public static LoadMoreViewHolder of(View view){
    return new LoadMoreViewHolder(view);
  }

  @SuppressWarnings("unchecked")
  public <T extends View> T getView(int viewId) {
    View view = views.get(viewId);
    // findViewById runs once per id; a missing view is stored as null, which reads as absent, so
    // it is searched again on each call.
    if (view == null) {
      view = rootView.findViewById(viewId);
      views.put(viewId, view);
    }
    return (T) view;
  }


  public void setText(int viewId, String text){
    TextView textView = getView(viewId);
    textView.setText(text);
  }

  public void setOnClickListener(int viewId, View.OnClickListener clickListener){
    getView(viewId).setOnClickListener(clickListener);
  }
}
