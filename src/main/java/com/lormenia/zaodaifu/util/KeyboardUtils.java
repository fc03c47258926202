/*
 * Hides the soft keyboard, watches an activity's layout to detect when the keyboard opens or
 * closes, and stops an EditText from showing soft input on focus. Detection compares the screen
 * height with the visible window frame on each global layout pass. The state lives in two static
 * fields, so every observed activity shares it.
 */
package com.lormenia.zaodaifu.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lormenia.zaodaifu.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class KeyboardUtils {

    /**
     * Seeded from R.dimen.default_keyboard_height on each observeKeyboard call, then replaced by
     * measured heights.
     */
    private static int keyboardHeight;
    /**
     * Last detected state. It starts false and is flipped only by the layout listener.
     */
    private static boolean keyboardShowing;

    public interface KeyboardListener {

        void onKeyboardShown();

        void onKeyboardHeightChanged(int height);

        void onKeyboardHidden();

    }

    /**
     * Does nothing when the view is null or has no window token, which is the case when it is not
     * attached.
     */
    public static void hideKeyboard(View view) {
        if (view != null) {
            IBinder binder = view.getWindowToken();
            if (binder != null) {
                InputMethodManager inputMethodManager = (InputMethodManager)
                        view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(binder, 0);
                }
            }
        }
    }

    /**
     * The global layout listener is added here and never removed. It runs on every layout pass of
     * the content root.
     */
    public static void observeKeyboard(final Activity activity, final KeyboardListener listener) {
        keyboardHeight = activity.getResources()
                .getDimensionPixelSize(R.dimen.default_keyboard_height);
        // First child of the content frame, which is the activity's own layout root. The method
        // returns when no layout has been set.
        final View contentView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        if (contentView == null) {
            return;
        }
        ViewTreeObserver obs = contentView.getViewTreeObserver();
        if (obs == null) {
            return;
        }
        obs.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Rect fReturn = new Rect();
                        contentView.getWindowVisibleDisplayFrame(fReturn);
                        // Hidden height, for example screen 1920 minus a visible frame of 1000
                        // gives 920.
                        int h = ScreenUtils.getScreenHeight(activity) - (fReturn.bottom - fReturn.top);
                        // The threshold is half the known keyboard height, so with a height of
                        // 600, h below 300 counts as hidden.
                        boolean isHidden = h < keyboardHeight / 2;
                        // True only when the state flips, either shown to hidden or hidden to
                        // shown. Repeated layouts in the same state do nothing.
                        if (isHidden == keyboardShowing) {
                            keyboardShowing = !isHidden;
                            if (keyboardShowing) {
                                // The status bar is taken out of the measured height, so 920 - 60
                                // gives 860. A changed height is stored and reported before
                                // onKeyboardShown.
                                h -= ScreenUtils.getStatusBarHeight(activity);
                                if (h != keyboardHeight) {
                                    keyboardHeight = h;
                                    if (listener != null) {
                                        listener.onKeyboardHeightChanged(h);
                                    }
                                }
                                if (listener != null) {
                                    listener.onKeyboardShown();
                                }
                            } else {
                                if (listener != null) {
                                    listener.onKeyboardHidden();
                                }
                            }
                        }
                    }

                });
    }

    /**
     * Chooses setShowSoftInputOnFocus on API 16 and above, setSoftInputShownOnFocus on 14 and 15,
     * and setInputType(TYPE_NULL) on older versions. Calls are made by reflection. A missing
     * method falls back to TYPE_NULL, while other reflection errors are only printed.
     */
    public static void disableSoftInput(EditText editText) {
        Method method;
        String methodName = null;
        if (Build.VERSION.SDK_INT >= 16) {
            methodName = "setShowSoftInputOnFocus";
        } else if (Build.VERSION.SDK_INT >= 14) {
            methodName = "setSoftInputShownOnFocus";
        }
        if (methodName == null) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                method = EditText.class.getMethod(methodName, boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (NoSuchMethodException e) {
                editText.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

}
