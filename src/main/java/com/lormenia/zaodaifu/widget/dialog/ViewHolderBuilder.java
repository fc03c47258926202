/*
 * Fluent builder for one-off dialogs. Each setter writes straight into the single LayoutDialog
 * created with the builder and returns the builder. show passes that dialog to the fragment
 * manager, tagged with its class's simple name. One builder wraps one dialog instance, so showing
 * it again reuses the same fragment.
 */
package com.lormenia.zaodaifu.widget.dialog;

import android.support.annotation.LayoutRes;
import android.support.annotation.StyleRes;
import android.support.v4.app.FragmentManager;

/**
 * 用一个布局直接弹出对话框：ViewHolderBuilder.create().setLayoutRes(..).setCallback(..).show(fm)
 */
public class ViewHolderBuilder {

    private final LayoutDialog dialog = new LayoutDialog();

    public static ViewHolderBuilder create() {
        return new ViewHolderBuilder();
    }

    public ViewHolderBuilder setLayoutRes(@LayoutRes int layoutId) {
        dialog.layoutId = layoutId;
        return this;
    }

    public ViewHolderBuilder setCallback(BaseDialogFragment.Callback callback) {
        dialog.setCallback(callback);
        return this;
    }

    public ViewHolderBuilder setCancelableOutside(boolean cancelable) {
        dialog.setOutCancel(cancelable);
        return this;
    }

    public ViewHolderBuilder setAnimStyle(@StyleRes int animStyle) {
        dialog.setAnimStyle(animStyle);
        return this;
    }

    public ViewHolderBuilder setMargin(int margin) {
        dialog.setMargin(margin);
        return this;
    }

    public void show(FragmentManager manager) {
        dialog.show(manager);
    }

    /**
     * The dialog the builder shows: its layout is the one given to setLayoutRes.
     */
    public static class LayoutDialog extends BaseDialogFragment {
        /**
         * Written only by setLayoutRes. onCreateView inflates the id stored here.
         */
        private int layoutId;

        @Override
        public int getLayoutId() {
            return layoutId;
        }
    }
}
