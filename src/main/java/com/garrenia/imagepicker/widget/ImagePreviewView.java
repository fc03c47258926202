/*
 * Full-screen image view of a preview page. It shows the whole picture centred and scaled to fit
 * the page, whatever the picture's size or shape.
 */
package com.garrenia.imagepicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImagePreviewView extends ImageView {

    public ImagePreviewView(Context context) {
        this(context, null);
    }

    public ImagePreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImagePreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
