/*
 * A horizontal row holding one single-line EditText, built in code with a rounded background, that
 * takes the row's free width. Its TextWatcher forwards the whole current text as a String on every
 * change, including changes made by setText. The listener field is read at each change, so it can
 * be set or replaced at any time. While it is null, changes are dropped.
 */
package com.lormenia.zaodaifu.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 搜索框：每次文字变化都回调一次当前文字
 */
public class SearchViewLayout extends LinearLayout {

    private EditText editText;
    private OnTextChangedListener textChangedListener;

    public SearchViewLayout(Context context) {
        this(context, null);
    }

    public SearchViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts the dp sizes below to pixels. At density 2 the corner radius is 32 px and the
        // padding is 20 px by 10 px.
        float density = context.getResources().getDisplayMetrics().density;

        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#FFF2F2F2"));
        background.setCornerRadius(16 * density);

        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setTextSize(14);
        editText.setBackground(background);
        int padding = (int) (10 * density);
        editText.setPadding(padding, padding / 2, padding, padding / 2);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textChangedListener != null) {
                    textChangedListener.onTextChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Width 0 with weight 1 gives the EditText all the horizontal room left by other children.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setHintText(String hint) {
        editText.setHint(hint);
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        textChangedListener = listener;
    }

    public interface OnTextChangedListener {
        void onTextChanged(String text);
    }
}
