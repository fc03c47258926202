/*
 * Robolectric tests of picking a template or a past prescription in PrescriptionUsedActivity, and
 * of what comes back to the caller. The first and last tests rely on store records under fixed
 * keys (a fixed doctor mobile, template 7001, patient 3001 and order 5001); the middle test builds
 * its own doctor, eight templates and an order. The online test follows the whole path: the
 * pharmacy dialog, the template screen opened with the medicine state as an extra, the preview
 * dialog, the quote, and the result handed back into the online prescription.
 * checkedWhileScrolling lays a list out small and scrolls it, so rows whose views get reused can
 * be checked for a tick that follows the view instead of the item.
 */
package com.lormenia.zaodaifu.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.Screens;
import com.lormenia.zaodaifu.TestBackend;
import com.lormenia.zaodaifu.fragment.TemplateListFragment;
import com.lormenia.zaodaifu.fragment.TemplateUsedFragment;
import com.lormenia.zaodaifu.fragment.dialog.PrescriptionTemplateDialog;
import com.lormenia.zaodaifu.fragment.dialog.SelectPharmacyDialog;
import com.lormenia.zaodaifu.model.Medicine;
import com.lormenia.zaodaifu.ui.prescription.PrescriptionOnlineActivity;
import com.lormenia.zaodaifu.ui.prescription.PrescriptionUsedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import backend.Store;

/** "Use a template" from an online prescription: a custom template previewed and quoted, a past prescription used, the chosen row checked. */
@RunWith(RobolectricTestRunner.class)
public class UseTemplateTest {

    @Test
    public void previewedTemplateFillsTheOnlinePrescription() {
        TestBackend.signIn("13800000001");
        // The expected medicine lines come from the store itself, so the test does not hard-code
        // the template's contents.
        List<String> expected = Lists.lines(TestBackend.store().templates.get("7001").prescription); // 四君子汤
        PrescriptionOnlineActivity online = Robolectric.buildActivity(PrescriptionOnlineActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrescriptionOnlineActivity.class).putExtra("patientId", "3001")).setup().get();

        TestBackend.click(online.findViewById(R.id.prescription_online_template_tv)); // 模板处方单
        SelectPharmacyDialog pharmacies = Screens.fragment(online.getSupportFragmentManager(), SelectPharmacyDialog.class);
        // Choosing a pharmacy is what starts the template screen; the pharmacy's name appears
        // later on the prescription row.
        Lists.tap(pharmacies.getView().findViewById(R.id.dialog_classify_rv), R.id.item_title_tv, "同仁堂药房（王府井店）");
        Intent use = shadowOf(online).getNextStartedActivity();
        assertEquals(PrescriptionUsedActivity.class.getName(), use.getComponent().getClassName());
        // The template screen receives the medicine state through the medicine_state extra.
        assertEquals("中药饮片", use.getStringExtra("medicine_state"));

        PrescriptionUsedActivity used = Robolectric.buildActivity(PrescriptionUsedActivity.class, use).setup().get();
        TemplateListFragment templates = Screens.fragment(used.getSupportFragmentManager(), TemplateListFragment.class);
        RecyclerView list = templates.getView().findViewById(R.id.recyclerView);
        // Templates load from the backend, so the row is awaited before its details link is
        // tapped.
        TestBackend.await(() -> Lists.row(list, R.id.item_title_tv, "四君子汤") != null);
        TestBackend.click(Lists.row(list, R.id.item_title_tv, "四君子汤").findViewById(R.id.item_details_tv)); // 详情
        // The preview is a child fragment of the template list fragment, not of the activity.
        PrescriptionTemplateDialog preview = Screens.fragment(templates.getChildFragmentManager(), PrescriptionTemplateDialog.class);
        assertEquals("四君子汤", Screens.text(preview.getView(), R.id.dialog_title_tv));
        assertEquals(expected, Lists.medicines(preview.getView().findViewById(R.id.recyclerView)));
        TestBackend.click(preview.getView().findViewById(R.id.dialog_menu_tv)); // 引用
        // Quoting from the preview finishes the whole template screen, not only the dialog.
        assertTrue(used.isFinishing());

        // The quoted template reaches the online prescription only once the template screen's
        // result is handed back.
        shadowOf(online).receiveResult(use, shadowOf(used).getResultCode(), shadowOf(used).getResultIntent());
        RecyclerView rows = online.findViewById(R.id.recyclerView);
        // Rows that hold an item_rp_rv are prescriptions; exactly one must appear.
        TestBackend.await(() -> Screens.rows(rows, R.id.item_rp_rv).size() == 1);
        View row = Screens.rows(rows, R.id.item_rp_rv).get(0);
        // Prescriptions are numbered from 1 and labelled with their medicine state.
        assertEquals("处方1：中药饮片", Screens.text(row, R.id.item_pharmacy_type_tv));
        assertEquals("同仁堂药房（王府井店）", Screens.text(row, R.id.item_pharmacy_tv));
        assertEquals(expected, Lists.medicines(row.findViewById(R.id.item_rp_rv)));
    }

    /** Lays the list out 250 px tall (two rows) and scrolls it by dy in 40 px moves; the medicines of the rows shown checked on the way. */
    private static Set<String> checkedWhileScrolling(RecyclerView rv, int dy) {
        // A fixed size of 1080 by 250 px means only about two rows are bound at once, so scrolling
        // through eight rows must reuse row views.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 250);
        // A LinkedHashSet keeps each name once, in the order first seen, however many steps the
        // row stays on screen.
        Set<String> checked = new LinkedHashSet<>();
        // moved runs 0, 40, ... up to |dy|, and the first pass scrolls 0 so the rows already shown
        // are read too; with dy = 2000 that makes 51 passes and 50 moves of 40 px, and with dy = 0
        // a single pass that only lays out and reads.
        for (int moved = 0; moved <= Math.abs(dy); moved += 40) {
            // signum supplies the direction, so a negative dy scrolls up by 40 px per step.
            rv.scrollBy(0, moved == 0 ? 0 : Integer.signum(dy) * 40);
            for (int i = 0; i < rv.getChildCount(); i++) {
                CheckBox box = rv.getChildAt(i).findViewById(R.id.item_cb);
                // Rows without an item_cb are ignored.
                if (box != null && box.isChecked()) checked.add(Screens.text(rv.getChildAt(i), R.id.item_name_tv));
            }
        }
        return checked;
    }

    @Test
    public void checkedRowFollowsItsTemplateWhenRowsAreReusedOnBothTabs() {
        Store.Doctor d = TestBackend.newDoctor("YES");
        TestBackend.signIn(d.mobile);
        Store st = TestBackend.store();
        synchronized (st) { // eight templates and a past order of eight prescriptions, one medicine each
            Store.Order order = new Store.Order();
            order.id = st.newId();
            order.doctor_id = d.id;
            order.create_time = "2019-06-01 10:00:00";
            st.orders.put(order.id, order);
            // Ids 101 to 108 give each template and each prescription a different single medicine,
            // so every row's name text is distinct and identifies its item.
            for (int i = 101; i <= 108; i++) {
                Store.Line line = new Store.Line();
                line.medicine_id = String.valueOf(i);
                line.medicine_name = st.medicine(line.medicine_id).name;
                line.dosage = "10";
                line.dosage_units = "g";
                Store.Template t = new Store.Template();
                t.id = st.newId();
                t.doctor_id = d.id;
                t.title = "模板" + i;
                t.medicine_state = "中药饮片";
                t.create_time = "2019-06-01 10:00:00";
                // The same line object goes into both the template and the prescription.
                t.prescription.add(line);
                st.templates.put(t.id, t);
                Store.Prescription p = new Store.Prescription();
                p.id = st.newId();
                p.medicine_state = "中药饮片";
                p.medicines.add(line);
                order.prescriptions.add(p);
            }
        }
        PrescriptionUsedActivity used = Robolectric.buildActivity(PrescriptionUsedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrescriptionUsedActivity.class).putExtra("medicine_state", "中药饮片")).setup().get();

        // The same checks run on the template tab and on the history tab.
        for (Fragment tab : Arrays.asList(Screens.fragment(used.getSupportFragmentManager(), TemplateListFragment.class),
                Screens.fragment(used.getSupportFragmentManager(), TemplateUsedFragment.class))) {
            RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
            // The wait ends once at least all eight items are in the adapter, however the loading
            // is paged.
            TestBackend.await(() -> list.getAdapter().getItemCount() >= 8);
            checkedWhileScrolling(list, 0); // no later page is asked for until the list's end is shown
            // The first laid-out row's medicine name identifies the item that gets checked.
            String first = Screens.text(list.getChildAt(0), R.id.item_name_tv);
            TestBackend.click(list.getChildAt(0));
            // After scrolling to the end, where other items reuse the first row's view, and then
            // back to the top, only the first item may ever have shown as checked.
            assertEquals(Collections.singleton(first), checkedWhileScrolling(list, 2000)); // down to the end
            assertEquals(Collections.singleton(first), checkedWhileScrolling(list, -2000)); // back to the top
        }
    }

    @Test
    public void pastPrescriptionIsUsedFromTheHistoryTab() {
        TestBackend.signIn("13800000001");
        // The first prescription of order 5001 is the row expected on the history tab.
        Store.Prescription past = TestBackend.store().orders.get("5001").prescriptions.get(0);
        StringBuilder names = new StringBuilder();
        // The names are joined with 、 and no leading separator, so A, B and C become A、B、C, the
        // form the row shows.
        for (Store.Line l : past.medicines) names.append(names.length() == 0 ? "" : "、").append(l.medicine_name);
        PrescriptionUsedActivity used = Robolectric.buildActivity(PrescriptionUsedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrescriptionUsedActivity.class).putExtra("medicine_state", "中药饮片")).setup().get();

        TemplateUsedFragment history = Screens.fragment(used.getSupportFragmentManager(), TemplateUsedFragment.class);
        RecyclerView list = history.getView().findViewById(R.id.recyclerView);
        // History loads from the backend, so the row with exactly this name text is awaited.
        TestBackend.await(() -> Lists.row(list, R.id.item_name_tv, names.toString()) != null);
        View row = Lists.row(list, R.id.item_name_tv, names.toString());
        TestBackend.click(row);
        // A single tap checks the row.
        assertTrue(((CheckBox) row.findViewById(R.id.item_cb)).isChecked());
        // Tapping the use button finishes the screen with the checked prescription as its result.
        TestBackend.click(history.getView().findViewById(R.id.prescription_used_bt));

        assertTrue(used.isFinishing());
        Intent result = shadowOf(used).getResultIntent();
        assertEquals("张伟 脾胃虚弱", result.getStringExtra("template_name"));
        List<String> quoted = new ArrayList<>();
        // rpList holds Medicine objects; each is rendered as name, a space, then dosage and units,
        // and compared in order with Lists.lines of the stored medicines.
        for (Medicine m : (ArrayList<Medicine>) result.getSerializableExtra("rpList")) quoted.add(m.getMedicine_name() + " " + m.getDosage() + m.getDosage_units());
        assertEquals(Lists.lines(past.medicines), quoted);
    }
}
