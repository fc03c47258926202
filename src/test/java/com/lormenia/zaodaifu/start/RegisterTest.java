/*
 * Robolectric tests of the register screen against TestBackend, plus the register helper that
 * LoginTest calls on a screen it opened from login. sendCode types the number, requests a code and
 * waits for the code button to disable, which both register and the refusal test need before they
 * read the issued code from Doctors. register then fills in the code and password, waits for the
 * success dialog that dialog() finds, and leaves through its negative button with RESULT_OK and no
 * intent, which is what LoginTest relays back.
 */
package com.lormenia.zaodaifu.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.Button;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.Screens;
import com.lormenia.zaodaifu.TestBackend;
import com.lormenia.zaodaifu.ui.login.RegisterActivity;
import com.lormenia.zaodaifu.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register: a new doctor gets an SMS code and creates the account (driven from Login in LoginTest). */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private static void sendCode(RegisterActivity a, String mobile) {
        Screens.type(a, R.id.register_phone_et, mobile);
        TestBackend.click(a.findViewById(R.id.register_get_verification_code_bt));
        Button codeBt = a.findViewById(R.id.register_get_verification_code_bt);
        // Waits until the code button is disabled, then checks the sent toast; reading the code
        // before this could find none.
        TestBackend.await(() -> !codeBt.isEnabled());
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the first DialogFragment the screen's support fragment manager holds, or null when
     * none is shown.
     */
    private static DialogFragment dialog(RegisterActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    /** On an open Register screen: gets the code, registers, and takes "先逛一下" in the success dialog. */
    static void register(RegisterActivity a, String mobile, String password) {
        sendCode(a, mobile);
        Screens.type(a, R.id.register_verification_code_et, Doctors.code(mobile, "register"));
        Screens.type(a, R.id.register_password_et, password);
        TestBackend.click(a.findViewById(R.id.register_bt));
        TestBackend.await(() -> dialog(a) != null);

        // The backend must store the password exactly as typed.
        assertEquals(password, Doctors.password(mobile));
        assertEquals(mobile, UserSession.getUser().getMobile());
        assertTrue(UserSession.getToken().length() > 0);
        TestBackend.click(dialog(a).getDialog().findViewById(R.id.dialog_negative_tv)); // 先逛一下
        assertTrue(a.isFinishing());
        // LoginTest passes this result code and the null intent on to the login screen.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertNull(shadowOf(a).getResultIntent());
    }

    @Test
    public void shortPasswordAndWrongCodeAreRefused() {
        String mobile = TestBackend.freshMobile();
        UserSession.clearSession();
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        sendCode(a, mobile);
        String code = Doctors.code(mobile, "register");
        Screens.type(a, R.id.register_verification_code_et, code);
        // Five characters is one below the six-character minimum the toast states; the refusal
        // happens on the screen, so no request is sent.
        Screens.type(a, R.id.register_password_et, "12345");
        TestBackend.click(a.findViewById(R.id.register_bt));
        assertEquals("密码长度不能少于6位", ShadowToast.getTextOfLatestToast());
        assertFalse(Doctors.requesting());

        // Picks a code certain to differ from the issued one: 000000, unless that is the issued
        // code, in which case 111111.
        Screens.type(a, R.id.register_verification_code_et, code.equals("000000") ? "111111" : "000000");
        Screens.type(a, R.id.register_password_et, "abc123");
        TestBackend.click(a.findViewById(R.id.register_bt));
        TestBackend.await(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code must create no account, show no success dialog and keep the screen open.
        assertNull(Doctors.password(mobile));
        assertNull(dialog(a));
        assertFalse(a.isFinishing());
    }
}
