/*
 * Pager adapter for full-screen preview. Each page inflates the gallery item layout, passes
 * urls[position] and a default drawable for its ImagePreviewView, and closes the host activity
 * when the image is tapped. Pages are added to and removed from the container directly, and the
 * inflated view itself serves as the page key.
 */
package com.garrenia.imagepicker.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.garrenia.imagepicker.R;
import com.garrenia.imagepicker.widget.ImagePreviewView;

public class PreviewPagerAdapter extends PagerAdapter {
    private String[] urls;
    private View.OnClickListener clickListener;
    private Context context;

    public PreviewPagerAdapter(Context context, String[] urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.imagepicker_item_gallery, container, false);
        ImagePreviewView imageView = (ImagePreviewView) view.findViewById(R.id.item_preview_iv);
        Glide
                .with(context)
                .load(urls[position])
                .placeholder(R.drawable.ic_default_image)
                .into(imageView);
        imageView.setOnClickListener(getClickListener());

        container.addView(view);

        return view;
    }

    /**
     * One listener is created lazily and shared by all pages. It casts context to
     * AppCompatActivity, so the adapter must be built with such an activity, or a tap throws
     * ClassCastException.
     */
    private View.OnClickListener getClickListener() {
        if (clickListener == null) {
            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AppCompatActivity) context).finish();
                }
            };
        }
        return clickListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True only for the view that instantiateItem returned, because that view is itself the
        // key object.
        return view == object;
    }

}
