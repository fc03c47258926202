/*
 * Robolectric tests, with native graphics, of the photo prescription screen against TestBackend.
 * photo() writes a large noisy image into the picker's media, cell() opens the image picker from
 * the add button and returns one grid cell, and paifang() signs in and opens the screen for
 * patient 3001. The first test goes from a refused empty submit through pick, upload, pharmacy and
 * fee to a submitted order, then decodes the stored upload. The second holds the store's monitor
 * to hold back uploads, so the photo's upload answer arrives after a second image is picked, and
 * checks that submit is then refused.
 */
package com.lormenia.zaodaifu.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.garrenia.imagepicker.SelectImageActivity;
import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.Screens;
import com.lormenia.zaodaifu.TestBackend;
import com.lormenia.zaodaifu.fragment.dialog.SelectPharmacyDialog;
import com.lormenia.zaodaifu.images.MediaStoreImages;
import com.lormenia.zaodaifu.ui.order.OrderSuccessActivity;
import com.lormenia.zaodaifu.ui.prescription.PaiFangActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import backend.Store;

/** A photo prescription: picked, compressed, uploaded with progress, given a pharmacy and a fee, submitted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaiFangTest {

    /** Writes a 1600x1200 photo-like (noisy, several MB) PNG over the picker's image at this path. */
    private static void photo(String path) throws Exception {
        // 1600x1200 is larger than the 1280-pixel limit checked in the first test, so the upload
        // has to be scaled down.
        int[] pixels = new int[1600 * 1200];
        // A fixed seed makes the noise, and so the file, the same on every run.
        Random random = new Random(9);
        // Opaque alpha with a random RGB value for each pixel.
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xFF000000 | random.nextInt(0xFFFFFF);
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument of 100 has no effect; the file stays as
            // large as the noise makes it.
            Bitmap.createBitmap(pixels, 1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Opens the picker from the add button; the grid cell of the image at this index (after the camera cell). */
    private static View cell(PaiFangActivity paifang, int index) {
        TestBackend.click(paifang.findViewById(R.id.paifang_add_picture_iv));
        // The add button starts the picker; its intent is taken from the shadow so the picker can
        // be built with it.
        SelectImageActivity picker = Robolectric.buildActivity(SelectImageActivity.class, shadowOf(paifang).getNextStartedActivity()).setup().get();
        RecyclerView grid = picker.findViewById(com.garrenia.imagepicker.R.id.imagepicker_images_rv);
        // Each call opens a new picker, so the returned cell belongs to that picker.
        return Screens.rows(grid, com.garrenia.imagepicker.R.id.item_list_image_selected_iv).get(index);
    }

    /** The photo prescription screen of the signed-in seeded doctor for patient 3001. */
    private static PaiFangActivity paifang() {
        TestBackend.signIn("13800000001");
        return Robolectric.buildActivity(PaiFangActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaiFangActivity.class).putExtra("patientId", "3001")).setup().get();
    }

    @Test
    public void photoPrescriptionIsUploadedAndSubmitted() throws Exception {
        TestBackend.signIn("13800000001");
        photo(MediaStoreImages.put(1, 1, 0).get(0));
        PaiFangActivity paifang = Robolectric.buildActivity(PaiFangActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaiFangActivity.class).putExtra("patientId", "3001")).setup().get();
        // Submitting with nothing filled in is refused on the screen.
        TestBackend.click(paifang.findViewById(R.id.paifang_submit_bt));
        assertEquals("请先完善处方信息！", ShadowToast.getTextOfLatestToast());

        TestBackend.click(paifang.findViewById(R.id.paifang_add_picture_iv));
        SelectImageActivity picker = Robolectric.buildActivity(SelectImageActivity.class, shadowOf(paifang).getNextStartedActivity()).setup().get();
        RecyclerView grid = picker.findViewById(com.garrenia.imagepicker.R.id.imagepicker_images_rv);
        TestBackend.click(Screens.rows(grid, com.garrenia.imagepicker.R.id.item_list_image_selected_iv).get(0)); // the photo, after the camera cell
        View success = paifang.findViewById(R.id.image_success_iv);
        // The success icon shows once the upload finishes, and the progress bar must then read
        // 100.
        TestBackend.await(() -> success.getVisibility() == View.VISIBLE);
        assertEquals(100, ((ProgressBar) paifang.findViewById(R.id.image_progressbar)).getProgress());

        TestBackend.click(paifang.findViewById(R.id.paifang_pharmacy_tv));
        SelectPharmacyDialog pharmacies = Screens.fragment(paifang.getSupportFragmentManager(), SelectPharmacyDialog.class);
        Lists.tap(pharmacies.getView().findViewById(R.id.dialog_classify_rv), R.id.item_title_tv, "同仁堂药房（王府井店）");
        // The pharmacy label joins the pharmacy name and its medicine state with a hyphen.
        assertEquals("同仁堂药房（王府井店）-中药饮片", Screens.text(paifang.getWindow().getDecorView(), R.id.paifang_pharmacy_tv));
        EditText fee = paifang.findViewById(R.id.paifang_consultation_fee_et);
        // 1001 is one over the 1000-yuan limit; the screen toasts and leaves 100 in the field,
        // which is the fee the order stores below.
        fee.setText("1001");
        assertEquals("诊金不能超过1000元！", ShadowToast.getTextOfLatestToast());
        assertEquals("100", fee.getText().toString());

        TestBackend.click(paifang.findViewById(R.id.paifang_submit_bt));
        // Submission is answered by the backend, so the test polls until the screen finishes.
        TestBackend.await(paifang::isFinishing);
        assertEquals(OrderSuccessActivity.class.getName(), shadowOf(paifang).getNextStartedActivity().getComponent().getClassName());
        Intent result = shadowOf(paifang).getResultIntent();
        Store st = TestBackend.store();
        // Reads the shared store while holding its monitor.
        synchronized (st) {
            Store.Order order = st.orders.get(result.getStringExtra("order_id"));
            // Five fields joined into one string so a failure shows them all: type PZCF, patient
            // 3001, pharmacy 1, the medicine state and the fee of 100.
            assertEquals("PZCF|3001|1|中药饮片|100", order.type + "|" + order.patient_id + "|" + order.pharmacy_id + "|" + order.medicine_state + "|" + order.consultation_fee);
            assertTrue(result.getStringExtra("url").endsWith("/h5/paifang/" + order.id));
            String url = order.paifang_img.get(0);
            // Exactly one image is attached, and it is the uploaded one.
            assertEquals(Collections.singletonList(url), order.paifang_img);
            // the stored upload is the photo compressed to 1280 px on its longer side
            byte[] uploaded = st.uploads.get(url.substring(url.indexOf("uploads/"))).bytes;
            BitmapFactory.Options size = new BitmapFactory.Options();
            // Only the bounds and the MIME type are decoded, not the pixels.
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length, size);
            // 1600x1200 scaled to 1280 on its longer side gives 1280x960 (1200 × 1280 / 1600 =
            // 960), and the PNG comes back as JPEG.
            assertEquals("1280x960 image/jpeg", size.outWidth + "x" + size.outHeight + " " + size.outMimeType);
        }
    }

    @Test
    public void uploadOfAnEarlierPickIsNotSubmitted() throws Exception {
        // The first path is overwritten with the large photo; a second image is picked later at
        // grid index 1.
        List<String> images = MediaStoreImages.put(1, 1, 0, 0xFFFFFFFF);
        photo(images.get(0));
        PaiFangActivity paifang = paifang();
        TestBackend.click(paifang.findViewById(R.id.paifang_pharmacy_tv));
        Lists.tap(Screens.fragment(paifang.getSupportFragmentManager(), SelectPharmacyDialog.class).getView().findViewById(R.id.dialog_classify_rv),
                R.id.item_title_tv, "同仁堂药房（王府井店）");
        ((EditText) paifang.findViewById(R.id.paifang_consultation_fee_et)).setText("100");
        ProgressBar progress = paifang.findViewById(R.id.image_progressbar);
        Store st = TestBackend.store();
        // Upload count before the picks, used below to tell when the photo's upload has been
        // stored.
        int stored = st.uploads.size();

        synchronized (st) { // the backend holds the photo's upload until the second image is picked
            TestBackend.click(cell(paifang, 0));
            // Waits for the photo's progress bar to reach 100 before the second image is picked.
            TestBackend.await(() -> progress.getProgress() == 100);
            cell(paifang, 1).performClick(); // picked, and the screen runs nothing more for now
        }
        // the backend stores the photo's upload while the screen still runs nothing
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            // Polls for up to ten seconds, taking the monitor briefly each time, until the store
            // holds one more upload than before.
            synchronized (st) {
                if (st.uploads.size() > stored) break;
            }
        }
        synchronized (st) { // now it holds the second image's upload; the photo's answer arrives meanwhile
            long end = System.currentTimeMillis() + 1500;
            // Waits 1.5 seconds of wall time through TestBackend.await, giving the screen time to
            // receive the photo's answer.
            TestBackend.await(() -> System.currentTimeMillis() > end);
            TestBackend.click(paifang.findViewById(R.id.paifang_submit_bt));
            // The photo's answer belongs to the earlier pick and the second image has not finished
            // uploading, so submit is still refused.
            assertEquals("请先完善处方信息！", ShadowToast.getTextOfLatestToast());
        }
    }
}
