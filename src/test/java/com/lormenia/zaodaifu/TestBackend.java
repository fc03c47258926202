package com.lormenia.zaodaifu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.lormenia.zaodaifu.model.User;
import com.lormenia.zaodaifu.util.UserSession;

import java.util.concurrent.Callable;

import backend.BackendServer;
import backend.Store;

/**
 * The backend stand-in, started once per test class loader on a free port, with the app pointed at
 * it; plus the two things every screen test needs: a signed-in doctor and waiting for replies.
 */
public final class TestBackend {

    private static BackendServer server;

    public static synchronized BackendServer server() {
        if (server == null) {
            server = BackendServer.start(0);
            server.log = null;
            System.setProperty("zaodaifu.api.host", server.baseUrl());
        }
        return server;
    }

    public static Store store() {
        return server().store();
    }

    /** Signs the seeded doctor with this mobile in, as a login reply would: session user and token. */
    public static User signIn(String mobile) {
        Store st = store();
        User user;
        synchronized (st) {
            Store.Doctor d = st.doctorByMobile(mobile);
            user = new Gson().fromJson(new Gson().toJson(d), User.class);
            user.setToken(st.openSession(d).token);
        }
        UserSession.clearSession();
        UserSession.saveUser(user);
        return user;
    }

    /** A mobile no doctor on the backend has yet. */
    public static String freshMobile() {
        Store st = store();
        synchronized (st) {
            String mobile;
            do {
                mobile = "137" + String.format("%08d", Integer.parseInt(st.newId()));
            } while (st.doctorByMobile(mobile) != null);
            return mobile;
        }
    }

    /** A new doctor put straight into the backend (password 123456, name 测试医生, this status). */
    public static Store.Doctor newDoctor(String status) {
        Store st = store();
        synchronized (st) {
            Store.Doctor d = new Store.Doctor();
            d.id = st.newId();
            d.mobile = freshMobile();
            d.password = "123456";
            d.name = "测试医生";
            d.status = status;
            st.doctors.put(d.id, d);
            return d;
        }
    }

    /** Clicks like a user: ButterKnife's click listeners take one click per main-looper turn. */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp threads). */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for the condition; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
