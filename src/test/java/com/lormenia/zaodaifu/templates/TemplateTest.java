/*
 * Robolectric tests that drive the template list, details and medicine editor screens against the
 * TestBackend store, then read that store directly to check what was saved. Robolectric only
 * records the activities a screen starts, so each test takes that intent, builds the next activity
 * from it, and passes results back with receiveResult so the caller reacts as if the screen had
 * closed. Every test signs in a fresh doctor, and templatesOf keeps only that doctor's templates,
 * so templates the store holds for anyone else never reach the assertions. Asynchronous work is
 * waited on with TestBackend.await or by idling the main looper.
 */
package com.lormenia.zaodaifu.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.Screens;
import com.lormenia.zaodaifu.TestBackend;
import com.lormenia.zaodaifu.fragment.dialog.MedicineStateDialog;
import com.lormenia.zaodaifu.fragment.dialog.UsageDialogFragment;
import com.lormenia.zaodaifu.ui.prescription.PrescriptionNewActivity;
import com.lormenia.zaodaifu.ui.prescription.TemplateDetailsActivity;
import com.lormenia.zaodaifu.ui.prescription.TemplateListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Store;

/** The doctor's prescription templates: created, found by search, edited, and a nameless one refused. */
@RunWith(RobolectricTestRunner.class)
public class TemplateTest {

    /** A new doctor, signed in, with no templates yet. */
    private static Store.Doctor newDoctor() {
        // Each call makes a separate doctor, so tests share no templates; signing in by mobile
        // makes the screens' requests act for this doctor.
        Store.Doctor d = TestBackend.newDoctor("YES");
        TestBackend.signIn(d.mobile);
        return d;
    }

    /** The doctor's templates on the backend, each as "title|state|name dosage units, ...". */
    private static List<String> templatesOf(Store.Doctor d) {
        Store st = TestBackend.store();
        List<String> out = new ArrayList<>();
        // The store is locked while its maps are read, as putTemplate locks it while writing them.
        synchronized (st) {
            for (Store.Template t : st.templates.values()) {
                // Templates belonging to other doctors are skipped.
                if (!d.id.equals(t.doctor_id)) continue;
                StringBuilder b = new StringBuilder(t.title + "|" + t.medicine_state + "|");
                // Dosage and units are joined without a space, and every entry, the last one too,
                // ends in ", ": lines 当归/10/g and 黄芪/9/g give "当归 10g, 黄芪 9g, ".
                for (Store.Line l : t.prescription) b.append(l.medicine_name).append(' ').append(l.dosage).append(l.dosage_units).append(", ");
                out.add(b.toString());
            }
        }
        // Entries come in the order of st.templates.values(); the two-template assertion in the
        // search test compares against that order.
        return out;
    }

    /** A template of the doctor's put on the backend: herbal, 10g of each medicine. */
    private static void putTemplate(Store.Doctor d, String title, String... medicineIds) {
        Store st = TestBackend.store();
        synchronized (st) {
            Store.Template t = new Store.Template();
            // The new id serves as both the template's id and its key in st.templates.
            t.id = st.newId();
            t.doctor_id = d.id;
            t.title = title;
            t.medicine_state = "中药饮片";
            t.create_time = "2019-06-01 10:00:00";
            for (String id : medicineIds) {
                Store.Line l = new Store.Line();
                l.medicine_id = id;
                // The name comes from the store's own medicine record for the id, so every id
                // passed in must exist there.
                l.medicine_name = st.medicine(id).name;
                l.dosage = "10";
                l.dosage_units = "g";
                t.prescription.add(l);
            }
            st.templates.put(t.id, t);
        }
    }

    /** Types the pinyin in the herbal editor, picks the medicine found and a preset dosage. */
    private static void addMedicine(PrescriptionNewActivity editor, String pinyin, String name, String dosage) {
        ((EditText) editor.findViewById(R.id.prescription_new_input_et)).setText(pinyin);
        // Idling 400 ms of main-looper time runs the delayed search with 100 ms to spare; without
        // it the result list would not yet hold the medicine.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the search waits 300 ms
        // The result row is chosen by its shown name, not its position; tapping it brings up the
        // usage dialog that is looked up next.
        Lists.tap(editor.findViewById(R.id.medicineInputView).findViewById(R.id.recyclerView), R.id.item_name_tv, name);
        UsageDialogFragment usage = Screens.fragment(editor.getSupportFragmentManager(), UsageDialogFragment.class);
        // The dosage is one of the dialog's preset amounts, picked by its text such as "10g".
        Lists.tap(usage.getView().findViewById(R.id.usage_amount_rv), R.id.item_tv, dosage);
    }

    @Test
    public void templateIsCreatedWithAStateAndThreeMedicinesAndListed() {
        Store.Doctor d = newDoctor();
        TemplateListActivity list = Robolectric.buildActivity(TemplateListActivity.class).setup().get();
        TestBackend.click(list.findViewById(R.id.toolbar_menu_tv)); // 创建
        // This same intent object is passed to receiveResult on the list later, which matches the
        // result to this request.
        Intent create = shadowOf(list).getNextStartedActivity();
        TemplateDetailsActivity details = Robolectric.buildActivity(TemplateDetailsActivity.class, create).setup().get();

        ((EditText) details.findViewById(R.id.template_details_name_et)).setText("补气养血方");
        TestBackend.click(details.findViewById(R.id.template_details_select_medicine_state_tv));
        MedicineStateDialog states = Screens.fragment(details.getSupportFragmentManager(), MedicineStateDialog.class);
        // The state is chosen from the dialog's list by its title, then read back from the details
        // screen.
        Lists.tap(states.getView().findViewById(R.id.dialog_sort_rv), R.id.item_title_tv, "中药饮片");
        assertEquals("中药饮片", Screens.text(details.getWindow().getDecorView(), R.id.template_details_medicine_state_tv));

        TestBackend.click(details.findViewById(R.id.template_details_edit_medicine_bt));
        Intent edit = shadowOf(details).getNextStartedActivity();
        assertEquals(PrescriptionNewActivity.class.getName(), edit.getComponent().getClassName());
        PrescriptionNewActivity editor = Robolectric.buildActivity(PrescriptionNewActivity.class, edit).setup().get();
        addMedicine(editor, "dg", "当归", "10g");
        addMedicine(editor, "hq", "黄芪", "9g");
        addMedicine(editor, "ds", "党参", "6g");
        // Three medicines at 10g, 9g and 6g make the title show a count of 3 and a sum of 10 + 9 +
        // 6 = 25.
        assertEquals("已选3味药，共25g", Screens.text(editor.getWindow().getDecorView(), R.id.prescription_new_title_tv));
        TestBackend.click(editor.findViewById(R.id.toolbar_menu_tv)); // 完成
        // Finishing the editor only records its result; handing that result to the details screen
        // is what fills its medicine list below.
        shadowOf(details).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals(Arrays.asList("当归", "黄芪", "党参"), Lists.texts(details.findViewById(R.id.template_details_rp_rv), R.id.item_title_tv));

        TestBackend.click(details.findViewById(R.id.template_details_save_bt));
        // Saving goes through the backend, so the test waits for the details screen to finish
        // instead of checking at once.
        TestBackend.await(details::isFinishing);
        // The fresh doctor has exactly this one template, with its medicines in the order they
        // were added.
        assertEquals(Arrays.asList("补气养血方|中药饮片|当归 10g, 黄芪 9g, 党参 6g, "), templatesOf(d));

        // Passing the details result to the list is what makes it show the new template, which may
        // arrive later, hence the wait.
        shadowOf(list).receiveResult(create, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        TestBackend.await(() -> Lists.row(rows, R.id.item_title_tv, "补气养血方") != null);
        // The row's second text joins the medicine names with 、 in template order.
        assertEquals("当归、黄芪、党参", Screens.text(Lists.row(rows, R.id.item_title_tv, "补气养血方"), R.id.item_name_tv));
    }

    @Test
    public void templateFoundBySearchIsEditedAndSavedAgain() {
        Store.Doctor d = newDoctor();
        // From the assertions below, ids 103, 104 and 105 are 党参, 白术 and 茯苓, and ids 101, 102 and
        // 112 are 当归, 黄芪 and 酸枣仁.
        putTemplate(d, "四君子汤", "103", "104", "105");
        putTemplate(d, "归脾汤", "101", "102", "112");
        TemplateListActivity list = Robolectric.buildActivity(TemplateListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Both templates must be listed before searching, or the filtered result below could
        // simply be the list still loading.
        TestBackend.await(() -> Lists.texts(rows, R.id.item_title_tv).size() == 2);

        ((EditText) ((ViewGroup) list.findViewById(R.id.searchViewLayout)).getChildAt(0)).setText("归脾");
        TestBackend.await(() -> Lists.texts(rows, R.id.item_title_tv).equals(Arrays.asList("归脾汤")));
        TestBackend.click(Lists.row(rows, R.id.item_title_tv, "归脾汤"));
        // Tapping the row starts the details screen, which opens filled with that template's name,
        // state and medicines.
        TemplateDetailsActivity details = Robolectric.buildActivity(TemplateDetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        EditText name = details.findViewById(R.id.template_details_name_et);
        assertEquals("归脾汤", name.getText().toString());
        assertEquals("中药饮片", Screens.text(details.getWindow().getDecorView(), R.id.template_details_medicine_state_tv));
        assertEquals(Arrays.asList("当归", "黄芪", "酸枣仁"), Lists.texts(details.findViewById(R.id.template_details_rp_rv), R.id.item_title_tv));

        name.setText("归脾汤加减");
        TestBackend.click(details.findViewById(R.id.template_details_save_bt));
        TestBackend.await(details::isFinishing);
        // The store still holds two templates after saving: the edited one keeps its medicines and
        // state but carries the new title, so saving a found template replaces it rather than
        // adding another.
        assertEquals(Arrays.asList("四君子汤|中药饮片|党参 10g, 白术 10g, 茯苓 10g, ", "归脾汤加减|中药饮片|当归 10g, 黄芪 10g, 酸枣仁 10g, "),
                templatesOf(d));
    }

    @Test
    public void templateWithoutANameOrMedicinesIsRefused() {
        Store.Doctor d = newDoctor();
        // Built with no intent, the screen starts as an empty new template.
        TemplateDetailsActivity details = Robolectric.buildActivity(TemplateDetailsActivity.class).setup().get();
        TestBackend.click(details.findViewById(R.id.template_details_save_bt));
        // With both the name and the medicines missing, the name is checked first.
        assertEquals("请填写名称！", ShadowToast.getTextOfLatestToast());

        ((EditText) details.findViewById(R.id.template_details_name_et)).setText("空方");
        TestBackend.click(details.findViewById(R.id.template_details_save_bt));
        assertEquals("请添加药材！", ShadowToast.getTextOfLatestToast());
        // Neither refusal closes the screen or stores anything.
        assertFalse(details.isFinishing());
        assertEquals(new ArrayList<String>(), templatesOf(d));
    }
}
