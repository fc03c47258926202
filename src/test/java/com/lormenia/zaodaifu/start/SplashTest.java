/*
 * Robolectric tests of the launcher's routing: launch() starts the splash screen, advances the
 * main looper past its delay and returns the intent it started. The first launch in each test goes
 * to the guide pages. Only a second launch shows the choice between Login and Home, which depends
 * on whether UserSession holds a signed-in user.
 */
package com.lormenia.zaodaifu.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.Screens;
import com.lormenia.zaodaifu.TestBackend;
import com.lormenia.zaodaifu.ui.HomeActivity;
import com.lormenia.zaodaifu.ui.SplashActivity;
import com.lormenia.zaodaifu.ui.StartActivity;
import com.lormenia.zaodaifu.ui.login.LoginActivity;
import com.lormenia.zaodaifu.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The launcher: guide pages on the first run, then Login or Home by the session. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** Starts the launcher as the system does, lets the splash time pass, returns where it went. */
    private static Intent launch(Class<?> expected) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Lets 1.5 seconds of posted main-looper work run, enough for the splash screen to start
        // its next screen and finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void firstRunShowsGuidePagesWhoseButtonOpensHome() {
        UserSession.clearSession();
        Intent intent = launch(StartActivity.class);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        ViewPager pager = start.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Moves to the last of the three pages (index 2) and idles so the page change settles
        // before the start button is tapped.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();

        TestBackend.click(start.findViewById(R.id.start_bt));
        assertNotNull(Screens.started(start, HomeActivity.class));
        assertTrue(start.isFinishing());
    }

    @Test
    public void laterStartSignedOutOpensLogin() {
        UserSession.clearSession();
        // The first launch takes the guide; the second one in the same test is routed past it.
        launch(StartActivity.class);
        launch(LoginActivity.class);
    }

    @Test
    public void laterStartSignedInOpensHome() {
        TestBackend.signIn("13800000002");
        launch(StartActivity.class);
        launch(HomeActivity.class);
    }
}
