/*
 * Contract for a ROM-specific way to switch dark status-bar text, reporting success.
 */
package com.lormenia.zaodaifu.widget.statusbar;

import android.app.Activity;
import android.support.annotation.NonNull;

public interface StatusBarStyler {

    String getBrand();

    boolean setDarkMode(@NonNull Activity activity, boolean darkMode);
}
