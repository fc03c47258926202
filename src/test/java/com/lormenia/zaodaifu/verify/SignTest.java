/*
 * Robolectric test of SignActivity with native graphics, so the drawn signature is made of real
 * pixels: one stroke is drawn and cleared, another is drawn, and the JPEG returned under "bytes"
 * is decoded and sampled. The verification test reuses stroke to sign.
 */
package com.lormenia.zaodaifu.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.TestBackend;
import com.lormenia.zaodaifu.ui.my.SignActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The signature pad: what is drawn comes back to the caller as a JPEG under "bytes". */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignTest {

    /** Draws a horizontal stroke at height y from x 40 to 240, as a finger would. */
    static void stroke(View palette, float y) {
        long t = SystemClock.uptimeMillis();
        // A down, two moves and an up make one continuous stroke.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // All events share the down time t; x steps by 200/3 px, giving 40, 106.7, 173.3 and
            // 240.
            palette.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 40 + i * 200 / 3f, y, 0));
        }
    }

    private static boolean dark(Bitmap bitmap, int x, int y) {
        // A pixel counts as dark when its red channel is below 100.
        return Color.red(bitmap.getPixel(x, y)) < 100;
    }

    @Test
    public void drawnSignatureAfterClearComesBackAsAnImage() {
        SignActivity activity = Robolectric.buildActivity(SignActivity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        View palette = activity.findViewById(R.id.paletteView);
        stroke(palette, 30);
        // This second toolbar button clears the pad, so the stroke at 30 must vanish.
        TestBackend.click(activity.findViewById(R.id.toolbar_menu_2_tv));
        stroke(palette, 80);
        TestBackend.click(activity.findViewById(R.id.toolbar_menu_tv));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        byte[] bytes = shadowOf(activity).getResultIntent().getByteArrayExtra("bytes");
        Bitmap signature = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The image has the pad's width.
        assertEquals(palette.getWidth(), signature.getWidth());
        // x 140 lies inside the span of both strokes; only the line at 80 must be inked, and 130
        // staying light keeps the stroke narrower than 50 px below it.
        assertTrue(dark(signature, 140, 80));
        assertTrue(!dark(signature, 140, 30) && !dark(signature, 140, 130));
        assertTrue(activity.isFinishing());
    }
}
