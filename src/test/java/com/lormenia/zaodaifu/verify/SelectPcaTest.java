/*
 * Robolectric test of SelectPcaActivity: a caller starts it with a callback, the province, city
 * and area lists are tapped through by shown name, and the callback must receive all three picks
 * while the picker finishes. Going back from the city list returns to the provinces without
 * calling back. The verification test also uses tapRows to fill an address.
 */
package com.lormenia.zaodaifu.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.TestBackend;
import com.lormenia.zaodaifu.ui.main.SelectPcaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The region picker: province, city and area lists from assets/pca_code.json. */
@RunWith(RobolectricTestRunner.class)
public class SelectPcaTest {

    /** Taps, in the list on screen, the row showing each name in turn. */
    static void tapRows(Activity picker, String... names) {
        for (String name : names) {
            // Idling first lets the list change caused by the previous tap take effect.
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = picker.findViewById(R.id.recyclerView);
            // The list is laid out 4000 px tall so the target row is bound without scrolling; a
            // name placed lower than that would not be found.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            View row = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView tv = list.getChildAt(i).findViewById(R.id.item_tv);
                // Names are matched in full; if several rows match, the last one is tapped.
                if (tv != null && name.equals(tv.getText().toString())) {
                    row = list.getChildAt(i);
                }
            }
            TestBackend.click(row);
        }
    }

    @Test
    public void provinceCityAndAreaPickedThroughTheThreeListsGoBackToTheCaller() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> picked = new ArrayList<>();
        SelectPcaActivity.start(caller, (province, city, area) -> {
            picked.add(province.getName() + "/" + city.getName() + "/" + area.getName());
            picked.add(area.getCode());
        });
        SelectPcaActivity picker = Robolectric.buildActivity(SelectPcaActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        tapRows(picker, "浙江省");
        // Backing out of the city list after 浙江省 must not reach the callback, since the first
        // recorded entry has to be the 江苏省 path.
        picker.onBackPressed();
        tapRows(picker, "江苏省", "苏州市", "吴中区");

        assertEquals("江苏省/苏州市/吴中区", picked.get(0));
        // The callback also receives the area's code from the data.
        assertEquals("320506", picked.get(1));
        assertTrue(picker.isFinishing());
    }
}
