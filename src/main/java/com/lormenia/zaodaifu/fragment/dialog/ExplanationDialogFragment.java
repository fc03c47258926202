/*
 * A bottom-anchored dialog for a free-text supplementary note, prefilled from the "explanation"
 * argument, that passes the confirmed text to an ExplanationListener. Text longer than 100
 * characters is refused with a toast and the dialog stays open; otherwise the dialog closes. The
 * close button only dismisses, and dismiss hides the soft keyboard first.
 */
package com.lormenia.zaodaifu.fragment.dialog;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.util.KeyboardUtils;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.widget.dialog.BaseDialogFragment;
import com.lormenia.zaodaifu.widget.dialog.ViewHolder;

public class ExplanationDialogFragment extends BaseDialogFragment {

    private ExplanationListener listener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setShowBottom(true);
        setOutCancel(true);
        setAnimStyle(R.style.EnterExitAnimation);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_explanation;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialogFragment dialog) {
        holder.setOnClickListener(R.id.dialog_close_tv, new View.OnClickListener() {
            @Override public void onClick(View v) {
                ExplanationDialogFragment.this.dismiss();
            }
        });
        holder.setText(R.id.dialog_title_tv, "补充说明");
        final AppCompatEditText inputEt = holder.getView(R.id.dialog_input_et);
        if (getArguments() != null) {
            String explanation = getArguments().getString("explanation", "");
            inputEt.setText(explanation);
        }
        TextView menuTv = holder.getView(R.id.dialog_menu_tv);
        menuTv.setText("确定");
        menuTv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null) {
                    String explanation = inputEt.getText().toString();
                    // length counts UTF-16 units, so 100 Chinese characters pass and 101 fail,
                    // while a character outside the Basic Multilingual Plane counts as two.
                    if (explanation.length() > 100) {
                        ToastUtils.showShort("字数不得超过100！");
                        // The return skips the dismiss below, so the user can shorten the text.
                        return;
                    } else {
                        // Empty text is accepted and passed on as an empty string.
                        listener.onExplanationConfirmed(explanation);
                    }
                }
                // Dismisses when the text was accepted or there is no listener; text rejected as
                // too long stays open for correcting.
                ExplanationDialogFragment.this.dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // The guard covers a dismiss before the view exists or after it is gone.
        if (getView() != null) {
            KeyboardUtils.hideKeyboard(getView().findFocus());
        }
        super.dismiss();
    }

    public void setListener(ExplanationListener listener) {
        this.listener = listener;
    }

    public interface ExplanationListener {
        void onExplanationConfirmed(String explanation);
    }
}
