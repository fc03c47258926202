/*
 * Drives SelectImageActivity over images that MediaStoreImages writes and exposes under the
 * "media" authority. openPicker starts the picker from a plain host activity and gives its grid a
 * fixed 1080×1920 layout so that view holders exist. mark taps a cell's check mark and lays the
 * grid out again so the rebound cell is read. The paths the picker hands back go through the
 * config's result callback into result.
 */
package com.lormenia.zaodaifu.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garrenia.imagepicker.R;
import com.garrenia.imagepicker.SelectImageActivity;
import com.garrenia.imagepicker.config.PickerConfig;
import com.lormenia.zaodaifu.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The image picker over the device's MediaStore, opened by show(activity, config) from a host. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePickerTest {

    /**
     * Filled by the result callback when the picker confirms.
     */
    private final List<String> result = new ArrayList<>();
    private SelectImageActivity picker;
    private RecyclerView grid;

    private void openPicker(int selectCount) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SelectImageActivity.show(host, new PickerConfig.Builder().setShowCamera(true).setSelectCount(selectCount)
                .setResultCallback(result::addAll).build());
        // The picker is built from the intent that show() started on the host.
        picker = Robolectric.buildActivity(SelectImageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        grid = picker.findViewById(R.id.imagepicker_images_rv);
        // Without a measure and layout pass, the RecyclerView binds no holders and
        // findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
    }

    /** Taps the check mark of the grid cell at position (0 is the camera cell). */
    private View mark(int position) {
        TestBackend.click(grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_list_image_selected_iv));
        // Laying out again lets the adapter rebind after the tap; the holder is then looked up
        // again, because the earlier view may have been replaced.
        grid.layout(0, 0, 1080, 1920);
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_list_image_selected_iv);
    }

    @Test
    public void listsTheMediaStoreImagesAndHandsTwoSelectedPathsBack() throws Exception {
        List<String> images = MediaStoreImages.put(40, 30, 0xFFFF0000, 0xFF00FF00, 0xFF0000FF);
        openPicker(3);
        // Three images plus the camera cell give 4.
        assertEquals(4, grid.getAdapter().getItemCount());

        assertTrue(mark(1).isSelected());
        assertTrue(mark(3).isSelected());
        TextView confirm = picker.findViewById(R.id.imagepicker_confirm_tv);
        // The label shows the chosen count over the limit.
        assertEquals("完成(2/3)", confirm.getText().toString());
        TestBackend.click(confirm);

        // Positions 1 and 3 map to images 0 and 2, because the camera cell sits at position 0.
        assertEquals(Arrays.asList(images.get(0), images.get(2)), result);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void selectingMoreThanTheLimitIsRefused() throws Exception {
        MediaStoreImages.put(40, 30, 0xFFFF0000, 0xFF00FF00, 0xFF0000FF);
        openPicker(2);
        mark(1);
        mark(2);

        // A third pick over a limit of 2 leaves the cell unmarked.
        assertFalse(mark(3).isSelected());
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
        // The label stays at the limit, 2/2.
        assertEquals("完成(2/2)", ((TextView) picker.findViewById(R.id.imagepicker_confirm_tv)).getText().toString());
    }
}
