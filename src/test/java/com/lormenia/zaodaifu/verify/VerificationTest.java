/*
 * Robolectric tests of VerifiedActivity, whose three step fragments sit in one fragment manager
 * and are shown and hidden in turn. The full test goes from the home screen's fourth tab through
 * each step, reusing the region picker and signature pad helpers from the other verify tests. It
 * uploads two photos and a signature, submits, and then reads the doctor's record in the
 * TestBackend store. Other tests check step one's refusals, that a draft survives leaving and
 * recreating the screen, and that an upload the backend refuses shows a redo prompt.
 */
package com.lormenia.zaodaifu.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garrenia.imagepicker.SelectImageActivity;
import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.Screens;
import com.lormenia.zaodaifu.TestBackend;
import com.lormenia.zaodaifu.fragment.Verified2Fragment;
import com.lormenia.zaodaifu.fragment.Verified3Fragment;
import com.lormenia.zaodaifu.fragment.VerifiedFragment;
import com.lormenia.zaodaifu.images.MediaStoreImages;
import com.lormenia.zaodaifu.ui.HomeActivity;
import com.lormenia.zaodaifu.ui.main.SelectPcaActivity;
import com.lormenia.zaodaifu.ui.my.SignActivity;
import com.lormenia.zaodaifu.ui.my.VerifiedActivity;
import com.lormenia.zaodaifu.ui.my.VerifiedSuccessActivity;
import com.lormenia.zaodaifu.util.AppDataCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Store;

/** Verification in three steps, from "我的" to what the backend holds and the status shown after. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VerificationTest {

    /**
     * Scans the activity's support fragments and returns the first instance of the type, or null
     * when none is added.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Setting the text directly also fills views a picker normally fills, such as the address and
     * birthday in the refusal test.
     */
    private static void type(View step, int id, String text) {
        ((TextView) step.findViewById(id)).setText(text);
    }

    /** Taps a picture slot of step 3, picks the only MediaStore image and waits for its upload. */
    private static void pickAndUpload(VerifiedActivity activity, View slot) {
        // An upload counts as done once the slot's success image is visible.
        pick(activity, slot);
        TestBackend.await(() -> slot.findViewById(R.id.image_success_iv).getVisibility() == View.VISIBLE);
    }

    /** Taps a picture slot of step 3 and picks the only MediaStore image. */
    private static void pick(VerifiedActivity activity, View slot) {
        TestBackend.click(slot.findViewById(R.id.item_image_iv));
        // The picker is built from the intent the verification screen started for it.
        SelectImageActivity picker = Robolectric.buildActivity(SelectImageActivity.class,
                Screens.started(activity, SelectImageActivity.class)).setup().get();
        RecyclerView grid = picker.findViewById(com.garrenia.imagepicker.R.id.imagepicker_images_rv);
        // The grid gets a real size so its view holders exist; the holder at position 1 is the one
        // tapped as the single image.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        TestBackend.click(grid.findViewHolderForAdapterPosition(1).itemView);
    }

    private static Store.Upload upload(String url) {
        synchronized (TestBackend.store()) {
            // Upload urls begin with the test server's base url; what follows is the key in the
            // store's uploads map.
            return TestBackend.store().uploads.get(url.substring(TestBackend.server().baseUrl().length()));
        }
    }

    @Test
    public void fromMyTheThreeStepsAreSubmittedAndTheBackendHoldsEveryField() throws Exception {
        Store.Doctor doctor = TestBackend.newDoctor("");
        TestBackend.signIn(doctor.mobile);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        TestBackend.click(home.findViewById(R.id.my_verified_tv));
        Intent verify = Screens.started(home, VerifiedActivity.class);
        VerifiedActivity activity = Robolectric.buildActivity(VerifiedActivity.class, verify).setup().get();

        View step1 = fragment(activity, VerifiedFragment.class).getView();
        type(step1, R.id.verified_name_et, "张三");
        TestBackend.click(step1.findViewById(R.id.verified_gender_woman_rb));
        TestBackend.click(step1.findViewById(R.id.verified_birthday_tv));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 4 is May and the stored birthday becomes 1980-05-06.
        date.updateDate(1980, 4, 6);
        TestBackend.click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        TestBackend.click(step1.findViewById(R.id.verified_address_tv));
        // The region picker is driven by SelectPcaTest.tapRows, and its callback fills step 1's
        // address.
        SelectPcaActivity pca = Robolectric.buildActivity(SelectPcaActivity.class, Screens.started(activity, SelectPcaActivity.class)).setup().get();
        SelectPcaTest.tapRows(pca, "江苏省", "苏州市", "吴中区");
        type(step1, R.id.verified_email_et, "zhang@example.com");
        TestBackend.click(step1.findViewById(R.id.verified_next_bt));

        Verified2Fragment second = fragment(activity, Verified2Fragment.class);
        // Tapping next must reveal step 2.
        assertFalse(second.isHidden());
        type(second.getView(), R.id.verified_work_et, "苏州中医医院");
        // The job title tap waits until the doctor record is in AppDataCache.
        TestBackend.await(() -> AppDataCache.getInstance().getDoctor(activity) != null);
        TestBackend.click(second.getView().findViewById(R.id.verified_job_title_tv));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        type(second.getView(), R.id.verified_introduction_et, "擅长针灸。");
        TestBackend.click(second.getView().findViewById(R.id.verified_next_bt));

        View step3 = fragment(activity, Verified3Fragment.class).getView();
        // A landscape photo goes to the first slot and a portrait one to the second, each put just
        // before its pick.
        MediaStoreImages.putPhoto(1600, 1200);
        pickAndUpload(activity, step3.findViewById(R.id.verified_qualifications_picture_1_rl));
        MediaStoreImages.putPhoto(1200, 1600);
        pickAndUpload(activity, step3.findViewById(R.id.verified_qualifications_picture_2_rl));
        View signatureSlot = step3.findViewById(R.id.verified_signature_picture_rl);
        TestBackend.click(signatureSlot.findViewById(R.id.item_image_iv));
        Intent signIntent = Screens.started(activity, SignActivity.class);
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, signIntent).setup().get();
        SignTest.stroke(sign.findViewById(R.id.paletteView), 80);
        TestBackend.click(sign.findViewById(R.id.toolbar_menu_tv));
        // The signature pad's result is handed back as RESULT_OK so step 3 uploads it.
        shadowOf(activity).receiveResult(signIntent, Activity.RESULT_OK, shadowOf(sign).getResultIntent());
        TestBackend.await(() -> signatureSlot.findViewById(R.id.image_success_iv).getVisibility() == View.VISIBLE);
        TestBackend.click(step3.findViewById(R.id.verified_submit_bt));
        // Submitting ends with the verification screen finishing.
        TestBackend.await(activity::isFinishing);

        Map<String, String> held;
        synchronized (TestBackend.store()) {
            // The verify map is copied under the store lock so the checks read one consistent
            // snapshot.
            held = new java.util.HashMap<>(doctor.verify);
            assertEquals("PENDING", doctor.status);
        }
        assertEquals("张三", held.get("name"));
        assertEquals("女", held.get("gender"));
        assertEquals("1980-05-06", held.get("birthday"));
        // The area is the three names joined with /, and gb_code is the area code the picker
        // passed back.
        assertEquals("江苏省/苏州市/吴中区", held.get("area"));
        assertEquals("320506", held.get("gb_code"));
        assertEquals("zhang@example.com", held.get("email"));
        assertEquals("苏州中医医院", held.get("worked_hospital"));
        assertEquals("主治医师", held.get("title"));
        assertEquals("擅长针灸。", held.get("intro"));
        BitmapFactory.Options first = new BitmapFactory.Options();
        byte[] photo = upload(held.get("certificate_first_img")).bytes;
        BitmapFactory.decodeByteArray(photo, 0, photo.length, first);
        assertEquals("image/jpeg", first.outMimeType);
        // The 1600 px wide photo is stored as a JPEG 1280 px wide, so it is resized before upload.
        assertEquals(1280, first.outWidth);
        assertNotNull(upload(held.get("certificate_second_img")));
        byte[] signature = upload(held.get("signature_img")).bytes;
        // The signature only has to decode as an image.
        assertNotNull(BitmapFactory.decodeByteArray(signature, 0, signature.length));
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        assertNotNull(Screens.started(activity, VerifiedSuccessActivity.class));

        // Handing RESULT_OK back to home makes the 我的 page show the pending status and disable the
        // entry.
        shadowOf(home).receiveResult(verify, Activity.RESULT_OK, null);
        TextView status = home.findViewById(R.id.my_verified_tv);
        assertEquals("您的认证正在审核中...", status.getText().toString());
        assertFalse(status.isEnabled());
    }

    @Test
    public void leavingStepOneWithAFieldEmptyOrABadEmailIsRefused() {
        TestBackend.signIn(TestBackend.newDoctor("").mobile);
        VerifiedActivity activity = Robolectric.buildActivity(VerifiedActivity.class).setup().get();
        View step1 = fragment(activity, VerifiedFragment.class).getView();
        View next = step1.findViewById(R.id.verified_next_bt);
        type(step1, R.id.verified_name_et, "张三");
        // The address is filled by text, but the birthday and email are still empty.
        type(step1, R.id.verified_address_tv, "江苏省/苏州市/吴中区");
        assertFalse(next.isEnabled());
        // Even with next disabled, the tap shows the fill-in prompt.
        TestBackend.click(next);
        assertEquals("请先完善输入！", ShadowToast.getTextOfLatestToast());

        type(step1, R.id.verified_birthday_tv, "1980-05-06");
        type(step1, R.id.verified_email_et, "zhang@");
        // With every field filled, next is enabled, but an email with nothing after @ is refused
        // on tap and step 2 stays hidden.
        assertTrue(next.isEnabled());
        TestBackend.click(next);
        assertEquals("邮箱格式不正确！", ShadowToast.getTextOfLatestToast());
        assertTrue(fragment(activity, Verified2Fragment.class).isHidden());
    }

    @Test
    public void theDraftIsKeptBetweenVisits() {
        TestBackend.signIn(TestBackend.newDoctor("").mobile);
        ActivityController<VerifiedActivity> first = Robolectric.buildActivity(VerifiedActivity.class).setup();
        type(fragment(first.get(), VerifiedFragment.class).getView(), R.id.verified_name_et, "草稿医生");
        TestBackend.click(fragment(first.get(), VerifiedFragment.class).getView().findViewById(R.id.verified_gender_woman_rb));
        // Backing out and destroying the first screen, then opening a new one, shows that the
        // draft name and gender were kept.
        first.get().onBackPressed();
        first.pause().stop().destroy();

        VerifiedActivity again = Robolectric.buildActivity(VerifiedActivity.class).setup().get();
        TextView name = fragment(again, VerifiedFragment.class).getView().findViewById(R.id.verified_name_et);
        assertEquals("草稿医生", name.getText().toString());
        RadioButton woman = fragment(again, VerifiedFragment.class).getView().findViewById(R.id.verified_gender_woman_rb);
        assertTrue(woman.isChecked());
    }

    @Test
    public void aRecreatedScreenShowsOneStepWithTheDraft() {
        TestBackend.signIn(TestBackend.newDoctor("").mobile);
        ActivityController<VerifiedActivity> controller = Robolectric.buildActivity(VerifiedActivity.class).setup();
        type(fragment(controller.get(), VerifiedFragment.class).getView(), R.id.verified_name_et, "草稿医生");
        // Recreation restores the fragments from saved state; exactly one of them may be visible,
        // and it must hold the draft.
        controller.recreate();

        List<Fragment> shown = new ArrayList<>();
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) shown.add(f);
        }
        assertEquals(1, shown.size());
        TextView name = shown.get(0).getView().findViewById(R.id.verified_name_et);
        assertEquals("草稿医生", name.getText().toString());
    }

    @Test
    public void aPageTheBackendRefusesAsksForARedo() throws Exception {
        TestBackend.signIn(TestBackend.newDoctor("").mobile);
        VerifiedActivity activity = Robolectric.buildActivity(VerifiedActivity.class).setup().get();
        // Slot 1 of step 3 is used without filling in steps 1 and 2.
        View slot = fragment(activity, Verified3Fragment.class).getView().findViewById(R.id.verified_qualifications_picture_1_rl);
        // put returns the files it created; opening the first for output and closing it truncates
        // that file to zero bytes.
        new FileOutputStream(MediaStoreImages.put(1, 1, 0xFFFFFFFF).get(0)).close(); // an empty file: "文件为空"
        pick(activity, slot);
        // A refused upload shows the slot's redo prompt instead of the success image.
        TestBackend.await(() -> slot.findViewById(R.id.image_redo_tv).getVisibility() == View.VISIBLE);
    }
}
