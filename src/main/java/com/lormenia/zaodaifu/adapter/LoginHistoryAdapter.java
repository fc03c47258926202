package com.lormenia.zaodaifu.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Drop-down of the phone numbers used at earlier logins, for the phone AutoCompleteTextView.
 * The id the screens pass names the field the list belongs to; the rows use the platform's
 * one-line drop-down item.
 */
public class LoginHistoryAdapter extends ArrayAdapter<String> {

    public LoginHistoryAdapter(Context context, int fieldId) {
        super(context, android.R.layout.simple_dropdown_item_1line);
    }
}
