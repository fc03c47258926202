/*
 * Drives the withdrawal flow on Robolectric screens against the test backend. AccountActivity's
 * button starts TransferCashActivity, whose amount checks either refuse with a toast or open
 * TransferCodeDialog once the backend has sent an SMS code. The tests read that code and the
 * doctor's balance from the backend's Store under its lock, type the code into the dialog, and
 * follow the success screen. The name-and-ID step is tested as a second way into the amount
 * screen. openCodeDialog is the shared step that brings each test to the dialog, and it returns
 * only after the "sent" toast, so the code is already in the Store when a test reads it.
 */
package com.lormenia.zaodaifu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.Screens;
import com.lormenia.zaodaifu.TestBackend;
import com.lormenia.zaodaifu.fragment.dialog.TransferCodeDialog;
import com.lormenia.zaodaifu.model.User;
import com.lormenia.zaodaifu.model.WeChatParams;
import com.lormenia.zaodaifu.ui.my.AccountActivity;
import com.lormenia.zaodaifu.ui.my.TransferCash2Activity;
import com.lormenia.zaodaifu.ui.my.TransferCashActivity;
import com.lormenia.zaodaifu.ui.my.TransferCashSuccessActivity;
import com.lormenia.zaodaifu.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import backend.Store;

/** Withdrawal: the amount's limits, the SMS code dialog, the backend's balance, the success screen. */
@RunWith(RobolectricTestRunner.class)
public class TransferCashTest {

    private static final String MOBILE = "13800000001";

    @Test
    public void withdrawalAsksTheSmsCodeAndTheBackendLowersTheBalance() {
        // The signed-in User gets a WeChat binding and is saved back through UserSession, so the
        // transfer screen has a nickname to show.
        User user = TestBackend.signIn(MOBILE);
        WeChatParams weChat = new WeChatParams(); // the doctor has bound WeChat
        weChat.setNickname("王明");
        user.setWechat_info(weChat);
        UserSession.saveUser(user);
        Store st = TestBackend.store();
        Store.Doctor doctor = st.doctorByMobile(MOBILE);
        BigDecimal before;
        // Store fields are read inside synchronized (st) here and in every test below; the balance
        // is copied into a BigDecimal so the later subtraction is exact.
        synchronized (st) {
            before = new BigDecimal(doctor.balance);
        }
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        TextView balance = account.findViewById(R.id.account_balance_tv);
        // The account screen fills the balance in later, so the test waits until the shown text
        // equals the backend value; toPlainString keeps that text free of exponent form.
        TestBackend.await(() -> before.toPlainString().equals(balance.getText().toString()));
        TestBackend.click(account.findViewById(R.id.account_transfer_cash_bt));
        Intent intent = shadowOf(account).getNextStartedActivity();
        assertEquals(TransferCashActivity.class.getName(), intent.getComponent().getClassName());

        TransferCashActivity activity = Robolectric.buildActivity(TransferCashActivity.class, intent).setup().get();
        assertEquals("微信昵称王明的用户", Screens.text(activity.getWindow().getDecorView(), R.id.transfer_cash_wechat_name_tv));
        TransferCodeDialog dialog = openCodeDialog(activity, "12.50");
        String code;
        synchronized (st) {
            // SMS codes are keyed by the mobile plus "|withdrawal".
            code = st.smsCodes.get(MOBILE + "|withdrawal").code;
        }
        // the dialog and its InputNumberView are shown in the screen, a cell per typed digit
        Dialog shown = dialog.getDialog();
        assertTrue(shown.isShowing());
        EditText input = shown.findViewById(R.id.dialog_input_et);
        // Only five of the six digits go in, so the dialog stays open and the cells can be checked
        // before anything is submitted.
        input.setText(code.substring(0, 5));
        RecyclerView cells = shown.findViewById(R.id.inputNumberView).findViewById(R.id.recyclerView);
        StringBuilder digits = new StringBuilder();
        for (android.view.View cell : Screens.rows(cells, R.id.item_text_tv)) digits.append(Screens.text(cell, R.id.item_text_tv));
        assertEquals(code.substring(0, 5), digits.toString());
        // There are six rows although only five digits are typed: one cell for each code position.
        assertEquals(6, Screens.rows(cells, R.id.item_text_tv).size());

        input.append(code.substring(5)); // the sixth digit submits
        // The submission reaches the backend asynchronously. peekNextStartedActivity waits without
        // consuming the intent, so the next line still gets it.
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransferCashSuccessActivity.class.getName(), success.getComponent().getClassName());
        synchronized (st) {
            // For example, a balance of 100.00 must become "87.50". The comparison is on plain
            // strings, so the stored balance has to match that two-decimal form.
            assertEquals(before.subtract(new BigDecimal("12.50")).toPlainString(), doctor.balance);
        }
        assertEquals("成功提现12.50元至微信，请及时访问微信领取现金红包", Screens.text(
                Robolectric.buildActivity(TransferCashSuccessActivity.class, success).setup().get().getWindow().getDecorView(),
                R.id.transfer_cash_amount_tv));
    }

    @Test
    public void amountsOutsideTheLimitsAreRefusedAsTheCodeSays() {
        TestBackend.signIn(MOBILE);
        // The extras supply the WeChat name and the withdrawable amount, so the account screen is
        // skipped; 100.00 is the ceiling checked next.
        Intent intent = new Intent().putExtra("weChatName", "王明").putExtra("amount", "100.00");
        TransferCashActivity activity = Robolectric.buildActivity(TransferCashActivity.class, intent).setup().get();
        EditText amount = activity.findViewById(R.id.transfer_cash_amount_et);

        // 100.01 is one cent over the withdrawable 100.00 given in the extra.
        amount.setText("100.01");
        TestBackend.click(activity.findViewById(R.id.transfer_cash_transfer_bt));
        assertEquals("输入金额不能大于可提现金额！", ShadowToast.getTextOfLatestToast());
        amount.setText("0");
        TestBackend.click(activity.findViewById(R.id.transfer_cash_transfer_bt));
        assertEquals("输入金额必须大于0！", ShadowToast.getTextOfLatestToast());
        amount.setText("."); // a decimal point typed first
        // The toast is reset so the assertion below can only pass on a toast raised by this tap.
        ShadowToast.reset();
        TestBackend.click(activity.findViewById(R.id.transfer_cash_transfer_bt));
        assertEquals("输入金额必须大于0！", ShadowToast.getTextOfLatestToast());
        // None of the refused taps opened the code dialog.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("TransferCodeDialog"));

        amount.setText("500"); // over the single-transfer limit: the last digit is dropped
        // This check runs as the text changes, with no tap on the button.
        assertEquals("单次最多提现499.00元！", ShadowToast.getTextOfLatestToast());
        assertEquals("50", amount.getText().toString());
    }

    @Test
    public void fromTheNameAndIdStepTheAmountGoesOnToTheSmsCode() {
        TestBackend.signIn(MOBILE);
        // The name-and-ID step needs no extras; its next button starts TransferCashActivity with
        // the intent reused below.
        TransferCash2Activity step = Robolectric.buildActivity(TransferCash2Activity.class).setup().get();
        Screens.type(step, R.id.transfer_cash_name_et, "王明");
        Screens.type(step, R.id.transfer_cash_id_card_et, "320506198005060011");
        TestBackend.click(step.findViewById(R.id.transfer_cash_next_bt));
        Intent intent = Screens.started(step, TransferCashActivity.class);
        TransferCashActivity activity = Robolectric.buildActivity(TransferCashActivity.class, intent).setup().get();
        assertTrue(openCodeDialog(activity, "12.50").getDialog().isShowing());
    }

    @Test
    public void aWrongSmsCodeIsRefusedByTheBackend() {
        TestBackend.signIn(MOBILE);
        Store st = TestBackend.store();
        String before;
        synchronized (st) {
            before = st.doctorByMobile(MOBILE).balance;
        }
        Intent intent = new Intent().putExtra("weChatName", "王明").putExtra("amount", "100.00");
        TransferCashActivity activity = Robolectric.buildActivity(TransferCashActivity.class, intent).setup().get();
        TransferCodeDialog dialog = openCodeDialog(activity, "1");
        String code;
        synchronized (st) {
            code = st.smsCodes.get(MOBILE + "|withdrawal").code;
        }
        EditText input = dialog.getDialog().findViewById(R.id.dialog_input_et);
        // Only the first digit is changed, by one and modulo 10: "482913" becomes "582913", and a
        // leading 9 wraps to 0. The length stays six, so the dialog submits.
        input.setText((char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1));
        TestBackend.await(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, the dialog clears its input, no screen is started, and the balance
        // string stays unchanged.
        assertEquals("", input.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        synchronized (st) {
            assertEquals(before, st.doctorByMobile(MOBILE).balance);
        }
    }

    /** Types the amount, taps 提现 and waits until the dialog's SMS code has been sent. */
    private static TransferCodeDialog openCodeDialog(TransferCashActivity activity, String amount) {
        ((EditText) activity.findViewById(R.id.transfer_cash_amount_et)).setText(amount);
        TestBackend.click(activity.findViewById(R.id.transfer_cash_transfer_bt));
        TestBackend.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // This is the tag the screen shows the dialog under; the lookup returns null when the
        // amount was refused.
        return (TransferCodeDialog) activity.getSupportFragmentManager().findFragmentByTag("TransferCodeDialog");
    }
}
