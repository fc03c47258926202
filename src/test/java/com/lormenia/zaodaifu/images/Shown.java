package com.lormenia.zaodaifu.images;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

/** What Glide has put in an image view. */
public final class Shown {

    /** The bitmap Glide loaded into the view (after the cross-fade from a placeholder; unwrapped from Glide's SquaringDrawable), or null. */
    public static Bitmap bitmap(ImageView view) {
        Drawable d = view.getDrawable();
        if (d instanceof TransitionDrawable) {
            d = ((TransitionDrawable) d).getDrawable(1);
        }
        d = d == null ? null : d.getCurrent();
        return d instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) d).getBitmap() : null;
    }
}
