package com.lormenia.zaodaifu.templates;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.Screens;
import com.lormenia.zaodaifu.TestBackend;
import com.lormenia.zaodaifu.ui.experience.PrescriptionExperienceActivity;
import com.lormenia.zaodaifu.ui.experience.TemplateExperienceListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.math.RoundingMode;

import backend.Store;

/** An experience formula picked for a patient is priced: the total shows the backend's sum. */
@RunWith(RobolectricTestRunner.class)
public class ExperienceFormulaTest {

    @Test
    public void pickedFormulaShowsItsTotal() {
        TestBackend.signIn("13800000001");
        Store st = TestBackend.store();
        // 八珍汤 at its price per 剂, one a day for 7 剂 (a new prescription's amount), plus the first
        // treatment fee choice: that medicine fee times treatment_fee_rates[0], rounded to yuan.
        BigDecimal medicines = new BigDecimal(st.experiences.get("901").price).multiply(new BigDecimal(7));
        BigDecimal fee = medicines.multiply(BigDecimal.valueOf(st.config.treatment_fee_rates.get(0))).setScale(0, RoundingMode.HALF_UP);
        String expected = "¥" + medicines.add(fee).setScale(2, RoundingMode.HALF_UP).toPlainString();
        PrescriptionExperienceActivity screen = Robolectric.buildActivity(PrescriptionExperienceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrescriptionExperienceActivity.class)
                        .putExtra("userId", "2001").putExtra("patientId", "3001")).setup().get();

        Screens.rows((RecyclerView) screen.findViewById(R.id.recyclerView)); // lays the list out: its footer holds 添加处方
        TestBackend.click(screen.findViewById(R.id.prescription_online_add_ll)); // 添加处方
        Intent pick = Screens.awaitStarted(screen, TemplateExperienceListActivity.class);
        TemplateExperienceListActivity list = Robolectric.buildActivity(TemplateExperienceListActivity.class, pick).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        TestBackend.await(() -> Lists.row(rows, R.id.item_name_tv, "八珍汤（经验方）") != null);
        TestBackend.click(Lists.row(rows, R.id.item_name_tv, "八珍汤（经验方）").findViewById(R.id.item_cb));
        TestBackend.click(list.findViewById(R.id.toolbar_menu_tv)); // 完成

        shadowOf(screen).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        TestBackend.await(() -> expected.equals(Screens.text(screen, R.id.prescription_online_total_price_tv)));
    }
}
