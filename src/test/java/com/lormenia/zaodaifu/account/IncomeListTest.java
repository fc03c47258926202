/*
 * Collects the seeded doctor's incomes as "name money" lines from the store, lowers the backend
 * page size to 2 so the list must load several pages, and waits for the "已加载全部" toast that follows
 * the last page. Shown rows and store lines are compared sorted, so page order does not matter.
 * The first row is then tapped with a listener capturing its Income, and the details screen built
 * from it is checked against the store income with the same order number. The page size is
 * restored in finally because one backend serves every test in the class loader.
 */
package com.lormenia.zaodaifu.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.Screens;
import com.lormenia.zaodaifu.TestBackend;
import com.lormenia.zaodaifu.model.Income;
import com.lormenia.zaodaifu.ui.my.IncomeDetailsActivity;
import com.lormenia.zaodaifu.ui.my.IncomeListActivity;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreAdapter2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Store;

/**
 * The income list pages through the doctor's wallet entries (a LoadMoreAdapter2 / LoadMoreCallbacks
 * list showing the backend's rows page after page), and the details screen shows one of them.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomeListTest {

    @Test
    public void incomesPageInAndTheDetailsShowOne() {
        TestBackend.signIn("13800000001");
        Store st = TestBackend.store();
        List<String> expected = new ArrayList<>();
        int pageSize;
        synchronized (st) {
            String doctorId = st.doctorByMobile("13800000001").id;
            for (Store.Income i : st.incomes.values()) {
                // setScale(2) turns e.g. "12.5" into "12.50", the two-decimal form the rows show.
                if (doctorId.equals(i.doctor_id)) expected.add(i.name + " " + new BigDecimal(i.money).setScale(2).toPlainString());
            }
            pageSize = st.config.page_size;
            // With two per page, e.g. five incomes come in three pages before an empty one ends
            // the paging.
            st.config.page_size = 2;
        }
        try {
            IncomeListActivity activity = Robolectric.buildActivity(IncomeListActivity.class).setup().get();
            RecyclerView rv = activity.findViewById(R.id.recyclerView);
            // rows never returns null, so the wait really rests on the end-of-list toast.
            TestBackend.await(() -> Screens.rows(rv, R.id.item_amount_tv) != null && "已加载全部".equals(ShadowToast.getTextOfLatestToast()));
            List<String> shown = new ArrayList<>();
            for (View row : Screens.rows(rv, R.id.item_amount_tv)) {
                // A leading "+" on the amount is dropped so the text compares with the store's
                // plain money.
                shown.add(Screens.text(row, R.id.item_title_tv) + " " + Screens.text(row, R.id.item_amount_tv).replace("+", ""));
            }
            Collections.sort(expected);
            Collections.sort(shown);
            assertEquals(expected, shown);

            Income[] tapped = new Income[1];
            ((LoadMoreAdapter2<?>) rv.getAdapter()).setOnItemClickListener((view, data, position) -> tapped[0] = (Income) data);
            View first = Screens.rows(rv, R.id.item_amount_tv).get(0);
            TestBackend.click(first);
            Intent intent = new Intent(activity, IncomeDetailsActivity.class).putExtra("income", tapped[0]);
            View details = Robolectric.buildActivity(IncomeDetailsActivity.class, intent).setup().get().getWindow().getDecorView();
            // The details amount must match the row's text as shown, "+" included.
            assertEquals(Screens.text(first, R.id.item_amount_tv), Screens.text(details, R.id.income_details_amount_tv));
            Store.Income income = null;
            for (Store.Income i : st.incomes.values()) {
                // The store income is found by its sn equalling the shown order number; with no
                // match it stays null and the next assertion fails on it.
                if (i.sn.equals(Screens.text(details, R.id.income_details_order_no_tv))) income = i;
            }
            assertEquals(income.name + " " + income.type + " " + income.status + " " + income.desc,
                    Screens.text(details, R.id.income_details_type_tv) + " " + Screens.text(details, R.id.income_details_sort_tv) + " "
                            + Screens.text(details, R.id.income_details_status_tv) + " " + Screens.text(details, R.id.income_details_explanation_tv));
        } finally {
            synchronized (st) {
                // Put back under the lock so later tests page with the backend's usual size.
                st.config.page_size = pageSize;
            }
        }
    }
}
