package com.lormenia.zaodaifu.start;

import android.app.Dialog;

import com.lormenia.zaodaifu.TestBackend;
import com.lormenia.zaodaifu.widget.LoadingDialog;

import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/** SMS codes and passwords the backend holds for the start-up tests (server state outlives each test). */
final class Doctors {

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
}
