package com.lormenia.zaodaifu.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lormenia.zaodaifu.R;

/**
 * A small dialog with a spinner and a line of text; showError swaps the spinner for an error text.
 */
public class LoadingDialog extends Dialog {

    private ProgressBar progressBar;
    private TextView textTv;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        progressBar = (ProgressBar) findViewById(R.id.loading_progress_bar);
        textTv = (TextView) findViewById(R.id.loading_text_tv);
    }

    public void showError() {
        progressBar.setVisibility(View.GONE);
        textTv.setText(R.string.loading_error);
        if (!isShowing()) {
            show();
        }
    }
}
