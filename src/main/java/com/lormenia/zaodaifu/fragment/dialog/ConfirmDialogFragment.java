/*
 * A dialog with a title, an optional message and two buttons whose texts and click listeners are
 * set by the caller before it is shown. Each button runs its listener, if one is set, and then
 * dismisses, so a listener does not need to close the dialog. The fields are read only in
 * convertView, so setters called after the view is built do not change what is shown.
 */
package com.lormenia.zaodaifu.fragment.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.widget.dialog.BaseDialogFragment;
import com.lormenia.zaodaifu.widget.dialog.ViewHolder;

public class ConfirmDialogFragment extends BaseDialogFragment {

    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private OnConfirmClickListener positiveListener;
    private OnCancelClickListener negativeListener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setOutCancel(true);
        setMargin(50);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_confirm;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseDialogFragment dialog) {
        TextView titleTv = holder.getView(R.id.dialog_title_tv);
        TextView messageTv = holder.getView(R.id.dialog_message_tv);
        TextView negativeTv = holder.getView(R.id.dialog_negative_tv);
        TextView positiveTv = holder.getView(R.id.dialog_positive_tv);

        // Null or empty strings leave whatever text the layout defines for that view.
        if (!TextUtils.isEmpty(title)) titleTv.setText(title);
        if (!TextUtils.isEmpty(message)) {
            // The message view is made visible only when there is a message; otherwise it keeps
            // its layout visibility.
            messageTv.setText(message);
            messageTv.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(negativeText)) negativeTv.setText(negativeText);
        if (!TextUtils.isEmpty(positiveText)) positiveTv.setText(positiveText);

        negativeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onNegativeClick(v);
                }
                // Dismissal runs after the listener returns, so the listener still sees the dialog
                // as showing.
                dismiss();
            }
        });
        positiveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onPositiveClick(v);
                }
                dismiss();
            }
        });
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNegativeButton(String text, OnCancelClickListener listener) {
        this.negativeText = text;
        // A null listener keeps any listener already set instead of clearing it. Use
        // setNegativeListener(null) to clear it.
        if (listener != null) setNegativeListener(listener);
    }

    public void setPositiveButton(String text, OnConfirmClickListener listener) {
        this.positiveText = text;
        // As with the negative button, passing null here leaves an earlier positive listener in
        // place.
        if (listener != null) setPositiveListener(listener);
    }

    public void setNegativeListener(OnCancelClickListener listener) {
        this.negativeListener = listener;
    }

    public void setPositiveListener(OnConfirmClickListener listener) {
        this.positiveListener = listener;
    }

    /**
     * Both callbacks receive the clicked button's view.
     */
    public interface OnConfirmClickListener {
        void onPositiveClick(View view);
    }
    public interface OnCancelClickListener {
        void onNegativeClick(View view);
    }
}
