/*
 * Tests the patients tab of HomeActivity under Robolectric. Each test seeds the shared backend
 * Store through Ui.family(), and sometimes through extra records or users written under the
 * store's lock. It then builds Home, selects the third tab and waits for the doctor's accounts to
 * arrive. From there it checks grouping by initial, search, the family and case-history screens,
 * prescribing, and the side index bar. Started activities are never launched for real: each test
 * takes the intent from Screens.awaitStarted and builds the next screen from it.
 */
package com.lormenia.zaodaifu.patients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.Screens;
import com.lormenia.zaodaifu.TestBackend;
import com.lormenia.zaodaifu.fragment.ContactListFragment;
import com.lormenia.zaodaifu.ui.HomeActivity;
import com.lormenia.zaodaifu.ui.main.CaseHistoryActivity;
import com.lormenia.zaodaifu.ui.main.PatientListActivity;
import com.lormenia.zaodaifu.ui.prescription.PrescriptionOnlineActivity;
import com.lormenia.zaodaifu.widget.contact.DensityUtils;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Store;

/** The "患者管理" tab of Home, a patient account's family and a patient's case history. */
@RunWith(RobolectricTestRunner.class)
public class PatientsTabTest {

    /** Home loads the tab twice (page created, page shown); requests run in turn so both replies land before a search. */
    @Before
    public void requestsRunInTurn() {
        // Trampoline runs each io task on the calling thread, after any task already queued there,
        // so the tab's two loads finish in order and not on background threads.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.trampoline());
    }

    @After
    public void requestsRunInBackground() {
        // Reset restores every Rx handler, so the trampoline scheduler does not carry over into
        // other test classes.
        RxJavaPlugins.reset();
    }

    /** Home on its third tab; the tab's list once the doctor's patients have arrived. */
    private static RecyclerView patientsTab(HomeActivity home) {
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // The list is looked up in the fragment's own view, since it belongs to
        // ContactListFragment rather than the activity layout.
        RecyclerView list = Screens.fragment(home.getSupportFragmentManager(), ContactListFragment.class).getView().findViewById(R.id.recyclerView);
        TestBackend.await(() -> Screens.rows(list).size() == 4); // the search header and three accounts
        return list;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (View row : Screens.rows(list)) {
            // The search header row has no item_name_tv, so only account rows are collected; for
            // Ui.family() this gives three names.
            if (row.findViewById(R.id.item_name_tv) != null) names.add(Screens.text(row, R.id.item_name_tv));
        }
        return names;
    }

    @Test
    public void listsTheDoctorsPatientsByInitialAndSearchNarrowsIt() {
        Ui.Family f = Ui.family();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = patientsTab(home);

        assertEquals(Arrays.asList("李四", "吴六", "王五"), names(list)); // L before W; 吴 and 王 share W
        RecyclerView.LayoutManager lm = list.getLayoutManager();
        List<View> rows = Screens.rows(list);
        // Row 0 is the search header, so accounts start at index 1: 李四 heads L, 吴六 heads W, and 王五
        // falls under the same W strip, so it gets none.
        assertEquals("a letter strip heads each initial's group", Arrays.asList(true, true, false),
                Arrays.asList(lm.getTopDecorationHeight(rows.get(1)) > 0, lm.getTopDecorationHeight(rows.get(2)) > 0,
                        lm.getTopDecorationHeight(rows.get(3)) > 0));

        // The search field is the first child of searchViewLayout inside header row 0; the
        // assertion right after setText relies on the filter applying with no delay.
        EditText search = (EditText) ((ViewGroup) rows.get(0).findViewById(R.id.searchViewLayout)).getChildAt(0);
        search.setText("王");
        assertEquals(Arrays.asList("王五"), names(list));

        TestBackend.click(Ui.row(list, "王五"));
        Intent family = Screens.awaitStarted(home, PatientListActivity.class);
        // The family screen gets the account id, not a patient id, along with the account name.
        assertEquals(f.wang.id, family.getStringExtra("user_id"));
        assertEquals("王五", family.getStringExtra("name"));
    }

    @Test
    public void aPatientsFamilyAndCaseHistoryOpen() {
        Ui.Family f = Ui.family();
        Store st = TestBackend.store();
        // Writes take the store's lock, as Ui.family does; setting patient_id to wangSon's id puts
        // this record only in 王小五's case history.
        synchronized (st) {
            Store.Record rec = new Store.Record();
            rec.id = st.newId();
            rec.patient_id = f.wangSon.id;
            rec.create_time = "2019-05-06 10:00:00";
            rec.label = "线下病历";
            rec.label_color = "#FF47C1A8";
            rec.doctor_name = "赵医生";
            rec.hospital = "北京儿童医院";
            st.records.put(rec.id, rec);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestBackend.click(Ui.row(patientsTab(home), "王五"));

        // Robolectric only records the started intent, so the family screen is built from that
        // intent here.
        PatientListActivity family = Robolectric.buildActivity(PatientListActivity.class,
                Screens.awaitStarted(home, PatientListActivity.class)).setup().get();
        RecyclerView members = family.findViewById(R.id.recyclerView);
        TestBackend.await(() -> Ui.row(members, "王小五") != null);
        assertEquals("王五", Screens.text(family, R.id.patient_list_name_tv));
        // Two members: wangSelf (本人) and wangSon (儿子), both seeded under 王五's account.
        assertEquals("共有2个家庭成员", Screens.text(family, R.id.patient_list_desc_tv));
        assertEquals("儿子", Screens.text(Ui.row(members, "王小五"), R.id.item_relationship_tv));

        TestBackend.click(Ui.row(members, "王小五"));
        Intent historyIntent = Screens.awaitStarted(family, CaseHistoryActivity.class);
        assertEquals(f.wangSon.id, historyIntent.getStringExtra("patientId"));
        CaseHistoryActivity history = Robolectric.buildActivity(CaseHistoryActivity.class, historyIntent).setup().get();
        RecyclerView records = history.findViewById(R.id.recyclerView);
        TestBackend.await(() -> Ui.row(records, "北京儿童医院") != null);
        assertEquals("王小五", Screens.text(history, R.id.case_history_name_tv));
        // The "40" age set by Ui.patient is shown with a 岁 suffix.
        assertEquals("40岁", Screens.text(history, R.id.case_history_age_tv));
        assertNotNull(Screens.withText(Ui.row(records, "北京儿童医院"), "赵医生"));

        TestBackend.click(history.findViewById(R.id.case_history_prescribe_bt));
        // The prescribe button passes on the same patientId that the case history was opened with.
        assertEquals(f.wangSon.id, Screens.awaitStarted(history, PrescriptionOnlineActivity.class).getStringExtra("patientId"));
    }

    @Test
    public void touchingALetterOnTheIndexBarPutsItsFirstPatientOnTop() {
        Ui.Family f = Ui.family();
        Store st = TestBackend.store();
        synchronized (st) { // five A and five Z accounts around 李四, so the list has room to scroll
            for (String name : new String[] {"安一", "安二", "安三", "安四", "安五", "张一", "张二", "张三", "张四", "张五"}) {
                Store.User u = new Store.User();
                u.id = st.newId();
                u.name = name;
                // Unlike Ui.user, these accounts get no mobile and no patients, only a link to the
                // doctor so that they appear in the tab.
                u.doctor_ids.add(f.doctor.id);
                st.users.put(u.id, u);
            }
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(2).select();
        View page = Screens.fragment(home.getSupportFragmentManager(), ContactListFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        TestBackend.await(() -> Ui.row(list, "张五") != null);

        // The bar spreads its 28 letters "*A…Z#" between 15dp margins; L is the 13th.
        View bar = page.findViewById(R.id.side_bar);
        float margin = DensityUtils.dpToPx(home, 15);
        // With 28 equal slots, the 13th (index 12) spans 12/28 to 13/28 of the inner height;
        // 12.5/28 is its centre. For example, a 600px bar with 30px margins puts the touch at 30 +
        // 540 × 12.5/28 ≈ 271px.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f,
                margin + (bar.getHeight() - 2 * margin) * 12.5f / 28, 0));
        // Idling the main looper runs any work the touch posted before the test reads positions.
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayoutManager lm = (LinearLayoutManager) list.getLayoutManager();
        // The first visible row must be 李四, which means the header and the five 安 rows above it
        // were scrolled out.
        assertEquals("李四", Screens.text(lm.findViewByPosition(lm.findFirstVisibleItemPosition()), R.id.item_name_tv));
    }
}
