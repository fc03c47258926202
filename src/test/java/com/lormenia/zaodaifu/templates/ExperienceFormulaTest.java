/*
 * Robolectric tests of pricing and ordering on the experience-formula prescription screen against
 * TestBackend. open() starts the screen for a user and a patient. pickBaZhen adds 八珍汤 through the
 * formula list screen and relays that list's result back by hand, after which the screen shows a
 * total. The first test derives the expected total from the store's own data. The second makes the
 * patient request fail on opening, then grants access and checks that picking, pricing and
 * submitting still produce an order and the success screen.
 */
package com.lormenia.zaodaifu.templates;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.Screens;
import com.lormenia.zaodaifu.TestBackend;
import com.lormenia.zaodaifu.ui.experience.PrescriptionExperienceActivity;
import com.lormenia.zaodaifu.ui.experience.TemplateExperienceListActivity;
import com.lormenia.zaodaifu.ui.order.OrderSuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.math.RoundingMode;

import backend.Store;

/** An experience formula picked for a patient is priced: the total shows the backend's sum; the order is placed. */
@RunWith(RobolectricTestRunner.class)
public class ExperienceFormulaTest {

    private static PrescriptionExperienceActivity open(String userId, String patientId) {
        return Robolectric.buildActivity(PrescriptionExperienceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrescriptionExperienceActivity.class)
                        .putExtra("userId", userId).putExtra("patientId", patientId)).setup().get();
    }

    /** Taps 添加处方, ticks 八珍汤 in the formula list and hands the list's result back. */
    private static void pickBaZhen(PrescriptionExperienceActivity screen) {
        Screens.rows((RecyclerView) screen.findViewById(R.id.recyclerView)); // lays the list out: its footer holds 添加处方
        TestBackend.click(screen.findViewById(R.id.prescription_online_add_ll)); // 添加处方
        // Waits for the list screen to be started and keeps its intent, which receiveResult below
        // needs to match the request.
        Intent pick = Screens.awaitStarted(screen, TemplateExperienceListActivity.class);
        TemplateExperienceListActivity list = Robolectric.buildActivity(TemplateExperienceListActivity.class, pick).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The list loads from the backend, so the row is polled for before its checkbox is ticked.
        TestBackend.await(() -> Lists.row(rows, R.id.item_name_tv, "八珍汤（经验方）") != null);
        TestBackend.click(Lists.row(rows, R.id.item_name_tv, "八珍汤（经验方）").findViewById(R.id.item_cb));
        TestBackend.click(list.findViewById(R.id.toolbar_menu_tv)); // 完成
        shadowOf(screen).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    @Test
    public void pickedFormulaShowsItsTotal() {
        TestBackend.signIn("13800000001");
        Store st = TestBackend.store();
        // 八珍汤 at its price per 剂, one a day for 7 剂 (a new prescription's amount), plus the first
        // treatment fee choice: that medicine fee times treatment_fee_rates[0], rounded to yuan.
        BigDecimal medicines = new BigDecimal(st.experiences.get("901").price).multiply(new BigDecimal(7));
        // For example, a price of 10 would give 70 for 7 剂; with a rate of 0.15 the fee is 10.50,
        // which HALF_UP rounds to 11, so the expected text would be ¥81.00.
        BigDecimal fee = medicines.multiply(BigDecimal.valueOf(st.config.treatment_fee_rates.get(0))).setScale(0, RoundingMode.HALF_UP);
        String expected = "¥" + medicines.add(fee).setScale(2, RoundingMode.HALF_UP).toPlainString();
        PrescriptionExperienceActivity screen = open("2001", "3001");

        pickBaZhen(screen);
        // The total appears only after the backend answers, so it is polled for rather than read
        // once.
        TestBackend.await(() -> expected.equals(Screens.text(screen, R.id.prescription_online_total_price_tv)));
    }

    @Test
    public void orderPlacedWhenThePatientNeverLoadedStillOpensTheSuccessScreen() {
        Store st = TestBackend.store();
        Store.Doctor doctor = TestBackend.newDoctor("YES");
        Store.User user = new Store.User();
        Store.Patient patient = new Store.Patient();
        // The store is shared with the backend, so it is changed here while holding its monitor.
        synchronized (st) {
            user.id = st.newId();
            user.name = patient.name = "赵七";
            st.users.put(user.id, user); // not yet this doctor's: the patient request fails
            patient.id = st.newId();
            patient.user_id = user.id;
            st.patients.put(patient.id, patient);
        }
        TestBackend.signIn(doctor.mobile);
        PrescriptionExperienceActivity screen = open(user.id, patient.id);
        // The patient request fails on opening, shown by this toast; access is granted only
        // afterwards, so the later requests succeed.
        TestBackend.await(() -> "患者不存在".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (st) {
            user.doctor_ids.add(doctor.id);
        }

        pickBaZhen(screen);
        // A non-zero total shows pricing has finished before the diagnosis is typed and the order
        // is submitted.
        TestBackend.await(() -> !"¥0.00".equals(Screens.text(screen, R.id.prescription_online_total_price_tv)));
        ((EditText) screen.findViewById(R.id.prescription_online_diagnosis_et)).setText("气血两虚");
        TestBackend.click(screen.findViewById(R.id.prescription_online_submit_bt));
        TestBackend.await(screen::isFinishing);
        String orderId = shadowOf(screen).getResultIntent().getStringExtra("order_id");
        // The order id returned in the result intent must name a backend order for this patient.
        assertEquals(patient.id, st.orders.get(orderId).patient_id);
        assertEquals(orderId, Screens.awaitStarted(screen, OrderSuccessActivity.class).getStringExtra("order_id"));
    }
}
