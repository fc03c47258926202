package com.lormenia.zaodaifu.templates;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.Screens;
import com.lormenia.zaodaifu.TestBackend;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

/** Reading and tapping the lists and medicine grids of this area. */
final class Lists {

    /** The texts of this id in the list's rows. */
    static List<String> texts(RecyclerView rv, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : Screens.rows(rv, id)) texts.add(((TextView) row.findViewById(id)).getText().toString());
        return texts;
    }

    /** The medicines a grid of item_recycler_rp cells shows, each as "name dosage". */
    static List<String> medicines(RecyclerView rv) {
        List<String> shown = new ArrayList<>();
        for (View cell : Screens.rows(rv, R.id.item_dosage_tv)) shown.add(Screens.text(cell, R.id.item_title_tv) + " " + Screens.text(cell, R.id.item_dosage_tv));
        return shown;
    }

    /** The row of the list whose view with this id shows this text (null when none does). */
    static View row(RecyclerView rv, int id, String text) {
        for (View row : Screens.rows(rv, id)) if (text.equals(((TextView) row.findViewById(id)).getText().toString())) return row;
        return null;
    }

    /** Taps the row showing this text once the list shows it. */
    static void tap(RecyclerView rv, int id, String text) {
        TestBackend.await(() -> row(rv, id, text) != null);
        TestBackend.click(row(rv, id, text));
    }

    /** Backend medicine lines as the grids show them: "name dosage+units". */
    static List<String> lines(List<Store.Line> lines) {
        List<String> out = new ArrayList<>();
        for (Store.Line l : lines) out.add(l.medicine_name + " " + l.dosage + l.dosage_units);
        return out;
    }
}
