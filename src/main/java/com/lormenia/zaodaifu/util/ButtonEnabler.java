/*
 * bind attaches one shared TextWatcher to all given inputs and records it per input, so
 * unbindInputs can later remove exactly that watcher; each text change re-checks every input in
 * the group.
 */
package com.lormenia.zaodaifu.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps a button enabled only while every bound input holds text.
 */
public class ButtonEnabler {

    /**
     * One entry per input; a later bind for the same input overwrites its entry.
     */
    private final Map<TextView, TextWatcher> watchers = new HashMap<>();

    public void bind(final Button button, final TextView... inputs) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButton(button, inputs);
            }
        };
        for (TextView input : inputs) {
            input.addTextChangedListener(watcher);
            watchers.put(input, watcher);
        }
        // Sets the state at once, so a button bound to empty fields starts disabled before any
        // typing.
        updateButton(button, inputs);
    }

    public void unbindInputs(TextView... inputs) {
        for (TextView input : inputs) {
            // Inputs never bound give null and are skipped.
            TextWatcher watcher = watchers.remove(input);
            if (watcher != null) {
                input.removeTextChangedListener(watcher);
            }
        }
    }

    private void updateButton(Button button, TextView[] inputs) {
        for (TextView input : inputs) {
            // Stops at the first empty input, e.g. fields "a" and "" disable the button; with no
            // inputs the loop is skipped and the button is enabled.
            if (TextUtils.isEmpty(input.getText())) {
                button.setEnabled(false);
                return;
            }
        }
        button.setEnabled(true);
    }
}
