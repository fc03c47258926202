package com.lormenia.zaodaifu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import java.util.ArrayList;
import java.util.List;

/** What the screens show and start, for every area's tests: texts, list rows, dialogs, started screens. */
public final class Screens {

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The first view under root showing exactly this text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lays the list out on a tall screen so every row is bound; its child views, in order. */
    public static List<View> rows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) rows.add(rv.getChildAt(i));
        return rows;
    }

    /** The laid-out rows holding a view with this id (leaving out headers and load-more rows). */
    public static List<View> rows(RecyclerView rv, int idInRow) {
        List<View> rows = new ArrayList<>();
        for (View row : rows(rv)) if (row.findViewById(idInRow) != null) rows.add(row);
        return rows;
    }

    /** The fragment (or dialog) of this class shown by the manager, once it is there with its view. */
    public static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        List<Fragment> found = new ArrayList<>();
        TestBackend.await(() -> {
            for (Fragment f : fm.getFragments()) if (type.isInstance(f) && f.getView() != null) found.add(f);
            return !found.isEmpty();
        });
        return type.cast(found.get(0));
    }

    /** The next screen this activity (or one of its fragments) started of that class, or null. */
    public static Intent started(Activity activity, Class<?> screen) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** Waits (idling the main looper) until this activity has started a screen of that class. */
    public static Intent awaitStarted(Activity activity, Class<?> screen) {
        Intent[] found = new Intent[1];
        TestBackend.await(() -> (found[0] = started(activity, screen)) != null);
        return found[0];
    }

    /** The bitmap Glide loaded into the view (after the cross-fade from a placeholder; unwrapped from Glide's SquaringDrawable), or null. */
    public static Bitmap bitmap(ImageView view) {
        Drawable d = view.getDrawable();
        if (d instanceof TransitionDrawable) {
            d = ((TransitionDrawable) d).getDrawable(1);
        }
        d = d == null ? null : d.getCurrent();
        return d instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) d).getBitmap() : null;
    }
}
