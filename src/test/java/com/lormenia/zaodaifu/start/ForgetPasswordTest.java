/*
 * Runs the forgot-password flow from the login screen and then signs in with both passwords. The
 * reset screen is built from the intent Login started. Its SMS code is read from the backend store
 * under the "forgetpwd" event. After submitting, the test returns to the login screen, which is
 * still open.
 */
package com.lormenia.zaodaifu.start;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.Screens;
import com.lormenia.zaodaifu.TestBackend;
import com.lormenia.zaodaifu.ui.login.ForgetPasswordActivity;
import com.lormenia.zaodaifu.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Forgot password, from Login: the old password fails afterwards and the new one works. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    @Test
    public void resetMakesOldPasswordFailAndNewOneWork() {
        String mobile = TestBackend.newDoctor("YES").mobile;
        LoginActivity login = LoginTest.open();
        Screens.type(login, R.id.login_phone_et, mobile);
        TestBackend.click(login.findViewById(R.id.login_forget_password_tv));
        Intent intent = Screens.started(login, ForgetPasswordActivity.class);
        ForgetPasswordActivity a = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();

        // Requesting the code makes the backend store one for this mobile and event.
        TestBackend.click(a.findViewById(R.id.forget_password_get_verification_code_bt));
        // The code exists only once the request has been handled, so the test polls for it.
        TestBackend.await(() -> Doctors.code(mobile, "forgetpwd") != null);
        Screens.type(a, R.id.forget_password_verification_code_et, Doctors.code(mobile, "forgetpwd"));
        Screens.type(a, R.id.forget_password_password_et, "new456");
        TestBackend.click(a.findViewById(R.id.forget_password_submit_bt));
        TestBackend.await(a::isFinishing);
        assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());

        // "123456" is the password the test expects a new doctor to start with; after the reset it
        // must be refused with "密码错误".
        Screens.type(login, R.id.login_password_et, "123456");
        TestBackend.click(login.findViewById(R.id.login_bt));
        TestBackend.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        Screens.type(login, R.id.login_password_et, "new456");
        // The login with the new password must end on Home.
        LoginTest.loginLandsOnHome(login, mobile);
    }
}
