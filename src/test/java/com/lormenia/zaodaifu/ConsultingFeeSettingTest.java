/*
 * Signs a seeded doctor in, opens the consulting-fee screen from the home screen's entry, picks a
 * fee in its dialog and saves it, then checks that the backend store, the session user and the
 * toast all carry the new value. The home activity only records the start intent, so the fee
 * screen is built by Robolectric from that recorded intent.
 */
package com.lormenia.zaodaifu;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.lormenia.zaodaifu.ui.HomeActivity;
import com.lormenia.zaodaifu.ui.main.ConsultingFeeSettingActivity;
import com.lormenia.zaodaifu.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The foundation end to end: a first-commit screen, its UserApi call, the backend's reply. */
@RunWith(RobolectricTestRunner.class)
public class ConsultingFeeSettingTest {

    @Test
    public void pickedFeeIsSavedOnTheBackendAndInTheSession() {
        // signIn puts this seeded doctor into UserSession with a fresh backend token, which the
        // screens' requests carry.
        TestBackend.signIn("13800000002");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestBackend.click(home.findViewById(R.id.main_advisory_setting_tv)); // the studio tab's entry
        ConsultingFeeSettingActivity activity = Robolectric.buildActivity(ConsultingFeeSettingActivity.class,
                Screens.awaitStarted(home, ConsultingFeeSettingActivity.class)).setup().get();
        TextView amount = activity.findViewById(R.id.consulting_fee_setting_amount_tv);
        // Before any pick, the shown amount must equal the fee the backend holds for this doctor.
        assertEquals(TestBackend.store().doctorByMobile("13800000002").consulting_fee, amount.getText().toString());

        TestBackend.click(activity.findViewById(R.id.consulting_fee_setting_amount_ll));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 10 of the dialog's list is the item the assertion below expects to read "50".
        dialog.getListView().performItemClick(null, 10, 10);
        assertEquals("50", amount.getText().toString());

        TestBackend.click(activity.findViewById(R.id.consulting_fee_setting_save_bt));
        // Saving replies on another thread; the screen finishing marks that the reply was handled,
        // so the checks below run only after it.
        TestBackend.await(activity::isFinishing);

        // The same value must reach both the backend record and the locally saved session user.
        assertEquals("50", TestBackend.store().doctorByMobile("13800000002").consulting_fee);
        assertEquals("50", UserSession.getUser().getConsulting_fee());
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }
}
