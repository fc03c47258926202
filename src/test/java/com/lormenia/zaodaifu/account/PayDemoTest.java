package com.lormenia.zaodaifu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.lormenia.zaodaifu.Screens;
import com.lormenia.zaodaifu.TestBackend;
import com.lormenia.zaodaifu.library.alipay.PayDemoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The Alipay screen against the SDK stand-in, which has no Alipay app to pay or log in with. */
@RunWith(RobolectricTestRunner.class)
public class PayDemoTest {

    @Test
    public void alipayAnswersNotAuthorisedAndPayingWantsTheMerchantKeys() {
        TestBackend.signIn("13800000001");
        PayDemoActivity activity = Robolectric.buildActivity(PayDemoActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();

        TestBackend.click(Screens.withText(root, "支付宝授权"));
        TestBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("授权失败authCode:null", ShadowToast.getTextOfLatestToast());

        // no private key is configured, so a payment stops at the warning before any order is built
        TestBackend.click(Screens.withText(root, "支付宝支付"));
        assertEquals("需要配置APPID | RSA_PRIVATE", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        TestBackend.click(ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
    }
}
