/*
 * Runs the online prescription flow on Robolectric against the test backend. A patient is chosen,
 * PrescriptionOnlineActivity opens for them, and each prescription is added through
 * SelectPharmacyDialog and an editor: PrescriptionNewActivity for 中药饮片, PrescriptionNew2Activity
 * for 中西成药. Submitting places an order in the backend's Store. Each activity is built on its own,
 * so handBack copies a finished editor's result into the screen that started it. placed waits for
 * the screen to finish and fetches the order named by "order_id" in its result, and line flattens
 * an order line to name, dose and unit so that prescriptions compare as strings. Tests that change
 * Store data put it back in a finally block.
 */
package com.lormenia.zaodaifu.patients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.Screens;
import com.lormenia.zaodaifu.TestBackend;
import com.lormenia.zaodaifu.fragment.dialog.AmountDialogFragment;
import com.lormenia.zaodaifu.fragment.dialog.ConfirmDialogFragment;
import com.lormenia.zaodaifu.fragment.dialog.SelectPharmacyDialog;
import com.lormenia.zaodaifu.fragment.dialog.SelectProhibitedDialog;
import com.lormenia.zaodaifu.fragment.dialog.UsageDialogFragment;
import com.lormenia.zaodaifu.ui.HomeActivity;
import com.lormenia.zaodaifu.ui.main.ChoosePatientActivity;
import com.lormenia.zaodaifu.ui.order.OrderSuccessActivity;
import com.lormenia.zaodaifu.ui.prescription.MedicinePriceDetailsActivity;
import com.lormenia.zaodaifu.ui.prescription.PrescriptionNew2Activity;
import com.lormenia.zaodaifu.ui.prescription.PrescriptionNewActivity;
import com.lormenia.zaodaifu.ui.prescription.PrescriptionOnlineActivity;
import com.lormenia.zaodaifu.widget.MedicineInputView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

/** Choosing a patient, writing an online prescription (herbal or patent medicine) and submitting it. */
@RunWith(RobolectricTestRunner.class)
public class OnlinePrescriptionTest {

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through creation to resumed and visible, so its views exist.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The online prescription screen for this patient, as the patient chooser starts it, once the patient shows. */
    private static PrescriptionOnlineActivity online(Store.Patient patient) {
        // The screen is opened directly with a "patientId" extra, skipping the chooser.
        PrescriptionOnlineActivity online = open(PrescriptionOnlineActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrescriptionOnlineActivity.class).putExtra("patientId", patient.id));
        // The patient's name shows once the patient request has completed.
        TestBackend.await(() -> Screens.withText(online.getWindow().getDecorView(), patient.name) != null);
        return online;
    }

    /** Taps "开处方单", picks the state (if not the first) and the pharmacy; the editor it starts. */
    private static Intent addPrescription(PrescriptionOnlineActivity online, String state, String pharmacy) {
        TestBackend.click(online.findViewById(R.id.prescription_online_add_ll));
        // choose works the dialog that the tap opened; the pharmacy tap starts the editor, whose
        // intent is fetched next.
        choose(online, state, pharmacy);
        return shadowOf(online).getNextStartedActivity();
    }

    /** In the pharmacy dialog shown, picks the state (if not the highlighted one) and the pharmacy; the dialog. */
    private static SelectPharmacyDialog choose(PrescriptionOnlineActivity online, String state, String pharmacy) {
        SelectPharmacyDialog dialog = Screens.fragment(online.getSupportFragmentManager(), SelectPharmacyDialog.class);
        RecyclerView states = dialog.getView().findViewById(R.id.dialog_sort_rv);
        RecyclerView pharmacies = dialog.getView().findViewById(R.id.dialog_classify_rv);
        // States and pharmacies load from the backend, so each step waits first.
        TestBackend.await(() -> Ui.row(states, state) != null);
        TestBackend.click(Ui.row(states, state));
        // After the state tap, the wait holds until that state's row is selected and the pharmacy
        // list contains the one wanted, so the tap cannot land in the previous state's list.
        TestBackend.await(() -> Screens.withText(Ui.row(states, state), state).isSelected() && Ui.row(pharmacies, pharmacy) != null);
        TestBackend.click(Ui.row(pharmacies, pharmacy));
        return dialog;
    }

    /** Hands the editor's result back to the prescription screen, as the system does when it finishes. */
    private static void handBack(Activity from, Intent started, Activity to) {
        assertTrue(from.isFinishing());
        // This runs only after asserting that the editor finished, so the result code and intent
        // it set are final.
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Adds a 中药饮片 prescription at 康美大药房 holding one medicine at the 10g preset, through the editor. */
    private static void herbal(PrescriptionOnlineActivity online, String keys, String name) {
        Screens.rows(online.findViewById(R.id.recyclerView)); // lays the list out: its footer holds 开处方单
        Intent editorIntent = addPrescription(online, "中药饮片", "康美大药房");
        PrescriptionNewActivity editor = open(PrescriptionNewActivity.class, editorIntent);
        MedicineInputView input = editor.findViewById(R.id.medicineInputView);
        RecyclerView found = input.findViewById(R.id.recyclerView);
        // The keys are pinyin initials: "DG" finds 当归.
        Ui.press(input.getKeyboardView(), keys);
        TestBackend.await(() -> Ui.row(found, name) != null);
        TestBackend.click(Ui.row(found, name));
        // Tapping a search result opens UsageDialogFragment; tapping the 10g preset adds the
        // medicine at once.
        RecyclerView presets = Screens.fragment(editor.getSupportFragmentManager(), UsageDialogFragment.class).getView().findViewById(R.id.usage_amount_rv);
        TestBackend.await(() -> Ui.row(presets, "10g") != null);
        TestBackend.click(Ui.row(presets, "10g"));
        // The toolbar menu saves the prescription and finishes the editor.
        TestBackend.click(editor.findViewById(R.id.toolbar_menu_tv));
        handBack(editor, editorIntent, online);
    }

    private static void submit(PrescriptionOnlineActivity online, String diagnosis) {
        ((EditText) online.findViewById(R.id.prescription_online_diagnosis_et)).setText(diagnosis);
        TestBackend.click(online.findViewById(R.id.prescription_online_submit_bt));
    }

    private static Store.Order placed(Activity online) {
        TestBackend.await(online::isFinishing);
        assertEquals("处方已提交", ShadowToast.getTextOfLatestToast());
        Store st = TestBackend.store();
        synchronized (st) {
            // The order is looked up in Store.orders by the id the screen returned.
            return st.orders.get(shadowOf(online).getResultIntent().getStringExtra("order_id"));
        }
    }

    private static String line(Store.Line l) {
        // 当归 with dosage 10 and unit g gives "当归10g".
        return l.medicine_name + l.dosage + l.dosage_units;
    }

    @Test
    public void herbalPrescriptionAtAPharmacyIsPlacedWithBothMedicines() {
        Ui.Family f = Ui.family();
        HomeActivity home = open(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // This Home button starts the patient chooser.
        TestBackend.click(home.findViewById(R.id.main_online_iv));
        ChoosePatientActivity chooser = open(ChoosePatientActivity.class, Screens.awaitStarted(home, ChoosePatientActivity.class));
        RecyclerView patients = chooser.findViewById(R.id.recyclerView);
        TestBackend.await(() -> Ui.row(patients, "王小五") != null);
        TestBackend.click(Ui.row(patients, "王小五"));
        // The chooser starts the online screen; its intent is kept for handing the result back at
        // the end.
        Intent onlineIntent = Screens.awaitStarted(chooser, PrescriptionOnlineActivity.class);
        PrescriptionOnlineActivity online = open(PrescriptionOnlineActivity.class, onlineIntent);
        TestBackend.await(() -> Screens.withText(online.getWindow().getDecorView(), "王小五") != null);

        Intent editorIntent = addPrescription(online, "中药饮片", "康美大药房");
        PrescriptionNewActivity editor = open(PrescriptionNewActivity.class, editorIntent);
        MedicineInputView input = editor.findViewById(R.id.medicineInputView);
        RecyclerView found = input.findViewById(R.id.recyclerView);
        Ui.press(input.getKeyboardView(), "DG");
        TestBackend.await(() -> Ui.row(found, "当归") != null);
        TestBackend.click(Ui.row(found, "当归"));
        UsageDialogFragment usage = Screens.fragment(editor.getSupportFragmentManager(), UsageDialogFragment.class);
        RecyclerView presets = usage.getView().findViewById(R.id.usage_amount_rv);
        TestBackend.await(() -> Ui.row(presets, "15g") != null);
        ((EditText) usage.getView().findViewById(R.id.dialog_dosage_et)).setText("10"); // typed dose
        // A typed dose needs the dialog's confirm tap, unlike a preset.
        TestBackend.click(usage.getView().findViewById(R.id.dialog_menu_tv));
        Ui.press(input.getKeyboardView(), "DS");
        TestBackend.await(() -> Ui.row(found, "党参") != null);
        TestBackend.click(Ui.row(found, "党参"));
        RecyclerView presets2 = Screens.fragment(editor.getSupportFragmentManager(), UsageDialogFragment.class).getView().findViewById(R.id.usage_amount_rv);
        TestBackend.await(() -> Ui.row(presets2, "15g") != null);
        TestBackend.click(Ui.row(presets2, "15g")); // a preset dose adds at once
        // Two medicines at 10g and 15g add up to 25g.
        assertEquals("已选2味药，共25g", Screens.text(editor, R.id.prescription_new_title_tv));
        TestBackend.click(editor.findViewById(R.id.toolbar_menu_tv));
        handBack(editor, editorIntent, online);

        RecyclerView list = online.findViewById(R.id.recyclerView);
        // Index 1 among the list's rows holds the prescription just added.
        View row = Screens.rows(list).get(1);
        TestBackend.click(row.findViewById(R.id.item_edit_usage_tv));
        View amount = Screens.fragment(online.getSupportFragmentManager(), AmountDialogFragment.class).getView();
        ((EditText) amount.findViewById(R.id.item_amount_et)).setText("7");
        ((EditText) amount.findViewById(R.id.item_daily_amount_et)).setText("2");
        TestBackend.click(amount.findViewById(R.id.dialog_menu_tv));
        // The row now shows 7 doses in all, with 2 per day.
        assertEquals("共7剂，每日2剂", Screens.text(row, R.id.item_edit_usage_tv));
        TestBackend.click(row.findViewById(R.id.item_edit_prohibited_tv));
        View taboos = Screens.fragment(online.getSupportFragmentManager(), SelectProhibitedDialog.class).getView();
        TestBackend.click(Ui.row(taboos.findViewById(R.id.recyclerView), "辛辣"));
        TestBackend.click(taboos.findViewById(R.id.dialog_menu_tv));
        assertEquals("辛辣", Screens.text(row, R.id.item_edit_prohibited_tv));
        // Worked: 1.20 + 2.25 = 3.45 per dose, and 3.45 × 7 = 24.15.
        TestBackend.await(() -> "¥24.15".equals(Screens.text(online, R.id.prescription_online_total_price_tv))); // (10×0.12 + 15×0.15) × 7

        submit(online, "脾胃虚弱");
        Store.Order order = placed(online);
        // The order's patient is f.wangSon, while the success screen carries f.wang's IM username,
        // as asserted below.
        assertEquals(f.wangSon.id, order.patient_id);
        assertEquals(f.doctor.id, order.doctor_id);
        assertEquals("24.15", order.total_fee);
        Store.Prescription p = order.prescriptions.get(0);
        // Pharmacy id 2, state 中药饮片, 7 doses, 2 per day, taboo 辛辣.
        assertEquals("2 中药饮片 7 2 辛辣", p.pharmacy_id + " " + p.medicine_state + " " + p.amount + " " + p.daily_amount + " " + p.taboo);
        assertEquals("当归10g 党参15g", line(p.medicines.get(0)) + " " + line(p.medicines.get(1)));

        Intent success = Screens.awaitStarted(online, OrderSuccessActivity.class);
        assertEquals(order.id, success.getStringExtra("order_id"));
        assertEquals(f.wang.im_username, success.getStringExtra("im_username"));
        // Handing the online screen's result back to the chooser makes the chooser finish too.
        handBack(online, onlineIntent, chooser);
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void patentMedicinePrescriptionIsPlacedTheSameWay() {
        Ui.Family f = Ui.family();
        PrescriptionOnlineActivity online = online(f.liSelf);
        Intent editorIntent = addPrescription(online, "中西成药", "同仁堂药房（王府井店）");
        // Choosing the 中西成药 state starts PrescriptionNew2Activity instead.
        assertEquals(PrescriptionNew2Activity.class.getName(), editorIntent.getComponent().getClassName());
        PrescriptionNew2Activity editor = open(PrescriptionNew2Activity.class, editorIntent);
        MedicineInputView input = editor.findViewById(R.id.medicineInputView);
        // In this editor, search results and chosen medicines are separate RecyclerViews.
        RecyclerView found = editor.findViewById(R.id.prescription_new_search_rv);
        RecyclerView chosen = editor.findViewById(R.id.recyclerView);
        Ui.press(input.getKeyboardView(), "FF");
        TestBackend.await(() -> Ui.row(found, "复方丹参片") != null);
        TestBackend.click(Ui.row(found, "复方丹参片"));
        assertEquals("复方丹参片，暂无库存！", ShadowToast.getTextOfLatestToast()); // stock 0: refused
        for (String[] m : new String[][]{{"XY", "逍遥丸"}, {"GP", "归脾丸"}}) {
            ((EditText) editor.findViewById(R.id.prescription_new_input_et)).setText("");
            Ui.press(input.getKeyboardView(), m[0]);
            TestBackend.await(() -> Ui.row(found, m[1]) != null);
            TestBackend.click(Ui.row(found, m[1]));
        }
        // The add button raises 逍遥丸 from 1 to 2 boxes; chosen rows carry an index prefix such as
        // "1.".
        TestBackend.click(Ui.row(chosen, "1.逍遥丸").findViewById(R.id.item_amount_add_tv));
        assertEquals("2盒", Screens.text(Ui.row(chosen, "1.逍遥丸"), R.id.item_amount_tv));
        assertEquals("已选2种药", Screens.text(editor, R.id.prescription_new_title_tv));
        TestBackend.click(editor.findViewById(R.id.toolbar_menu_tv));
        handBack(editor, editorIntent, online);

        // Patent-medicine prescription rows hide the usage line.
        assertEquals(View.GONE, Screens.rows(online.findViewById(R.id.recyclerView)).get(1).findViewById(R.id.item_usage_ll).getVisibility());
        // Worked: 2 × 18.50 = 37.00, plus 22.00 gives 59.00.
        TestBackend.await(() -> "¥59.00".equals(Screens.text(online, R.id.prescription_online_total_price_tv))); // 2×18.50 + 22.00
        submit(online, "肝郁脾虚");
        Store.Order order = placed(online);
        assertEquals(f.liSelf.id, order.patient_id);
        Store.Prescription p = order.prescriptions.get(0);
        // A patent-medicine prescription is sent with an amount of 1.
        assertEquals("1 中西成药 1", p.pharmacy_id + " " + p.medicine_state + " " + p.amount);
        assertEquals("逍遥丸2盒 归脾丸1盒", line(p.medicines.get(0)) + " " + line(p.medicines.get(1)));
        assertEquals("59.00", order.total_fee);
    }

    @Test
    public void submittingWithNoMedicineIsRefused() {
        Ui.Family f = Ui.family();
        PrescriptionOnlineActivity online = online(f.wuSelf);
        // An empty diagnosis is refused before the prescriptions are checked.
        submit(online, "");
        assertEquals("请先填写患者辩证！", ShadowToast.getTextOfLatestToast());

        Intent editorIntent = addPrescription(online, "中药饮片", "康美大药房");
        PrescriptionNewActivity editor = open(PrescriptionNewActivity.class, editorIntent);
        // Saving an empty editor is refused, and the editor stays open.
        TestBackend.click(editor.findViewById(R.id.toolbar_menu_tv));
        assertEquals("请添加药材！", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        // Back asks for confirmation; idling shows the ConfirmDialogFragment, and its positive
        // button finishes the editor.
        editor.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        TestBackend.click(Screens.fragment(editor.getSupportFragmentManager(), ConfirmDialogFragment.class).getView().findViewById(R.id.dialog_positive_tv));
        handBack(editor, editorIntent, online); // cancelled: the empty prescription is dropped

        submit(online, "头痛");
        // With a diagnosis but no prescription, the submit is refused, the screen stays, and no
        // activity is started.
        assertEquals("请先添加处方！", ShadowToast.getTextOfLatestToast());
        assertFalse(online.isFinishing());
        Store st = TestBackend.store();
        synchronized (st) {
            // No order in the Store may carry this doctor's id.
            for (Store.Order o : st.orders.values()) assertFalse(f.doctor.id.equals(o.doctor_id));
        }
        assertNull(shadowOf(online).getNextStartedActivity());
    }

    @Test
    public void rowsReboundAfterADeleteKeepEachPrescriptionsFlagAndFee() {
        Ui.Family f = Ui.family();
        PrescriptionOnlineActivity online = online(f.wuSelf);
        herbal(online, "DG", "当归");
        herbal(online, "DS", "党参");
        herbal(online, "HQ", "黄芪");
        RecyclerView list = online.findViewById(R.id.recyclerView);
        // Only rows that have item_delete_iv are prescription rows, so get(1) is the second
        // prescription, 党参.
        View second = Screens.rows(list, R.id.item_delete_iv).get(1);
        TestBackend.click(second.findViewById(R.id.item_is_save_as_template_cb));
        EditText fee = second.findViewById(R.id.item_consultation_fee_et);
        // Focus stays on the fee field, so the value has to be kept without any focus change.
        fee.requestFocus();
        fee.setText("30"); // 诊金, the field still focused
        // The first prescription, 当归, is deleted once the dialog is confirmed.
        TestBackend.click(Screens.rows(list, R.id.item_delete_iv).get(0).findViewById(R.id.item_delete_iv));
        TestBackend.click(Screens.fragment(online.getSupportFragmentManager(), ConfirmDialogFragment.class).getView().findViewById(R.id.dialog_positive_tv)); // 是
        herbal(online, "BZ", "白术"); // every row is bound anew

        submit(online, "气虚");
        StringBuilder sent = new StringBuilder();
        for (Store.Prescription p : placed(online).prescriptions) {
            sent.append(line(p.medicines.get(0))).append(' ').append(p.is_save_as_template).append(' ').append(p.consultation_fee).append(';');
        }
        // Trace: 当归 was deleted, 党参 keeps its flag and 30 fee, 黄芪 keeps the defaults, and the
        // newly added 白术 gets defaults too.
        assertEquals("党参10g 1 30;黄芪10g 0 0;白术10g 0 0;", sent.toString());
    }

    @Test
    public void orderPlacedWhenThePatientNeverLoadedStillOpensTheSuccessScreen() {
        Ui.Family f = Ui.family();
        Store st = TestBackend.store();
        synchronized (st) {
            f.wu.doctor_ids.remove(f.doctor.id); // the patient request fails
        }
        PrescriptionOnlineActivity online = open(PrescriptionOnlineActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrescriptionOnlineActivity.class).putExtra("patientId", f.wuSelf.id));
        // The failed patient request shows this toast.
        TestBackend.await(() -> "患者不存在".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (st) {
            // The link is restored so that the order below can be placed.
            f.wu.doctor_ids.add(f.doctor.id);
        }
        herbal(online, "DG", "当归");
        submit(online, "气虚");
        Store.Order order = placed(online);
        assertEquals(f.wuSelf.id, order.patient_id);
        // The success screen still opens with the new order's id.
        assertEquals(order.id, Screens.awaitStarted(online, OrderSuccessActivity.class).getStringExtra("order_id"));
    }

    @Test
    public void detailsTappedWhenNoPrescriptionHoldsMedicinesStaysUsable() {
        Ui.Family f = Ui.family();
        PrescriptionOnlineActivity online = online(f.liSelf);
        herbal(online, "DG", "当归");
        // The change button on the only prescription row opens the pharmacy dialog for that
        // prescription.
        TestBackend.click(Screens.rows(online.findViewById(R.id.recyclerView), R.id.item_delete_iv).get(0).findViewById(R.id.prescription_online_change_tv));
        SelectPharmacyDialog change = choose(online, "中西成药", "康美大药房");
        // Switching to a different state asks through a confirm dialog held in the pharmacy
        // dialog's child fragments.
        TestBackend.click(Screens.fragment(change.getChildFragmentManager(), ConfirmDialogFragment.class).getView().findViewById(R.id.dialog_positive_tv)); // 确认切换: its medicines go
        // With no medicines left, the total drops to ¥0.00.
        assertEquals("¥0.00", Screens.text(online, R.id.prescription_online_total_price_tv));

        TestBackend.click(online.findViewById(R.id.prescription_online_details_tv)); // 明细
        // The details button is still enabled after a tap with nothing to list.
        assertTrue(online.findViewById(R.id.prescription_online_details_tv).isEnabled());
    }

    @Test
    public void doseIsAddedWhenNoUsagePresetCame() {
        Ui.Family f = Ui.family();
        Store st = TestBackend.store();
        Store.UsagePreset herbs = null;
        List<String> usages;
        synchronized (st) {
            // The last 中药饮片 preset in the list is the one changed; its original list is kept so it
            // can be restored.
            for (Store.UsagePreset p : st.usagePresets) if ("中药饮片".equals(p.medicine_state)) herbs = p;
            usages = herbs.usage_preset_list;
            herbs.usage_preset_list = new ArrayList<>(); // the reply brings dose presets only
        }
        try {
            PrescriptionOnlineActivity online = online(f.wuSelf);
            PrescriptionNewActivity editor = open(PrescriptionNewActivity.class, addPrescription(online, "中药饮片", "康美大药房"));
            MedicineInputView input = editor.findViewById(R.id.medicineInputView);
            RecyclerView found = input.findViewById(R.id.recyclerView);
            for (String[] m : new String[][]{{"DG", "当归"}, {"DS", "党参"}}) {
                ((EditText) editor.findViewById(R.id.prescription_new_input_et)).setText("");
                Ui.press(input.getKeyboardView(), m[0]);
                TestBackend.await(() -> Ui.row(found, m[1]) != null);
                TestBackend.click(Ui.row(found, m[1]));
                View usage = Screens.fragment(editor.getSupportFragmentManager(), UsageDialogFragment.class).getView();
                // The dose presets still arrive, so the 15g row appears.
                TestBackend.await(() -> Ui.row(usage.findViewById(R.id.usage_amount_rv), "15g") != null);
                if (m[1].equals("当归")) {
                    ((EditText) usage.findViewById(R.id.dialog_dosage_et)).setText("12"); // typed dose, then 确定
                    TestBackend.click(usage.findViewById(R.id.dialog_menu_tv));
                } else {
                    TestBackend.click(Ui.row(usage.findViewById(R.id.usage_amount_rv), "15g")); // a preset dose adds at once
                }
            }
            // Worked: a typed 12g plus a preset 15g gives 27g over 2 medicines.
            assertEquals("已选2味药，共27g", Screens.text(editor, R.id.prescription_new_title_tv));
        } finally {
            synchronized (st) {
                // The original usage list goes back even if the test failed.
                herbs.usage_preset_list = usages;
            }
        }
    }

    /** A medicine put on the backend's shelf (both pharmacies of its state sell it). */
    private static Store.Medicine stock(String id, String name, String pinyin, String state, String units) {
        Store.Medicine m = new Store.Medicine();
        m.id = id;
        m.name = name;
        m.pinyin = pinyin;
        m.medicine_state = state;
        m.units = units;
        // A price and a stock of 500 let the medicine be picked, unlike the stock-0 复方丹参片 above.
        m.price = "0.30";
        m.stock = 500;
        Store st = TestBackend.store();
        synchronized (st) {
            st.medicines.put(id, m);
        }
        return m;
    }

    @Test
    public void medicinesNamedWithAPercentSignAreListedAndPriced() {
        Ui.Family f = Ui.family();
        Store.Medicine menthol = stock("191", "薄荷脑（0.5%）", "bo he nao", "中药饮片", "g");
        Store.Medicine calcium = stock("391", "葡萄糖酸钙（10%）", "pu tao tang suan gai", "中西成药", "盒");
        try {
            PrescriptionOnlineActivity online = online(f.wuSelf);
            PrescriptionNewActivity editor = open(PrescriptionNewActivity.class, addPrescription(online, "中药饮片", "康美大药房"));
            MedicineInputView input = editor.findViewById(R.id.medicineInputView);
            RecyclerView found = input.findViewById(R.id.recyclerView);
            // "BHN" holds the initials of the pinyin "bo he nao".
            Ui.press(input.getKeyboardView(), "BHN");
            TestBackend.await(() -> Ui.row(found, menthol.name) != null);
            TestBackend.click(Ui.row(found, menthol.name));
            RecyclerView presets = Screens.fragment(editor.getSupportFragmentManager(), UsageDialogFragment.class).getView().findViewById(R.id.usage_amount_rv);
            TestBackend.await(() -> Ui.row(presets, "10g") != null);
            TestBackend.click(Ui.row(presets, "10g"));
            assertTrue(Ui.row(editor.findViewById(R.id.recyclerView), "1." + menthol.name) != null);
            // The details screen lists the same numbered row, so the name with its percent sign
            // survives pricing.
            TestBackend.click(editor.findViewById(R.id.prescription_new_details_tv)); // 明细
            MedicinePriceDetailsActivity details = open(MedicinePriceDetailsActivity.class, Screens.awaitStarted(editor, MedicinePriceDetailsActivity.class));
            TestBackend.await(() -> Ui.row(details.findViewById(R.id.recyclerView), "1." + menthol.name) != null);

            // The same layout step as in herbal, repeated before the second 开处方单 tap.
            Screens.rows(online.findViewById(R.id.recyclerView));
            PrescriptionNew2Activity patent = open(PrescriptionNew2Activity.class, addPrescription(online, "中西成药", "康美大药房"));
            RecyclerView found2 = patent.findViewById(R.id.prescription_new_search_rv);
            // "PTTSG" holds the initials of "pu tao tang suan gai".
            Ui.press(((MedicineInputView) patent.findViewById(R.id.medicineInputView)).getKeyboardView(), "PTTSG");
            TestBackend.await(() -> Ui.row(found2, calcium.name) != null);
            TestBackend.click(Ui.row(found2, calcium.name));
            assertTrue(Ui.row(patent.findViewById(R.id.recyclerView), "1." + calcium.name) != null);
        } finally {
            Store st = TestBackend.store();
            synchronized (st) {
                // Both added medicines are removed even when the test fails.
                st.medicines.remove(menthol.id);
                st.medicines.remove(calcium.id);
            }
        }
    }
}
