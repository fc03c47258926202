package com.lormenia.zaodaifu.patients;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lormenia.zaodaifu.Screens;
import com.lormenia.zaodaifu.TestBackend;
import com.lormenia.zaodaifu.widget.CustomKeyboardView;

import java.time.Duration;

import backend.Store;

/** A fresh doctor with three patient accounts; finding list rows by text; the on-screen keyboard. */
final class Ui {

    /** A new verified doctor, signed in, linked to 吴六, 李四 and 王五 (王五's family: 王五 and 王小五). */
    static final class Family {
        Store.Doctor doctor;
        Store.User wu, li, wang;
        Store.Patient wuSelf, liSelf, wangSelf, wangSon;
    }

    static Family family() {
        Family f = new Family();
        f.doctor = TestBackend.newDoctor("YES");
        Store st = TestBackend.store();
        synchronized (st) {
            f.wu = user(st, f.doctor, "吴六");
            f.li = user(st, f.doctor, "李四");
            f.wang = user(st, f.doctor, "王五");
            f.wuSelf = patient(st, f.wu, "本人", "吴六");
            f.liSelf = patient(st, f.li, "本人", "李四");
            f.wangSelf = patient(st, f.wang, "本人", "王五");
            f.wangSon = patient(st, f.wang, "儿子", "王小五");
        }
        TestBackend.signIn(f.doctor.mobile);
        return f;
    }

    private static Store.User user(Store st, Store.Doctor d, String name) {
        Store.User u = new Store.User();
        u.id = st.newId();
        u.name = name;
        u.mobile = "135" + String.format("%08d", Integer.parseInt(u.id));
        u.im_username = "user_" + u.id;
        u.doctor_ids.add(d.id);
        st.users.put(u.id, u);
        return u;
    }

    private static Store.Patient patient(Store st, Store.User u, String relationship, String name) {
        Store.Patient p = new Store.Patient();
        p.id = st.newId();
        p.user_id = u.id;
        p.relationship = relationship;
        p.name = name;
        p.gender = "男";
        p.age = "40";
        p.mobile = u.mobile;
        p.height = "170";
        p.weight = "65";
        p.address = "北京市东城区1号";
        st.patients.put(p.id, p);
        return p;
    }

    /** The row of the list showing this text (laid out first), or null. */
    static View row(RecyclerView rv, String text) {
        for (View row : Screens.rows(rv)) if (Screens.withText(row, text) != null) return row;
        return null;
    }

    /** Presses the keys with these labels on the on-screen keyboard, then lets its 300 ms search wait pass. */
    static void press(CustomKeyboardView keyboardView, String labels) {
        for (char c : labels.toCharArray()) {
            Keyboard.Key key = null;
            for (Keyboard.Key k : keyboardView.getKeyboard().getKeys()) {
                if (k.label != null && k.label.toString().equals(String.valueOf(c))) key = k;
            }
            assertNotNull("no key " + c, key);
            keyboardView.onKey(key.codes[0], key.codes);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }
}
