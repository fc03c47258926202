package com.lormenia.zaodaifu.templates;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.TestBackend;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

/** Finding what the screens of this area show: dialogs, list rows, texts. */
final class Screens {

    /** The fragment of this class shown by the manager (or its children), once it is there. */
    static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        List<Fragment> found = new ArrayList<>();
        TestBackend.await(() -> {
            for (Fragment f : fm.getFragments()) if (type.isInstance(f) && f.getView() != null) found.add(f);
            return !found.isEmpty();
        });
        return type.cast(found.get(0));
    }

    /** Lays the list out on a tall screen and returns the rows holding this id. */
    static List<View> rows(RecyclerView rv, int idInRow) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAt(i).findViewById(idInRow) != null) rows.add(rv.getChildAt(i));
        }
        return rows;
    }

    /** The texts of this id in the list's rows. */
    static List<String> texts(RecyclerView rv, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(rv, id)) texts.add(((TextView) row.findViewById(id)).getText().toString());
        return texts;
    }

    /** The medicines a grid of item_recycler_rp cells shows, each as "name dosage". */
    static List<String> medicines(RecyclerView rv) {
        List<String> shown = new ArrayList<>();
        for (View cell : rows(rv, R.id.item_dosage_tv)) shown.add(text(cell, R.id.item_title_tv) + " " + text(cell, R.id.item_dosage_tv));
        return shown;
    }

    /** The row of the list whose view with this id shows this text (null when none does). */
    static View row(RecyclerView rv, int id, String text) {
        for (View row : rows(rv, id)) if (text.equals(((TextView) row.findViewById(id)).getText().toString())) return row;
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

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view under root showing exactly this text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
