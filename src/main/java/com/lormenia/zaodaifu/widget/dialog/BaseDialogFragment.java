/*
 * Base for dialog fragments. onCreate sets the no-title style. onCreateView inflates the layout
 * from getLayoutId, wraps it in a ViewHolder and passes it to convertView, which by default
 * forwards to the Callback if one is set. onStart applies the window settings the setters stored:
 * outside-touch cancel, transparent background, dim, bottom gravity, width and animation. The
 * setters only write fields, so each takes effect at the next onStart.
 */
package com.lormenia.zaodaifu.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 对话框基类：布局由getLayoutId给出，onCreateView里绑定（子类覆盖convertView，或用setCallback），
 * 窗口的位置、宽度、动画和外部点击在onStart里生效。
 */
public abstract class BaseDialogFragment extends DialogFragment {

    private int margin;
    private boolean showBottom;
    /**
     * An outside touch closes the dialog unless this is set to false.
     */
    private boolean outCancel = true;
    @StyleRes
    private int animStyle;
    private Callback callback;

    public abstract int getLayoutId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // A subclass that overrides convertView drops the Callback forwarding unless it calls
        // super.
        convertView(new ViewHolder(view), this);
        return view;
    }

    public void convertView(ViewHolder holder, BaseDialogFragment dialog) {
        if (callback != null) {
            callback.onBind(holder, dialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is shown without a dialog, and then no window
        // settings apply.
        if (getDialog() == null) return;
        getDialog().setCanceledOnTouchOutside(outCancel);
        Window window = getDialog().getWindow();
        if (window == null) return;
        // A transparent window background lets the layout's own shape and corners show instead of
        // the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.5f;
        if (showBottom) {
            params.gravity = Gravity.BOTTOM;
        }
        if (margin > 0) {
            float density = getResources().getDisplayMetrics().density;
            // Each side's margin is converted from dp and rounded. With margin 20 on a 1080 px
            // screen at density 3, each side is 60 px and the width is 960 px.
            params.width = getResources().getDisplayMetrics().widthPixels - 2 * (int) (margin * density + 0.5f);
        } else {
            // With no margin, the window spans the full screen width.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (animStyle != 0) {
            window.setWindowAnimations(animStyle);
        }
        window.setAttributes(params);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Left and right margin of the window, in dp.
     */
    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
    }

    public void setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
    }

    public void setAnimStyle(@StyleRes int animStyle) {
        this.animStyle = animStyle;
    }

    public void show(FragmentManager manager) {
        show(manager, getClass().getSimpleName());
    }

    public interface Callback {
        void onBind(ViewHolder holder, BaseDialogFragment dialog);
    }
}
