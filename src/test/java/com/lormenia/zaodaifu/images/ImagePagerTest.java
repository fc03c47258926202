/*
 * Serves three solid-colour PNGs from the test backend's upload store and opens ImagePagerActivity
 * with their URLs in "urlList" and a start index in "position". The test checks the pager's
 * current item and the 1-based counter, then waits for the visible page to load and identifies its
 * image by the colour of the centre pixel. NATIVE graphics mode gives real Bitmap encoding and
 * pixel reads.
 */
package com.lormenia.zaodaifu.images;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.Screens;
import com.lormenia.zaodaifu.TestBackend;
import com.lormenia.zaodaifu.ui.ImagePagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import backend.Store;

/** The full-screen image pager, opened as Verified3Fragment and the chat open it: urls and a position. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePagerTest {

    /** Stores a one-colour PNG on the backend stand-in and returns its URL. */
    private static String served(int color) {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        Store.Upload upload = new Store.Upload();
        // The colour's hex makes each path unique: 0xFF00FF00 gives "uploads/pager/ff00ff00.png".
        upload.path = "uploads/pager/" + Integer.toHexString(color) + ".png";
        upload.content_type = "image/png";
        upload.bytes = out.toByteArray();
        Store st = TestBackend.store();
        synchronized (st) {
            st.uploads.put(upload.path, upload);
        }
        // The URL is the server's base URL followed by the stored path.
        return TestBackend.server().baseUrl() + upload.path;
    }

    @Test
    public void openedAtPositionOneShowsTheSecondOfThreeUrls() {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(served(0xFFFF0000));
        urls.add(served(0xFF00FF00));
        urls.add(served(0xFF0000FF));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class)
                .putStringArrayListExtra("urlList", urls).putExtra("position", 1);
        ImagePagerActivity activity = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();

        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        // Position 1 of three URLs shows as "2/3".
        assertEquals("2/3", ((TextView) activity.findViewById(R.id.index_tv)).getText().toString());
        ImageView shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // ViewPager also keeps neighbouring pages as children; the page on screen is the child
            // whose left edge equals the scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                shown = pager.getChildAt(i).findViewById(R.id.item_image_iv);
            }
        }
        // Copied into an effectively final local so the lambda can use it.
        ImageView image = shown;
        TestBackend.await(() -> Screens.bitmap(image) != null);
        Bitmap bitmap = Screens.bitmap(image);
        // The centre pixel is the second URL's green, so the page at position 1 loaded the right
        // image.
        assertEquals(0xFF00FF00, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }
}
