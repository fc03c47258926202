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
import java.util.List;

import backend.Store;

/** "Use a template" from an online prescription: a custom template previewed and quoted, a past prescription used. */
@RunWith(RobolectricTestRunner.class)
public class UseTemplateTest {

    @Test
    public void previewedTemplateFillsTheOnlinePrescription() {
        TestBackend.signIn("13800000001");
        List<String> expected = Lists.lines(TestBackend.store().templates.get("7001").prescription); // 四君子汤
        PrescriptionOnlineActivity online = Robolectric.buildActivity(PrescriptionOnlineActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrescriptionOnlineActivity.class).putExtra("patientId", "3001")).setup().get();

        TestBackend.click(online.findViewById(R.id.prescription_online_template_tv)); // 模板处方单
        SelectPharmacyDialog pharmacies = Screens.fragment(online.getSupportFragmentManager(), SelectPharmacyDialog.class);
        Lists.tap(pharmacies.getView().findViewById(R.id.dialog_classify_rv), R.id.item_title_tv, "同仁堂药房（王府井店）");
        Intent use = shadowOf(online).getNextStartedActivity();
        assertEquals(PrescriptionUsedActivity.class.getName(), use.getComponent().getClassName());
        assertEquals("中药饮片", use.getStringExtra("medicine_state"));

        PrescriptionUsedActivity used = Robolectric.buildActivity(PrescriptionUsedActivity.class, use).setup().get();
        TemplateListFragment templates = Screens.fragment(used.getSupportFragmentManager(), TemplateListFragment.class);
        RecyclerView list = templates.getView().findViewById(R.id.recyclerView);
        TestBackend.await(() -> Lists.row(list, R.id.item_title_tv, "四君子汤") != null);
        TestBackend.click(Lists.row(list, R.id.item_title_tv, "四君子汤").findViewById(R.id.item_details_tv)); // 详情
        PrescriptionTemplateDialog preview = Screens.fragment(templates.getChildFragmentManager(), PrescriptionTemplateDialog.class);
        assertEquals("四君子汤", Screens.text(preview.getView(), R.id.dialog_title_tv));
        assertEquals(expected, Lists.medicines(preview.getView().findViewById(R.id.recyclerView)));
        TestBackend.click(preview.getView().findViewById(R.id.dialog_menu_tv)); // 引用
        assertTrue(used.isFinishing());

        shadowOf(online).receiveResult(use, shadowOf(used).getResultCode(), shadowOf(used).getResultIntent());
        RecyclerView rows = online.findViewById(R.id.recyclerView);
        TestBackend.await(() -> Screens.rows(rows, R.id.item_rp_rv).size() == 1);
        View row = Screens.rows(rows, R.id.item_rp_rv).get(0);
        assertEquals("处方1：中药饮片", Screens.text(row, R.id.item_pharmacy_type_tv));
        assertEquals("同仁堂药房（王府井店）", Screens.text(row, R.id.item_pharmacy_tv));
        assertEquals(expected, Lists.medicines(row.findViewById(R.id.item_rp_rv)));
    }

    @Test
    public void pastPrescriptionIsUsedFromTheHistoryTab() {
        TestBackend.signIn("13800000001");
        Store.Prescription past = TestBackend.store().orders.get("5001").prescriptions.get(0);
        StringBuilder names = new StringBuilder();
        for (Store.Line l : past.medicines) names.append(names.length() == 0 ? "" : "、").append(l.medicine_name);
        PrescriptionUsedActivity used = Robolectric.buildActivity(PrescriptionUsedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrescriptionUsedActivity.class).putExtra("medicine_state", "中药饮片")).setup().get();

        TemplateUsedFragment history = Screens.fragment(used.getSupportFragmentManager(), TemplateUsedFragment.class);
        RecyclerView list = history.getView().findViewById(R.id.recyclerView);
        TestBackend.await(() -> Lists.row(list, R.id.item_name_tv, names.toString()) != null);
        View row = Lists.row(list, R.id.item_name_tv, names.toString());
        TestBackend.click(row);
        assertTrue(((CheckBox) row.findViewById(R.id.item_cb)).isChecked());
        TestBackend.click(history.getView().findViewById(R.id.prescription_used_bt));

        assertTrue(used.isFinishing());
        Intent result = shadowOf(used).getResultIntent();
        assertEquals("张伟 脾胃虚弱", result.getStringExtra("template_name"));
        List<String> quoted = new ArrayList<>();
        for (Medicine m : (ArrayList<Medicine>) result.getSerializableExtra("rpList")) quoted.add(m.getMedicine_name() + " " + m.getDosage() + m.getDosage_units());
        assertEquals(Lists.lines(past.medicines), quoted);
    }
}
