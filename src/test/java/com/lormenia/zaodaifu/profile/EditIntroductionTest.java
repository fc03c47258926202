/*
 * Drives the introduction editor under Robolectric against the in-process test backend. It checks
 * three things: the 200-character limit, saving an empty text, and where the editor takes its
 * starting text from. The first test passes the signed-in user in the intent's "user" extra and
 * tries a 201-character text. It then saves an empty text and checks the store, the session user
 * and the activity result. The second test starts the editor with no extras after signing in, so
 * the prefilled text can only come from the session user.
 */
package com.lormenia.zaodaifu.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.TestBackend;
import com.lormenia.zaodaifu.ui.my.EditIntroductionActivity;
import com.lormenia.zaodaifu.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.Store;

/** The introduction editor as the profile opens it: the code checks only the length, so empty is saved. */
@RunWith(RobolectricTestRunner.class)
public class EditIntroductionTest {

    @Test
    public void overLongIntroductionIsRefusedAndAnEmptyOneIsSavedEmpty() {
        Store.Doctor doctor = TestBackend.newDoctor("YES");
        doctor.intro = "旧简介";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditIntroductionActivity.class)
                .putExtra("user", TestBackend.signIn(doctor.mobile));
        EditIntroductionActivity activity = Robolectric.buildActivity(EditIntroductionActivity.class, intent).setup().get();
        EditText input = activity.findViewById(R.id.edit_introduction_input_et);
        assertEquals("旧简介", input.getText().toString());

        // 201 copies of a single-char character give a length of 201, one past the 200 the toast
        // names.
        char[] tooLong = new char[201];
        Arrays.fill(tooLong, '字');
        input.setText(new String(tooLong));
        TestBackend.click(activity.findViewById(R.id.toolbar_menu_tv));
        assertEquals("字数不得超过200！", ShadowToast.getTextOfLatestToast());
        // A refused save leaves the editor open, which the empty save below relies on.
        assertFalse(activity.isFinishing());

        input.setText("");
        TestBackend.click(activity.findViewById(R.id.toolbar_menu_tv));
        // The save goes through the backend and is not done when the click returns, so the test
        // polls until the editor finishes.
        TestBackend.await(activity::isFinishing);
        // Read under the store's monitor, as every access to backend data in these tests is.
        synchronized (TestBackend.store()) {
            assertEquals("", doctor.intro);
        }
        assertEquals("", UserSession.getUser().getIntro());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The edited text comes back to the caller under the "text" extra, here as the empty
        // string.
        assertEquals("", shadowOf(activity).getResultIntent().getStringExtra("text"));
    }

    @Test
    public void openedWithoutAUserTheInputStartsFromTheSessionUser() {
        Store.Doctor doctor = TestBackend.newDoctor("YES");
        doctor.intro = "旧简介";
        TestBackend.signIn(doctor.mobile);
        // No intent extras, so the editor has no passed user to read from.
        EditIntroductionActivity activity = Robolectric.buildActivity(EditIntroductionActivity.class).setup().get();
        assertEquals("旧简介", ((EditText) activity.findViewById(R.id.edit_introduction_input_et)).getText().toString());
    }
}
