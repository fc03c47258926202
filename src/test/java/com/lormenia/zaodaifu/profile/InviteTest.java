/*
 * Checks the invite screen under Robolectric with native graphics, so the QR code, thumbnail and
 * saved picture are real, decodable bitmaps. A shadow replaces WeChat's API factory with a proxy
 * that records the request the app sends. This lets the first test follow a tap on the share
 * button, through the share dialog's first entry, to the request's scene, link, title and
 * 120-pixel-wide thumbnail. The two saving tests tap the toolbar button and look in the public
 * DCIM/Camera folder. One expects a single decodable picture there; the other blocks the folder
 * with a plain file and expects a failure toast.
 */
package com.lormenia.zaodaifu.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.Screens;
import com.lormenia.zaodaifu.TestBackend;
import com.lormenia.zaodaifu.fragment.dialog.ShareDialog;
import com.lormenia.zaodaifu.ui.main.InviteActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;

import backend.Store;

/** The invite card (avatar, name, title, QR code) and sharing it to a WeChat chat. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = InviteTest.ShadowWXAPIFactory.class)
public class InviteTest {

    /** The WeChat app isn't here: the SDK's IWXAPI keeps the request the app hands to it. */
    @Implements(WXAPIFactory.class)
    public static class ShadowWXAPIFactory {
        /**
         * Written by the proxy on whatever thread the app sends from and polled by the test
         * thread, hence volatile; the sharing test resets it to null before opening the screen.
         */
        static volatile BaseReq sent;

        @Implementation
        protected static IWXAPI createWXAPI(Context context, String appId) {
            // Every method called on the proxy is handled as a send: its first argument is kept as
            // the request, and the boolean handed back is the request's own checkArgs verdict.
            return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                    (proxy, method, args) -> (sent = (BaseReq) args[0]).checkArgs()); // the app calls sendReq only
        }
    }

    @Test
    public void showsTheQrCardAndSharingHandsAWebPageMessageToWeChat() {
        Store.Doctor doctor = TestBackend.newDoctor("YES");
        doctor.title = "主治医师";
        TestBackend.signIn(doctor.mobile);
        ShadowWXAPIFactory.sent = null;
        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class).setup().get();

        assertEquals("测试医生", ((TextView) activity.findViewById(R.id.invite_desc_tv)).getText().toString());
        assertEquals("主治医师", ((TextView) activity.findViewById(R.id.invite_job_title_tv)).getText().toString());
        ImageView qrCode = activity.findViewById(R.id.invite_qr_code_iv);
        // The QR code is produced after setup returns, so the test waits until the image view
        // holds a bitmap.
        TestBackend.await(() -> Screens.bitmap(qrCode) != null);

        // The private share field is read by reflection, and the share button is tapped only once
        // it is set, so the dialog opens after the screen has what it shares.
        TestBackend.await(() -> ReflectionHelpers.getField(activity, "share") != null);
        TestBackend.click(activity.findViewById(R.id.invite_share_bt));
        ShareDialog dialog = null;
        // If more than one ShareDialog is attached, the last one in the fragment list is kept.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShareDialog) {
                dialog = (ShareDialog) f;
            }
        }
        // Taps the first child of the dialog's row of targets; the assertions below expect it to
        // be the chat target, WXSceneSession.
        TestBackend.click(((ViewGroup) dialog.getView().findViewById(R.id.dialog_share_ll)).getChildAt(0));
        TestBackend.await(() -> ShadowWXAPIFactory.sent != null);

        SendMessageToWX.Req req = (SendMessageToWX.Req) ShadowWXAPIFactory.sent;
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // The link is the test server's base URL plus "h5/invite/" and the doctor's id; for
        // example, id 7 gives baseUrl + "h5/invite/7".
        assertEquals(TestBackend.server().baseUrl() + "h5/invite/" + doctor.id, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("测试医生医生的线上诊室", req.message.title);
        Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
        assertEquals(120, thumb.getWidth());
    }

    @Test
    public void savingTheCardWritesAPictureIntoTheCameraFolder() {
        TestBackend.signIn(TestBackend.newDoctor("YES").mobile);
        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class).setup().get();
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // The folder must not exist beforehand, so the single file found afterwards can only be
        // the one this save wrote.
        assertFalse(camera.exists());

        TestBackend.click(activity.findViewById(R.id.toolbar_menu_tv)); // 保存图片
        File[] saved = camera.listFiles();
        assertEquals(1, saved.length);
        assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));
    }

    @Test
    public void savingWhereTheCameraFolderCannotBeMadeSaysSo() throws Exception {
        TestBackend.signIn(TestBackend.newDoctor("YES").mobile);
        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class).setup().get();
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        // A plain file named Camera makes creating the folder impossible, which the screen must
        // report as "保存失败".
        assertTrue(new File(dcim, "Camera").createNewFile()); // a file stands where the folder goes

        TestBackend.click(activity.findViewById(R.id.toolbar_menu_tv)); // 保存图片
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }
}
