/*
 * Extends the platform KeyboardView to draw a keyboard, paint custom artwork over its delete and
 * cancel keys, and turn key presses into three callbacks. The constructor calls initAttributes,
 * which loads the icons and the keyboard layout, turns off key previews and registers this view as
 * its own action listener. onDraw lets the base class draw every key, then repaints only the
 * delete and cancel keys with a shared background drawable and their icons. onKey then sends
 * delete, cancel or character presses to the OnKeyboardListener set through setOnKeyboardListener.
 */
package com.lormenia.zaodaifu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.util.DensityUtil;

import java.util.List;

/**
 * Desc :自定义键盘
 */

public class CustomKeyboardView extends KeyboardView implements KeyboardView.OnKeyboardActionListener {

    private Context context;
    /**
     * Null until setOnKeyboardListener is called; onKey checks it on every branch, so presses made
     * before then are dropped.
     */
    private OnKeyboardListener keyListener;

    /**
     * Computed once from the first matching key that is drawn and reused on every later onDraw;
     * they are only recomputed while null or empty.
     */
    private Rect delBounds, packBounds;
    private Drawable delDrawable, packDrawable;
    private int delLabelColor, delHighlightColor;
    private Keyboard keyboard;

    public CustomKeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Reads the keyboard styleable from XML attributes; the array must be recycled, which
        // happens once the layout id has been read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.keyboard, defStyleAttr, 0);

        delLabelColor = ContextCompat.getColor(context, R.color.color_key_del);
        delDrawable = ContextCompat.getDrawable(context, R.drawable.ic_key_del);
        delHighlightColor = ContextCompat.getColor(context, R.color.color_key_del);

        packDrawable = ContextCompat.getDrawable(context, R.drawable.ic_key_pack_up);

        // A result of 0 means the keyboardLayout attribute was not given, so the keyboard_abc
        // layout is used instead.
        int keyboardId = ta.getResourceId(R.styleable.keyboard_keyboardLayout, 0);
        if (keyboardId != 0) {
            keyboard = new Keyboard(context, keyboardId);
        } else {
            keyboard = new Keyboard(context, R.xml.keyboard_abc);
        }

        ta.recycle();

        // Registering this view as the action listener is what routes the base class's key events
        // into onKey below; previews are turned off so no popup appears above a pressed key.
        setKeyboard(keyboard);
        setEnabled(true);
        setPreviewEnabled(false);
        setOnKeyboardActionListener(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The base class draws first so the custom backgrounds and icons below paint over its
        // default rendering of those keys.
        super.onDraw(canvas);

        List<Keyboard.Key> keys = getKeyboard().getKeys();
        for (Keyboard.Key key : keys) {
            // codes[0] is the key's primary code; every key that is not delete or cancel keeps
            // only the default drawing.
            if (key.codes[0] == Keyboard.KEYCODE_DELETE) {
                drawKeyBackground(key, canvas, R.drawable.btn_key_del_bg);
                drawDelIcon(key, canvas);
            } else if (key.codes[0] == Keyboard.KEYCODE_CANCEL) {
                drawKeyBackground(key, canvas, R.drawable.btn_key_del_bg);
                drawPackIcon(key, canvas);
            }
        }
    }

    /**
     * Loads the drawable afresh on each call and shifts it 10dp down at both top and bottom, so it
     * keeps the key's height. Applying the key's current drawable state lets a state-list
     * background show the pressed look.
     */
    private void drawKeyBackground(Keyboard.Key key, Canvas canvas, @DrawableRes int id) {
        Drawable keyBackground = ContextCompat.getDrawable(context, id);
        keyBackground.setBounds(key.x, key.y + DensityUtil.dp2px(context, 10.0F), key.x + key.width,
                key.y + key.height + DensityUtil.dp2px(context, 10.0F));
        keyBackground.setState(key.getCurrentDrawableState());
        keyBackground.draw(canvas);
    }

    /**
     * Fits the icon inside the key while keeping its aspect ratio, then centres it and moves it
     * 10dp down to match the shifted background. For example, with a 120x60 icon and a 100x40 key,
     * the width is capped to 100 and the height becomes 50; the height still exceeds 40, so it
     * becomes 40 and the width becomes 120*40/60 = 80, and left = key.x + 10.
     */
    private void drawPackIcon(Keyboard.Key key, Canvas canvas) {
        if (packDrawable == null) return;
        if (packBounds == null || packBounds.isEmpty()) {
            int intrinsicWidth = packDrawable.getIntrinsicWidth();
            int intrinsicHeight = packDrawable.getIntrinsicHeight();
            int width, height;
            // 避免图标过大
            if (intrinsicWidth > key.width) {
                width = key.width;
                height = width * intrinsicHeight / intrinsicWidth;
            } else {
                width = intrinsicWidth;
                height = intrinsicHeight;
            }
            if (height > key.height) {
                height = key.height;
                width = intrinsicWidth * height / intrinsicHeight;
            }
            int left = key.x + (key.width - width) / 2;
            int top = key.y + (key.height - height) / 2 + DensityUtil.dp2px(context, 10.0F);
            packBounds = new Rect(left, top, left + width, top + height);
        }
        // The computed rect can itself be empty, for example when the drawable reports -1 for its
        // intrinsic size: width and height stay -1, right ends up less than left, and nothing is
        // drawn.
        if (packBounds == null || packBounds.isEmpty()) return;
        packDrawable.setBounds(packBounds.left, packBounds.top, packBounds.right, packBounds.bottom);
        packDrawable.draw(canvas);
    }

    /**
     * Uses the same fit, centre and 10dp-offset arithmetic as drawPackIcon, but caches the result
     * in delBounds for the delete key.
     */
    private void drawDelIcon(Keyboard.Key key, Canvas canvas) {
        if (delDrawable == null) return;
        if (delBounds == null || delBounds.isEmpty()) {
            int intrinsicWidth = delDrawable.getIntrinsicWidth();
            int intrinsicHeight = delDrawable.getIntrinsicHeight();
            int width, height;
            // 避免删除图标过大
            if (intrinsicWidth > key.width) {
                width = key.width;
                height = width * intrinsicHeight / intrinsicWidth;
            } else {
                width = intrinsicWidth;
                height = intrinsicHeight;
            }
            if (height > key.height) {
                height = key.height;
                width = intrinsicWidth * height / intrinsicHeight;
            }
            int left = key.x + (key.width - width) / 2;
            int top = key.y + (key.height - height) / 2 + DensityUtil.dp2px(context, 10.0F);
            delBounds = new Rect(left, top, left + width, top + height);
        }
        if (delBounds == null || delBounds.isEmpty()) return;
        delDrawable.setBounds(delBounds.left, delBounds.top, delBounds.right, delBounds.bottom);
        delDrawable.draw(canvas);
    }

    /**
     * These callbacks are required by OnKeyboardActionListener; only onKey does any work.
     */
    @Override
    public void onPress(int primaryCode) {

    }

    @Override
    public void onRelease(int primaryCode) {

    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // Keyboard.KEYCODE_DELETE and KEYCODE_CANCEL are matched here, the same codes that onDraw
        // gives custom artwork.
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            if (keyListener != null) {
                keyListener.onDeleteKey();
            }
        } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            if (keyListener != null) {
                keyListener.onHideKey();
            }
        } else {
            if (keyListener != null) {
                // Every other code is cast to a single char and upper-cased; for example, code 97
                // becomes "a" and is sent as "A".
                keyListener.onCharKey(Character.toString((char) primaryCode).toUpperCase());
            }
        }
    }

    @Override
    public void onText(CharSequence text) {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

    }

    public void setOnKeyboardListener(OnKeyboardListener listener) {
        keyListener = listener;
    }

    public interface OnKeyboardListener {
        void onDeleteKey();

        void onCharKey(String key);

        void onHideKey();
    }
}
