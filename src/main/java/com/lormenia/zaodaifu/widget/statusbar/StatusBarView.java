/*
 * Plain View with an empty init step.
 */
package com.lormenia.zaodaifu.widget.statusbar;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View {
    public StatusBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StatusBarView(Context context) {
        this(context, null);
        // Only this one-argument constructor sets black; the two-argument one, used for XML
        // inflation, keeps the layout's background.
        setBackgroundColor(Color.BLACK);
    }

    private void init() {

    }

}
