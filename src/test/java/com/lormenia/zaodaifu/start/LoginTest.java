/*
 * Robolectric tests that drive the login screen against TestBackend: registering from it, signing
 * in by password and by SMS code, and refusing a wrong password or a missing phone. Each screen is
 * opened through open(), which clears the static UserSession first, so every step starts signed
 * out and its session checks see only what that login stored. The register round trip reuses
 * RegisterTest.register and relays the register screen's result back into login by hand with
 * receiveResult. Each successful login ends in loginLandsOnHome, which checks the finish, the Home
 * start and the stored session.
 */
package com.lormenia.zaodaifu.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.Screens;
import com.lormenia.zaodaifu.TestBackend;
import com.lormenia.zaodaifu.ui.HomeActivity;
import com.lormenia.zaodaifu.ui.login.LoginActivity;
import com.lormenia.zaodaifu.ui.login.RegisterActivity;
import com.lormenia.zaodaifu.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Login by password and by SMS code, the register round trip, and the refusals. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Builds a fresh login screen through its full lifecycle; the session is cleared first so an
     * earlier test's or step's login cannot leak into this one.
     */
    static LoginActivity open() {
        UserSession.clearSession();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Clicks login and waits until the screen has moved on to Home. */
    static void loginLandsOnHome(LoginActivity login, String mobile) {
        TestBackend.click(login.findViewById(R.id.login_bt));
        // The login answer arrives later, so this polls until the screen finishes instead of
        // asserting right after the click.
        TestBackend.await(login::isFinishing);
        assertNotNull(Screens.started(login, HomeActivity.class));
        assertEquals(mobile, UserSession.getUser().getMobile());
        assertFalse(UserSession.getToken().isEmpty());
    }

    @Test
    public void newDoctorRegistersThenLogsInByPasswordAndByCode() {
        LoginActivity login = open();
        TestBackend.click(login.findViewById(R.id.login_register_tv));
        // The register screen is started for a result; its intent is kept because receiveResult
        // below must be given the same intent to match the request.
        Intent toRegister = shadowOf(login).peekNextStartedActivityForResult().intent;
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        String mobile = TestBackend.freshMobile();
        RegisterTest.register(register, mobile, "pass123");
        // Hands the register screen's result code and its null intent to login, which on that
        // result opens Home and finishes, as the next two lines check.
        shadowOf(login).receiveResult(toRegister, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertNotNull(Screens.started(login, HomeActivity.class));
        assertTrue(login.isFinishing());

        login = open();
        Screens.type(login, R.id.login_phone_et, mobile);
        Screens.type(login, R.id.login_password_et, "pass123");
        loginLandsOnHome(login, mobile);

        login = open(); // the number is offered again, the password is neither kept nor filled in
        assertEquals(mobile, Screens.text(login, R.id.login_phone_et));
        assertEquals("", Screens.text(login, R.id.login_password_et));
        // Scans every value in the "config" preferences file, so the password must not be stored
        // there under any key.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).getAll().containsValue("pass123"));
        Screens.type(login, R.id.login_phone_et, mobile);
        TestBackend.click(login.findViewById(R.id.login_mode_tv));
        // Runs main-looper work posted for up to one second after the switch to code mode, before
        // the code button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        TestBackend.click(login.findViewById(R.id.login_get_verification_code_bt));
        // The code is issued later; Doctors.code stays null until one exists for this number and
        // the mobilelogin purpose, and that same value is then typed in.
        TestBackend.await(() -> Doctors.code(mobile, "mobilelogin") != null);
        Screens.type(login, R.id.login_verification_code_et, Doctors.code(mobile, "mobilelogin"));
        loginLandsOnHome(login, mobile);
        assertNull(Doctors.code(mobile, "mobilelogin")); // used up by the code login
    }

    @Test
    public void wrongPasswordAndEmptyPhoneAreRefused() {
        String mobile = TestBackend.newDoctor("YES").mobile;
        LoginActivity login = open();
        Screens.type(login, R.id.login_password_et, "123456");
        // With no phone typed the login button is disabled, yet the tap below must still produce
        // the phone_wrong toast.
        assertFalse(login.findViewById(R.id.login_bt).isEnabled());
        TestBackend.click(login.findViewById(R.id.login_bt));
        assertEquals(login.getString(R.string.phone_wrong), ShadowToast.getTextOfLatestToast());
        // No backend request may be in flight after this refusal on the screen.
        assertFalse(Doctors.requesting());

        Screens.type(login, R.id.login_phone_et, mobile);
        Screens.type(login, R.id.login_password_et, "wrong99");
        TestBackend.click(login.findViewById(R.id.login_bt));
        // Waits for the backend's wrong-password message; the screen must then stay open, with no
        // Home start and no token.
        TestBackend.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(Screens.started(login, HomeActivity.class));
        assertTrue(UserSession.getToken().isEmpty());
    }
}
