/*
 * Checks the doctor's order list and its details screens against the store. The first test turns
 * each of the doctor's orders into a "type | status text | colour | time" line via the parallel
 * CODES, TEXTS and COLORS tables, pages the list two at a time until the "已加载全部" toast, and
 * compares sorted lines with the shown rows. The second waits until rows of all three type texts
 * are bound, taps one of each through open(), and builds the started screen from its intent to
 * compare fields with the store order named by its "orderId" extra.
 */
package com.lormenia.zaodaifu.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.Screens;
import com.lormenia.zaodaifu.TestBackend;
import com.lormenia.zaodaifu.ui.order.OrderDetails2Activity;
import com.lormenia.zaodaifu.ui.order.OrderDetails3Activity;
import com.lormenia.zaodaifu.ui.order.OrderDetailsActivity;
import com.lormenia.zaodaifu.ui.order.OrderListActivity;
import com.lormenia.zaodaifu.ui.prescription.PrescriptionDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.Store;

/** The doctor's orders: the paged list with each order's status, and the details screen of each row type. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    /**
     * The seeded doctor both tests sign in as.
     */
    private static final String MOBILE = "13800000001";
    /**
     * CODES and TEXTS are parallel: a status code's index gives its shown text, e.g. "SHIPPING" at
     * 3 gives "配送中", and the same index picks its colour in COLORS.
     */
    private static final List<String> CODES = Arrays.asList("UNPAID", "PAID", "PENDING_CONVERT", "SHIPPING", "UNSHIPPED", "SHIPPED", "COMPLETED");
    private static final List<String> TEXTS = Arrays.asList("待付款", "已支付", "待转化", "配送中", "待配送", "已配送", "已完成");
    /** The list's colour per status code, in the order of CODES. */
    private static final int[] COLORS = {R.color.color_order_2, R.color.color_order_1, R.color.color_order_2,
            R.color.color_order_1, R.color.color_order_1, R.color.color_order_1, R.color.color_order_3};

    @Test
    public void everyOrderIsListedPageByPageUnderItsStatus() {
        TestBackend.signIn(MOBILE);
        Store st = TestBackend.store();
        List<String> expected = new ArrayList<>();
        int pageSize;
        synchronized (st) {
            String doctorId = st.doctorByMobile(MOBILE).id;
            for (Store.Order o : st.orders.values()) {
                if (!doctorId.equals(o.doctor_id)) continue;
                // indexOf is -1 for a code outside CODES, and TEXTS.get(-1) throws, so each seeded
                // order must carry one of the seven codes.
                int s = CODES.indexOf(o.order_status);
                // "ZX" and "PZCF" get their own texts; every other type, "CF" included, is
                // expected to show as "在线处方".
                String type = "ZX".equals(o.type) ? "在线问诊" : "PZCF".equals(o.type) ? "拍照处方" : "在线处方";
                // The colour resource is resolved to an ARGB int so it compares with
                // getCurrentTextColor; the time is the first 16 characters of create_time.
                expected.add(type + " | " + TEXTS.get(s) + " | " + ContextCompat.getColor(RuntimeEnvironment.getApplication(), COLORS[s])
                        + " | " + o.create_time.substring(0, 16));
            }
            pageSize = st.config.page_size;
            st.config.page_size = 2; // several pages from the few seeded orders
        }
        try {
            OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
            RecyclerView rv = activity.findViewById(R.id.recyclerView);
            // each page's status row coming on screen loads the next, until an empty page
            TestBackend.await(() -> Screens.rows(rv, R.id.item_status_tv) != null && "已加载全部".equals(ShadowToast.getTextOfLatestToast()));

            List<String> shown = new ArrayList<>();
            for (View row : Screens.rows(rv, R.id.item_status_tv)) {
                TextView status = row.findViewById(R.id.item_status_tv);
                // The row's status text and its current colour are both compared, so a right text
                // in the wrong colour fails.
                shown.add(Screens.text(row, R.id.item_type_tv) + " | " + status.getText() + " | " + status.getCurrentTextColor()
                        + " | " + Screens.text(row, R.id.item_created_time_tv));
            }
            // Pages arrive in backend order, so both sides are sorted before comparing.
            Collections.sort(expected);
            Collections.sort(shown);
            assertEquals(expected, shown);
        } finally {
            synchronized (st) {
                // Restored under the lock so later tests page with the backend's usual size.
                st.config.page_size = pageSize;
            }
        }
    }

    @Test
    public void eachRowTypeOpensItsDetailsScreen() {
        TestBackend.signIn(MOBILE);
        Store st = TestBackend.store();
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // With the default page size the wait holds until bound rows include each of the three
        // type texts, so open() below can find all of them.
        TestBackend.await(() -> Screens.rows(rv, R.id.item_type_tv) != null
                && Rows.texts(rv).contains("在线处方") && Rows.texts(rv).contains("在线问诊") && Rows.texts(rv).contains("拍照处方"));

        // an online prescription: its prescriptions, each opening the prescription's details
        Intent intent = open(list, rv, "在线处方");
        // An online-prescription row starts OrderDetailsActivity; its "orderId" extra is the store
        // key of the tapped order.
        assertEquals(OrderDetailsActivity.class.getName(), intent.getComponent().getClassName());
        Store.Order cf = st.orders.get(intent.getStringExtra("orderId"));
        assertEquals("CF", cf.type);
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        RecyclerView prescriptions = details.findViewById(R.id.recyclerView);
        // The count of prescription rows matching the order's prescriptions marks that the details
        // reply has been bound.
        TestBackend.await(() -> Screens.rows(prescriptions, R.id.item_pharmacy_name_tv).size() == cf.prescriptions.size());
        View row = Screens.rows(prescriptions, R.id.item_pharmacy_name_tv).get(0);
        assertEquals(cf.prescriptions.get(0).pharmacy_name, Screens.text(row, R.id.item_pharmacy_name_tv));
        assertEquals(cf.prescriptions.get(0).medicine_state, Screens.text(row, R.id.item_medicine_state_tv));
        // The total fee shows prefixed with "¥", as the store's text value.
        assertEquals("¥" + cf.total_fee, Screens.text(details.getWindow().getDecorView(), R.id.order_total_fee_tv));
        assertEquals(cf.sn, Screens.text(details.getWindow().getDecorView(), R.id.order_details_sn_tv));
        TestBackend.click(row.findViewById(R.id.item_prescription_details_tv));
        // Tapping the first prescription's details link must start PrescriptionDetailsActivity
        // carrying that prescription's id.
        Intent prescription = shadowOf(details).getNextStartedActivity();
        assertEquals(PrescriptionDetailsActivity.class.getName(), prescription.getComponent().getClassName());
        assertEquals(cf.prescriptions.get(0).id, prescription.getStringExtra("prescriptionId"));

        // a consultation: the patient's account name, the consulting type and fee
        intent = open(list, rv, "在线问诊");
        // A consultation row starts OrderDetails2Activity instead.
        assertEquals(OrderDetails2Activity.class.getName(), intent.getComponent().getClassName());
        Store.Order zx = st.orders.get(intent.getStringExtra("orderId"));
        OrderDetails2Activity details2 = Robolectric.buildActivity(OrderDetails2Activity.class, intent).setup().get();
        TextView fee = details2.findViewById(R.id.order_details_consultation_fee_tv);
        // The fee text matching is the sign that this screen's reply was bound; the fields below
        // are then read directly.
        TestBackend.await(() -> ("¥" + zx.total_fee).equals(fee.getText().toString()));
        // The shown name is the patient account's, looked up by the order's user_id.
        assertEquals(st.users.get(zx.user_id).name, Screens.text(fee.getRootView(), R.id.order_details_name_tv));
        assertEquals(zx.consulting_type, Screens.text(fee.getRootView(), R.id.order_details_consulting_type_2_tv));
        assertEquals(zx.pay_name, Screens.text(fee.getRootView(), R.id.order_details_pay_type_tv));

        // a photo prescription: its status
        intent = open(list, rv, "拍照处方");
        assertEquals(OrderDetails3Activity.class.getName(), intent.getComponent().getClassName());
        Store.Order pz = st.orders.get(intent.getStringExtra("orderId"));
        assertEquals("PZCF", pz.type);
        OrderDetails3Activity details3 = Robolectric.buildActivity(OrderDetails3Activity.class, intent).setup().get();
        TextView status = details3.findViewById(R.id.order_details_status_tv);
        // The expected text comes from the same tables as the list, e.g. "COMPLETED" gives "已完成".
        String statusText = TEXTS.get(CODES.indexOf(pz.order_status));
        TestBackend.await(() -> statusText.equals(status.getText().toString()));
    }

    /** Taps the first row of this type and returns the screen it starts. */
    private static Intent open(OrderListActivity list, RecyclerView rv, String typeText) {
        // Scans the laid-out rows for the first whose type text matches; a missing type ends in
        // the AssertionError below.
        for (View row : Screens.rows(rv, R.id.item_type_tv)) {
            if (Screens.text(row, R.id.item_type_tv).equals(typeText)) {
                TestBackend.click(row);
                // Each earlier open took its own intent off the queue, so the next one is the
                // screen this click started.
                return shadowOf(list).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row " + typeText);
    }
}
