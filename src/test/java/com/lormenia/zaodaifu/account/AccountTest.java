/*
 * Reads the seeded doctor's balance, frozen amount and positive incomes summed per type straight
 * from the store, opens the account screen and compares its amount texts and its chart drawing
 * against them. The chart is drawn onto a legacy-mode canvas whose shadow records every arc and
 * text, so segments can be counted and labels matched.
 */
package com.lormenia.zaodaifu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.TextView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.Screens;
import com.lormenia.zaodaifu.TestBackend;
import com.lormenia.zaodaifu.ui.my.AccountActivity;
import com.lormenia.zaodaifu.widget.PieChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import backend.Store;

/** The account screen: the doctor's balances and the income chart, as the backend holds them. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // the legacy canvas records what the chart draws
    public void showsTheBalancesAndTheIncomeChart() {
        TestBackend.signIn("13800000001");
        Store st = TestBackend.store();
        BigDecimal balance, frozen;
        Map<String, BigDecimal> incomeByType = new LinkedHashMap<>();
        // The store is read under its own lock, as TestBackend does, since the backend serves
        // requests on other threads.
        synchronized (st) {
            Store.Doctor d = st.doctorByMobile("13800000001");
            balance = new BigDecimal(d.balance);
            frozen = new BigDecimal(d.frozen_amount);
            for (Store.Income i : st.incomes.values()) {
                // Only incomes above zero count; merge sums them per type in first-seen order,
                // e.g. two "X" incomes of 10 and 5.5 become X = 15.5.
                if (d.id.equals(i.doctor_id) && new BigDecimal(i.money).signum() > 0) incomeByType.merge(i.type, new BigDecimal(i.money), BigDecimal::add);
            }
        }
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        TextView balanceTv = activity.findViewById(R.id.account_balance_tv);
        // The balance text matching is the sign that the reply was bound; the other amounts are
        // then checked without waiting.
        TestBackend.await(() -> balance.toPlainString().equals(balanceTv.getText().toString()));
        assertEquals(frozen.toPlainString(), Screens.text(balanceTv.getRootView(), R.id.account_frozen_amount_tv));
        // Available is balance minus frozen, e.g. 100.00 and 20.00 give "80.00"; subtract keeps
        // the larger scale of the two.
        assertEquals(balance.subtract(frozen).toPlainString(), Screens.text(balanceTv.getRootView(), R.id.account_available_amount_tv));
        BigDecimal total = BigDecimal.ZERO;
        for (BigDecimal m : incomeByType.values()) total = total.add(m);
        // setScale(2) without a rounding mode pads, e.g. 15.5 to "15.50", and throws if the sum
        // had more than two decimals.
        assertEquals(total.setScale(2).toPlainString(), Screens.text(balanceTv.getRootView(), R.id.account_income_amount_tv));

        // the chart: one ring segment per income type, labelled with its name and money
        PieChartView chart = activity.findViewById(R.id.pieChartView);
        // The chart is laid out and drawn here by hand, so the drawing lands on this canvas whose
        // shadow records it.
        chart.layout(0, 0, 1000, 1000);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        ShadowCanvas drawn = Shadow.extract(canvas);
        // One recorded arc per income type with money above zero.
        assertEquals(incomeByType.size(), drawn.getArcPaintHistoryCount());
        StringBuilder labels = new StringBuilder();
        // All drawn texts are joined with spaces, so a label drawn as name then money as separate
        // texts still matches "name money" below.
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) labels.append(drawn.getDrawnTextEvent(i).text).append(' ');
        for (Map.Entry<String, BigDecimal> e : incomeByType.entrySet()) {
            assertTrue(labels.toString(), labels.toString().contains(e.getKey() + " " + e.getValue().setScale(2).toPlainString()));
        }
    }
}
