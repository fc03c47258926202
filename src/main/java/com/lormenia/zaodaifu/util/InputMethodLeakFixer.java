/*
 * Uses reflection to clear InputMethodManager's private view fields while they point at views
 * belonging to a given context. Each field is read and set to null separately, and reflection
 * failures are printed and skipped per field.
 */
package com.lormenia.zaodaifu.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class InputMethodLeakFixer {

    // Clears the input method manager's references to views that belong to the given context.
    public static void fixInputMethodLeak(Context context) {
        if (context == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // Each name is looked up on the manager's runtime class. A name that does not exist
        // throws, is caught, and the loop moves on.
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field field;
        Object obj_get;
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try {
                field = imm.getClass().getDeclaredField(param);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                obj_get = field.get(imm);
                // Null and non-View values are passed over. The first field that holds a View from
                // a different context ends the loop, so any later names are not checked.
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    // The contexts are compared by identity, so a field is cleared only when the
                    // view's getContext() returns this exact object.
                    if (v_get.getContext() == context) {
                        field.set(imm, null);
                    } else {
                        break;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
