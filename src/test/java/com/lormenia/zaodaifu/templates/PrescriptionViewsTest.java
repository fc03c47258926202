/*
 * Robolectric tests of two read-only views against seeded TestBackend data, each comparing what
 * the screen shows with the store's own fields. The first opens the prescription of order 5001 and
 * waits for the patient name as the sign that loading is done. The second loads the experience
 * formula list and checks one row. It then opens that formula's details, quotes it with 引用, relays
 * the details result back to the list by hand and checks what the list returns on 完成.
 */
package com.lormenia.zaodaifu.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.Screens;
import com.lormenia.zaodaifu.TestBackend;
import com.lormenia.zaodaifu.model.Experience;
import com.lormenia.zaodaifu.ui.experience.TemplateExperienceDetailsActivity;
import com.lormenia.zaodaifu.ui.experience.TemplateExperienceListActivity;
import com.lormenia.zaodaifu.ui.prescription.PrescriptionDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Store;

/** Read-only prescription views: an order's prescription, and the experience formulas with one's details. */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionViewsTest {

    @Test
    public void ordersPrescriptionShowsItsPatientMedicinesAndTotal() {
        TestBackend.signIn("13800000001");
        Store.Order order = TestBackend.store().orders.get("5001");
        Store.Prescription p = order.prescriptions.get(0);
        PrescriptionDetailsActivity details = Robolectric.buildActivity(PrescriptionDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrescriptionDetailsActivity.class).putExtra("prescriptionId", p.id)).setup().get();
        View screen = details.getWindow().getDecorView();
        // A non-empty patient name is taken as the sign that the details have loaded.
        TestBackend.await(() -> !Screens.text(screen, R.id.prescription_details_name_tv).isEmpty());

        assertEquals(TestBackend.store().patients.get(order.patient_id).name, Screens.text(screen, R.id.prescription_details_name_tv));
        assertEquals(order.diagnosis, Screens.text(screen, R.id.prescription_details_diagnosis_tv));
        // Both sides use the grid's "name dosage" form, so the backend lines and the shown cells
        // compare as lists, order included.
        assertEquals(Lists.lines(p.medicines), Lists.medicines(details.findViewById(R.id.prescription_details_rp_rv)));
        // Pharmacy, medicine state, amount and total are joined into one string so a mismatch
        // shows all four; the total carries a ¥ prefix.
        assertEquals(p.pharmacy_name + "|" + p.medicine_state + "|" + p.amount + "|¥" + p.total_fee,
                Screens.text(screen, R.id.prescription_details_pharmacy_name_tv) + "|" + Screens.text(screen, R.id.prescription_details_medicine_state_tv)
                        + "|" + Screens.text(screen, R.id.prescription_details_amount_tv) + "|" + Screens.text(screen, R.id.prescription_details_total_price_tv));
    }

    @Test
    public void experienceFormulasLoadAndOnesDetailsAreQuoted() {
        TestBackend.signIn("13800000001");
        Store.Experience e = TestBackend.store().experiences.get("901");
        TemplateExperienceListActivity list = Robolectric.buildActivity(TemplateExperienceListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The list loads from the backend, so the row is polled for first.
        TestBackend.await(() -> Lists.row(rows, R.id.item_name_tv, e.name) != null);
        View row = Lists.row(rows, R.id.item_name_tv, e.name);
        // The details line is the price, 元/, the units, two spaces and the name of the formula's
        // pharmacy.
        assertEquals(e.price + "元/" + e.units + "  " + TestBackend.store().pharmacies.get(e.pharmacy_id).name, Screens.text(row, R.id.item_details_tv));
        assertEquals(e.purpose, Screens.text(row, R.id.item_usage_tv));
        TestBackend.click(list.findViewById(R.id.toolbar_menu_tv)); // 完成 with none chosen
        assertEquals("请选择经验方！", ShadowToast.getTextOfLatestToast());

        TestBackend.click(row);
        // Tapping the row starts the details screen; its intent is kept so the result can be
        // relayed back with it.
        Intent open = shadowOf(list).getNextStartedActivity();
        TemplateExperienceDetailsActivity details = Robolectric.buildActivity(TemplateExperienceDetailsActivity.class, open).setup().get();
        View screen = details.getWindow().getDecorView();
        assertEquals(e.name, Screens.text(screen, R.id.subtitle_tv));
        assertEquals(Lists.lines(e.recipe), Lists.medicines(details.findViewById(R.id.recyclerView)));
        assertEquals(e.usage + "|" + e.purpose, Screens.text(screen, R.id.details_usage_tv) + "|" + Screens.text(screen, R.id.details_explanation_tv));

        TestBackend.click(details.findViewById(R.id.toolbar_menu_tv)); // 引用
        // Relays the details screen's result to the list by hand, after which the quoted formula
        // must be ticked.
        shadowOf(list).receiveResult(open, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        assertTrue(((CheckBox) Lists.row(rows, R.id.item_name_tv, e.name).findViewById(R.id.item_cb)).isChecked());
        // The tip counts the chosen formulas.
        assertEquals("已选中1种经验方", Screens.text(list.getWindow().getDecorView(), R.id.template_empirical_list_tip_tv));
        TestBackend.click(list.findViewById(R.id.toolbar_menu_tv)); // 完成
        assertTrue(list.isFinishing());
        // The list returns its choice under experienceList as a serializable list of the app's
        // Experience model.
        List<Experience> chosen = (List<Experience>) shadowOf(list).getResultIntent().getSerializableExtra("experienceList");
        assertEquals(1, chosen.size());
        // Only the quoted formula is returned, matched by its id.
        assertEquals(e.id, chosen.get(0).getId());
    }
}
