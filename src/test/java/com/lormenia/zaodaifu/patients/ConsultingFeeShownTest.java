package com.lormenia.zaodaifu.patients;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AlertDialog;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.Screens;
import com.lormenia.zaodaifu.TestBackend;
import com.lormenia.zaodaifu.ui.HomeActivity;
import com.lormenia.zaodaifu.ui.main.ConsultingFeeSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/** The consulting fee as the studio tab opens it: changed (ConsultingFeeSettingTest covers the save), then shown again. */
@RunWith(RobolectricTestRunner.class)
public class ConsultingFeeShownTest {

    private static ConsultingFeeSettingActivity openSetting(HomeActivity home) {
        TestBackend.click(home.findViewById(R.id.main_advisory_setting_tv));
        return Robolectric.buildActivity(ConsultingFeeSettingActivity.class,
                Screens.awaitStarted(home, ConsultingFeeSettingActivity.class)).setup().get();
    }

    @Test
    public void changedFeeIsShownWhenTheSettingOpensAgain() {
        Store.Doctor doctor = TestBackend.newDoctor("YES");
        TestBackend.signIn(doctor.mobile);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ConsultingFeeSettingActivity setting = openSetting(home);
        assertEquals("0", Screens.text(setting, R.id.consulting_fee_setting_amount_tv));
        TestBackend.click(setting.findViewById(R.id.consulting_fee_setting_amount_ll));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        TestBackend.click(setting.findViewById(R.id.consulting_fee_setting_save_bt));
        TestBackend.await(setting::isFinishing);

        assertEquals("15", Screens.text(openSetting(home), R.id.consulting_fee_setting_amount_tv));
        assertEquals("15", doctor.consulting_fee);
    }
}
