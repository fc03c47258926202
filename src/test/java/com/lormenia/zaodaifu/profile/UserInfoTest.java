/*
 * Covers the profile screen against the in-process backend: the signed-in doctor's data, editing
 * the introduction and specialties through their child screens, replacing the avatar, and logging
 * out. Robolectric does not run the screens a tap starts. The helpers therefore build each started
 * activity from its captured intent and hand its result back with returnResult, child to parent.
 * doctor() fills a new doctor's record under the store lock before signing in. open() waits for
 * the name to appear as the sign that the profile reply has arrived. After each change the tests
 * look at the screen, the backend store and a freshly opened profile.
 */
package com.lormenia.zaodaifu.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrenia.imagepicker.SelectImageActivity;
import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.Screens;
import com.lormenia.zaodaifu.TestBackend;
import com.lormenia.zaodaifu.fragment.dialog.ConfirmDialogFragment;
import com.lormenia.zaodaifu.images.MediaStoreImages;
import com.lormenia.zaodaifu.ui.HomeActivity;
import com.lormenia.zaodaifu.ui.login.LoginActivity;
import com.lormenia.zaodaifu.ui.my.AddSpecialtyActivity;
import com.lormenia.zaodaifu.ui.my.EditIntroductionActivity;
import com.lormenia.zaodaifu.ui.my.EditSpecialtyActivity;
import com.lormenia.zaodaifu.ui.my.UserInfoActivity;
import com.lormenia.zaodaifu.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** The profile: the doctor's data, introduction and specialties, avatar, log out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoTest {

    /** The specialty chips shown, comma-joined. */
    private static String chips(Activity activity) {
        // Each chip is a child of the flexbox with its text in item_text_tv; chips "a" and "b"
        // give "a,b", and no chips give the empty string.
        ViewGroup flexbox = activity.findViewById(R.id.flexboxLayout);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < flexbox.getChildCount(); i++) {
            sb.append(i == 0 ? "" : ",").append(((TextView) flexbox.getChildAt(i).findViewById(R.id.item_text_tv)).getText());
        }
        return sb.toString();
    }

    /** Opens the signed-in doctor's profile, once loaded. */
    private static UserInfoActivity open() {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The tests read the other fields only after the name from the profile reply is shown.
        TestBackend.await(() -> Screens.text(info, R.id.user_info_name_tv).equals("测试医生"));
        return info;
    }

    /** Hands the finished screen's result back to the screen that started it with this intent. */
    private static void returnResult(Activity caller, Intent request, Activity finished) {
        // receiveResult delivers the finished screen's result code and data to the caller's
        // onActivityResult for this request, as returning from it would.
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Taps the avatar and picks a new photo in the picker. */
    private static void pickAvatar(UserInfoActivity info) throws Exception {
        // Puts one 800x600 photo into the media store for the picker to list.
        MediaStoreImages.putPhoto(800, 600);
        TestBackend.click(info.findViewById(R.id.user_info_avatar_rl));
        SelectImageActivity picker = Robolectric.buildActivity(SelectImageActivity.class, Screens.started(info, SelectImageActivity.class)).setup().get();
        RecyclerView grid = picker.findViewById(com.garrenia.imagepicker.R.id.imagepicker_images_rv);
        // The grid is measured and laid out by hand at 1080x1920; a RecyclerView that has not been
        // laid out has no view holders, and findViewHolderForAdapterPosition would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // The item at adapter position 1 is the one tapped as the new photo.
        TestBackend.click(grid.findViewHolderForAdapterPosition(1).itemView);
    }

    /** A new doctor with a full profile, signed in. */
    private static Store.Doctor doctor() {
        Store.Doctor doctor = TestBackend.newDoctor("YES");
        // Written under the store's monitor, the same one every read of backend data in these
        // tests takes.
        synchronized (TestBackend.store()) {
            doctor.gender = "女";
            doctor.title = "主治医师";
            doctor.worked_hospital = "苏州中医医院";
            // Specialties are stored as one comma-joined string, the same form chips() produces.
            doctor.specialties = "脾胃病,失眠";
            doctor.intro = "旧简介";
        }
        TestBackend.signIn(doctor.mobile);
        return doctor;
    }

    /** Opens the introduction editor from the profile, saves this text and hands the result back. */
    private static void editIntroduction(UserInfoActivity info, String text) {
        TestBackend.click(info.findViewById(R.id.user_info_edit_introduction_ll));
        Intent request = Screens.started(info, EditIntroductionActivity.class);
        EditIntroductionActivity intro = Robolectric.buildActivity(EditIntroductionActivity.class, request).setup().get();
        Screens.type(intro, R.id.edit_introduction_input_et, text);
        TestBackend.click(intro.findViewById(R.id.toolbar_menu_tv));
        // Waiting for the editor to finish ensures its result is set before it is handed to the
        // profile.
        TestBackend.await(intro::isFinishing);
        returnResult(info, request, intro);
    }

    @Test
    public void showsTheDoctorsData() {
        doctor();
        UserInfoActivity info = open();
        assertEquals("女", Screens.text(info, R.id.user_info_gender_tv));
        assertEquals("主治医师", Screens.text(info, R.id.user_info_job_title_tv));
        assertEquals("苏州中医医院", Screens.text(info, R.id.user_info_work_tv));
        assertEquals("脾胃病,失眠", chips(info));
        assertEquals("旧简介", Screens.text(info, R.id.user_info_introduction_tv));
    }

    @Test
    public void newIntroductionAndTwoAddedSpecialtiesAreSavedAndShownAfterReopening() {
        Store.Doctor doctor = doctor();
        UserInfoActivity info = open();
        editIntroduction(info, "新的简介");
        assertEquals("新的简介", Screens.text(info, R.id.user_info_introduction_tv));

        TestBackend.click(info.findViewById(R.id.user_info_edit_specialty_ll));
        Intent request = Screens.started(info, EditSpecialtyActivity.class);
        EditSpecialtyActivity specialties = Robolectric.buildActivity(EditSpecialtyActivity.class, request).setup().get();
        // Each round opens a fresh add screen and first saves it empty to see the refusal toast.
        // It then types the specialty and returns it to the specialty editor.
        for (String added : new String[]{"针灸", "推拿"}) {
            TestBackend.click(specialties.findViewById(R.id.edit_specialty_add_tv));
            Intent addRequest = Screens.started(specialties, AddSpecialtyActivity.class);
            AddSpecialtyActivity add = Robolectric.buildActivity(AddSpecialtyActivity.class, addRequest).setup().get();
            TestBackend.click(add.findViewById(R.id.toolbar_menu_tv));
            assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());
            Screens.type(add, R.id.add_specialty_input_et, added);
            TestBackend.click(add.findViewById(R.id.toolbar_menu_tv));
            returnResult(specialties, addRequest, add);
        }
        // Added specialties are appended after the existing two, in the order they were added.
        assertEquals("脾胃病,失眠,针灸,推拿", chips(specialties));
        TestBackend.click(specialties.findViewById(R.id.toolbar_menu_tv));
        TestBackend.await(specialties::isFinishing);
        returnResult(info, request, specialties);
        assertEquals("脾胃病,失眠,针灸,推拿", chips(info));

        synchronized (TestBackend.store()) {
            assertEquals("新的简介", doctor.intro);
            assertEquals("脾胃病,失眠,针灸,推拿", doctor.specialties);
        }
        // A newly opened profile reloads from the backend, so it shows only what was saved there.
        UserInfoActivity again = open();
        assertEquals("新的简介", Screens.text(again, R.id.user_info_introduction_tv));
        assertEquals("脾胃病,失眠,针灸,推拿", chips(again));
    }

    @Test
    public void afterTheProfileFailedToLoadAnEditAndANewAvatarAreStillSaved() throws Exception {
        Store.Doctor doctor = doctor();
        String token = UserSession.getToken();
        Store.Session session;
        synchronized (TestBackend.store()) {
            // With its session removed, the backend refuses the token and the profile request
            // fails; the removed session is kept to be put back.
            session = TestBackend.store().sessions.remove(token); // the profile request is refused
        }
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TestBackend.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (TestBackend.store()) {
            // Putting the same session back makes the same token work again, on a screen whose
            // profile never loaded.
            TestBackend.store().sessions.put(token, session);
        }

        editIntroduction(info, "新的简介");
        assertEquals("新的简介", Screens.text(info, R.id.user_info_introduction_tv));

        // Clears earlier toasts so the wait below can only match one raised after the avatar is
        // picked.
        ShadowToast.reset();
        pickAvatar(info);
        TestBackend.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (TestBackend.store()) {
            assertEquals(UserSession.getUser().getAvatar(), doctor.avatar);
            assertEquals("新的简介", doctor.intro);
            // The specialties this screen never loaded are still as they were, so saving the
            // introduction and the avatar did not overwrite them.
            assertEquals("脾胃病,失眠", doctor.specialties);
        }
    }

    @Test
    public void theSpecialtyEditorOpenedWithoutAUserStartsFromTheSessionUser() {
        doctor();
        // Started with no intent extras, the editor can only take its chips from the session user.
        assertEquals("脾胃病,失眠", chips(Robolectric.buildActivity(EditSpecialtyActivity.class).setup().get()));
    }

    @Test
    public void newAvatarIsCroppedCompressedUploadedAndShown() throws Exception {
        Store.Doctor doctor = doctor();
        UserInfoActivity info = open();
        pickAvatar(info);
        TestBackend.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        String avatar;
        Store.Upload upload;
        synchronized (TestBackend.store()) {
            avatar = doctor.avatar;
            // The stored avatar URL is the server's base URL followed by the upload's key, so
            // cutting off the base URL's length gives the key into uploads.
            upload = TestBackend.store().uploads.get(avatar.substring(TestBackend.server().baseUrl().length()));
        }
        BitmapFactory.Options stored = new BitmapFactory.Options();
        // Decoding fills the options with the stored picture's MIME type and size.
        BitmapFactory.decodeByteArray(upload.bytes, 0, upload.bytes.length, stored);
        assertEquals("image/jpeg", stored.outMimeType);
        // The 800x600 photo is stored 300 pixels wide, so it was reduced before upload.
        assertEquals(300, stored.outWidth);
        assertEquals(avatar, UserSession.getUser().getAvatar());

        ImageView shown = open().findViewById(R.id.user_info_avatar_iv);
        // A freshly opened profile loads the new avatar into its image view.
        TestBackend.await(() -> Screens.bitmap(shown) != null);
    }

    @Test
    public void logOutReturnsToLoginAndTheTokenNoLongerWorks() {
        doctor();
        UserInfoActivity info = open();
        String token = UserSession.getToken();
        synchronized (TestBackend.store()) {
            // Before logging out, the backend still maps the token to a doctor.
            assertNotNull(TestBackend.store().doctorForToken(token));
        }
        TestBackend.click(info.findViewById(R.id.user_info_exit_tv));
        ConfirmDialogFragment confirm = null;
        for (Fragment f : info.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConfirmDialogFragment) {
                confirm = (ConfirmDialogFragment) f;
            }
        }
        // In this confirm dialog the view with the negative id carries the "是" label, so it is the
        // button that confirms.
        TextView yes = confirm.getView().findViewById(R.id.dialog_negative_tv);
        assertEquals("是", yes.getText().toString());
        TestBackend.click(yes);
        TestBackend.await(info::isFinishing);

        // Logging out starts Home with isLogin set, and Home then opens Login and finishes itself.
        Intent back = Screens.started(info, HomeActivity.class);
        assertTrue(back.getBooleanExtra("isLogin", false));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, back).setup().get();
        assertNotNull(Screens.started(home, LoginActivity.class));
        assertTrue(home.isFinishing());
        // Locally the token becomes the empty string, and the backend no longer finds a doctor for
        // the old one.
        assertTrue(UserSession.getToken().isEmpty());
        synchronized (TestBackend.store()) {
            assertNull(TestBackend.store().doctorForToken(token));
        }
    }
}
