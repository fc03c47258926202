package com.lormenia.zaodaifu.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.lormenia.zaodaifu.TestBackend;
import com.lormenia.zaodaifu.widget.LoadingDialog;

import org.robolectric.shadows.ShadowDialog;

import java.util.Random;

import backend.Store;

/** Fresh doctors and SMS codes for the start-up tests (server state outlives each test). */
final class Doctors {

    private static final Random random = new Random();

    /** A mobile no doctor on the backend has yet. */
    static String freshMobile() {
        Store st = TestBackend.store();
        synchronized (st) {
            String mobile;
            do {
                mobile = "136" + String.format("%08d", random.nextInt(100000000));
            } while (st.doctorByMobile(mobile) != null);
            return mobile;
        }
    }

    /** A verified doctor put straight into the backend, with this password. */
    static String add(String password) {
        Store st = TestBackend.store();
        synchronized (st) {
            Store.Doctor d = new Store.Doctor();
            d.id = st.newId();
            d.mobile = freshMobile();
            d.password = password;
            d.name = "测试医生";
            d.status = "YES";
            st.doctors.put(d.id, d);
            return d.mobile;
        }
    }

    /** The SMS code the backend holds for this mobile and event, or null. */
    static String code(String mobile, String event) {
        Store st = TestBackend.store();
        synchronized (st) {
            Store.SmsCode c = st.smsCodes.get(mobile + "|" + event);
            return c == null ? null : c.code;
        }
    }

    static String password(String mobile) {
        Store st = TestBackend.store();
        synchronized (st) {
            Store.Doctor d = st.doctorByMobile(mobile);
            return d == null ? null : d.password;
        }
    }

    /** True while a request is out: BaseObserver's loading dialog shows from subscribe to reply. */
    static boolean requesting() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof LoadingDialog && d.isShowing();
    }

    /** The next screen this activity (or one of its fragments) started of that class, or null. */
    static Intent started(Activity activity, Class<?> screen) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** Waits (idling the main looper) until this activity has started a screen of that class. */
    static Intent awaitStarted(Activity activity, Class<?> screen) {
        Intent[] found = new Intent[1];
        TestBackend.await(() -> (found[0] = started(activity, screen)) != null);
        return found[0];
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
