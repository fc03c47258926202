/*
 * Paints the source through a clamped BitmapShader as an anti-aliased filled circle on a square
 * bitmap whose side is the shorter edge. The result is taken from, and handed back to, Glide's
 * bitmap pool.
 */
package com.lormenia.zaodaifu.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * Crops the loaded bitmap to a centred circle (for avatars).
 */
public class CropCircleTransformation implements Transformation<Bitmap> {

    private final BitmapPool bitmapPool;

    public CropCircleTransformation(Context context) {
        this.bitmapPool = Glide.get(context).getBitmapPool();
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        // For example, a 400x300 source gives a 300x300 square.
        int size = Math.min(source.getWidth(), source.getHeight());

        Bitmap bitmap = bitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        // The pool gives null when it holds no bitmap of that size and config, so a new one is
        // allocated.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // This centres the square: 400x300 shifts by -50 in x and 0 in y, and 301x300 shifts by
        // -0.5 in x.
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
        float radius = size / 2f;
        new Canvas(bitmap).drawCircle(radius, radius, radius, paint);

        // The result is wrapped so that Glide can later return the bitmap to this same pool.
        return BitmapResource.obtain(bitmap, bitmapPool);
    }

    @Override
    public String getId() {
        // Glide puts this id into its cache key; every instance returns the same id, so they share
        // cached results.
        return "CropCircleTransformation()";
    }
}
