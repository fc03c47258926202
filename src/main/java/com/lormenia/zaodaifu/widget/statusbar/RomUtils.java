/*
 * Detects Flyme and MIUI by reading build.prop, opening it afresh on each call, and checks whether
 * the API level is Marshmallow or later.
 */
package com.lormenia.zaodaifu.widget.statusbar;

import android.os.Build;

import java.io.IOException;

/**
 * ROM判断
 */
public class RomUtils {

    /**
     * 判断是否Flyme rom
     */
    public static boolean isFlyme() {
        try {
            final BuildPropReader buildPropReader = BuildPropReader.open();
            // Key presence alone counts, whatever the value; any exception while reading gives
            // false.
            return buildPropReader.hasKey("persist.sys.use.flyme.icon")
                    || buildPropReader.hasKey("ro.meizu.setupwizard.flyme")
                    || buildPropReader.hasKey("ro.flyme.published");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是否为MIUI rom
     */
    public static boolean isMiui() {
        boolean result = false;
        try {
            final BuildPropReader buildPropReader = BuildPropReader.open();
            // getProperty with a null default returns null only when the key is absent, so this is
            // a presence test like isFlyme's; only IOException is caught here.
            result = buildPropReader.getProperty("ro.miui.ui.version.code", null) != null
                    || buildPropReader.getProperty("ro.miui.ui.version.name", null) != null
                    || buildPropReader.getProperty("ro.miui.internal.storage", null) != null;
        } catch (IOException e) {
            result = false;
        }
        return result;
    }

    public static boolean isMarshmallowOrLater() {
        // True on API 23 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
