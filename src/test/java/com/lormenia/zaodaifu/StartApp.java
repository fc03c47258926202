/*
 * Builds the launcher activity, then repeatedly idles the main looper for three seconds and builds
 * whichever activity was started next, until a screen starts nothing in that time. It then prints
 * the backend URL, the last screen's class name and every shown non-empty text.
 */
package com.lormenia.zaodaifu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormenia.zaodaifu.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start command (README): runs the launcher under Robolectric against the backend stand-in,
 * follows it to the screen it lands on, and prints that screen's name and visible texts. Left out
 * of the test run; started with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // server() runs before the splash screen is built, so the host property already points at
        // the test backend when the app reads it.
        System.out.println("backend: " + TestBackend.server().baseUrl());
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next;
        while (true) {
            // idleFor moves the looper clock forward, so posts delayed up to 3 seconds, such as a
            // splash timer, run before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            // Each next screen is built with the started intent itself, so its extras reach it;
            // the chain is followed until a screen stays put.
            activity = (Activity) Robolectric.buildActivity(classOf(next), next).setup().get();
        }
        System.out.println("screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A component class that cannot be loaded ends the run as an assertion failure
            // carrying the cause.
            throw new AssertionError(e);
        }
    }

    private static void print(View view) {
        // A hidden view is skipped along with its whole subtree, so only texts actually on screen
        // are printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
