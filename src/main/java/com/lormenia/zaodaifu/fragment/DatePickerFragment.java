/*
 * Shows a holo-light date picker dialog that opens on today's date and hands the chosen date, as a
 * Calendar, to a registered DateCallback. The button labels are replaced with app strings in the
 * show listener, because AlertDialog buttons only exist after the dialog is shown. If no callback
 * is set before the user confirms, the choice is dropped.
 */
package com.lormenia.zaodaifu.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.lormenia.zaodaifu.R;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private DateCallback listener;
    /**
     * The same instance is reused for every selection and passed to every callback, so a receiver
     * that keeps the reference sees later picks overwrite it.
     */
    private Calendar calendar = Calendar.getInstance();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This separate instance only supplies the starting date, so the picker always opens on
        // today rather than on the previous selection.
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog dialog = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_LIGHT, this, year, month, day);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.positive);
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.negative);
            }
        });
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // month is zero-based, as DatePickerDialog passes it, which matches Calendar.set.
        // The time-of-day fields keep the values from when this fragment was created.
        calendar.set(year, month, dayOfMonth);
        if (listener != null) {
            listener.onDateSelected(calendar);
        }
    }

    public void setCallback(DateCallback listener) {
        this.listener = listener;
    }

    /**
     * The listener field holds this type raw and always passes a Calendar. Implement it as
     * DateCallback<Calendar>, because any other T fails with a ClassCastException when
     * onDateSelected is called.
     */
    public interface DateCallback<T> {
        void onDateSelected(T t);
    }
}
