/*
 * Drives the home screen and the paths that lead into or out of it, against the in-process
 * backend. Data the server should report is put straight into the store under its lock. Expected
 * values are worked out from that same store, since server state outlives each test. Screens a tap
 * starts are built from captured intents. The main looper is idled or its clock advanced where the
 * app moves on through posted work. The X5 WebView shadow is enabled only for the push test, where
 * it records whether the web screen turns on debugging.
 */
package com.lormenia.zaodaifu.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.Screens;
import com.lormenia.zaodaifu.TestBackend;
import com.lormenia.zaodaifu.fragment.dialog.LuckyMoneyReceiveDialog;
import com.lormenia.zaodaifu.ui.HomeActivity;
import com.lormenia.zaodaifu.ui.LuckyMoneyDetailsActivity;
import com.lormenia.zaodaifu.ui.WebActivity;
import com.lormenia.zaodaifu.ui.login.ChangePasswordActivity;
import com.lormenia.zaodaifu.ui.login.LoginActivity;
import com.lormenia.zaodaifu.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import backend.Store;

/** Home: its four tabs, yesterday's figures, change-password from "我的", the red packet, a stale token, a push link. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void fourTabsAndTheFirstShowsYesterdaysFigures() {
        String mobile = TestBackend.newDoctor("YES").mobile;
        // One day is 86,400,000 ms, so this is the day before the current time, formatted
        // yyyy-MM-dd as the order's create_time starts.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        // Starts at 1 for the order added here; the loop adds one for each order already in the
        // store created on that date, so two older orders from yesterday make it 3.
        int platform = 1;
        Store st = TestBackend.store();
        synchronized (st) {
            Store.Order o = new Store.Order();
            o.id = st.newId();
            o.type = "ZX";
            o.patient_id = "0";
            o.doctor_id = st.doctorByMobile(mobile).id;
            o.create_time = yesterday + " 10:00:00";
            for (Store.Order other : st.orders.values()) {
                platform += other.create_time != null && other.create_time.startsWith(yesterday) ? 1 : 0;
            }
            st.orders.put(o.id, o);
        }
        TestBackend.signIn(mobile);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        TabLayout tabs = home.findViewById(R.id.tabLayout);
        String[] titles = {"工作室", "咨询", "患者管理", "我的"};
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_item_tv)).getText());
        }
        // The doctor's own count of 1 is this order; it shows once the figures reply has arrived,
        // and the rank expects first place.
        TestBackend.await(() -> "1".equals(Screens.text(home, R.id.main_my_tv)));
        assertEquals(String.valueOf(platform), Screens.text(home, R.id.main_total_tv));
        assertEquals("第1名", Screens.text(home, R.id.main_ranking_tv));

        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(2); // swiped, not tapped
        // Idling lets the pager's page change reach the tab layout before the selected tab is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, tabs.getSelectedTabPosition());
    }

    @Test
    public void changePasswordFromMyTabSignsOutToLogin() {
        String mobile = TestBackend.newDoctor("YES").mobile;
        TestBackend.signIn(mobile);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        TestBackend.click(home.findViewById(R.id.my_change_password_tv));
        Intent intent = Screens.started(home, ChangePasswordActivity.class);
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
        // For an 11-character mobile such as 12345678901, the field shows 123****8901: the first
        // three and last four characters are kept, and the four between them are masked.
        assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7), Screens.text(change, R.id.change_password_phone_et));

        TestBackend.click(change.findViewById(R.id.change_password_get_verification_code_bt));
        TestBackend.await(() -> Doctors.code(mobile, "resetpwd") != null);
        Screens.type(change, R.id.change_password_verification_code_et, Doctors.code(mobile, "resetpwd"));
        Screens.type(change, R.id.change_password_password_et, "new456");
        TestBackend.click(change.findViewById(R.id.change_password_submit_bt));
        // After the reset is accepted, the change screen starts Home; the test waits for that
        // intent and then checks the stored password.
        Intent back = Screens.awaitStarted(change, HomeActivity.class);
        assertEquals("new456", Doctors.password(mobile));
        assertTrue(back.getBooleanExtra("isLogin", false));

        controller.newIntent(back); // singleTask: the running Home gets it
        assertNotNull(Screens.started(home, LoginActivity.class));
        assertTrue(home.isFinishing());
        assertTrue(UserSession.getToken().isEmpty());
    }

    @Test
    public void redPacketShowsItsDialogAndGrabbingOpensItsDetails() {
        String mobile = TestBackend.newDoctor("YES").mobile;
        Store st = TestBackend.store();
        Store.Hongbao packet = new Store.Hongbao();
        synchronized (st) {
            packet.id = st.newId();
            packet.doctor_id = st.doctorByMobile(mobile).id;
            packet.money = "6.66";
            packet.title = "测试红包";
            packet.desc = "测试红包说明";
            st.hongbao.put(packet.id, packet);
            // Any packet with a null or empty doctor_id also qualifies, and one left by an earlier
            // test may come first, so the expected packet is taken from the same loop over the
            // store.
            for (Store.Hongbao h : st.hongbao.values()) { // the backend offers the first one for the doctor
                if (h.doctor_id == null || h.doctor_id.isEmpty() || h.doctor_id.equals(packet.doctor_id)) {
                    packet = h;
                    break;
                }
            }
        }
        Store.Hongbao offered = packet;
        TestBackend.signIn(mobile);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestBackend.await(() -> dialog(home) != null);
        LuckyMoneyReceiveDialog dialog = dialog(home);
        assertEquals(offered.title, ((TextView) dialog.getDialog().findViewById(R.id.lucky_money_receive_wishing)).getText());

        TestBackend.click(dialog.getDialog().findViewById(R.id.lucky_money_receive_open));
        // Advances the main looper's clock by one second, so work the dialog posted with a delay
        // of up to that long runs before the details screen is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent intent = Screens.awaitStarted(home, LuckyMoneyDetailsActivity.class);
        LuckyMoneyDetailsActivity details = Robolectric.buildActivity(LuckyMoneyDetailsActivity.class, intent).setup().get();
        assertEquals(offered.money, Screens.text(details, R.id.lucky_money_money_tv));
        assertEquals(offered.desc, Screens.text(details, R.id.lucky_money_desc_tv));
        synchronized (st) {
            // Grabbing moves the packet from the open list to the grabbed list.
            assertTrue(st.grabbedHongbao.contains(offered));
            assertFalse(st.hongbao.containsKey(offered.id));
        }
    }

    @Test
    public void staleTokenSendsHomeToLogin() {
        String token = TestBackend.signIn(TestBackend.newDoctor("YES").mobile).getToken();
        Store st = TestBackend.store();
        synchronized (st) {
            // An expiry of 0 lies in the past, so the token the app still holds is stale on the
            // backend.
            st.sessions.get(token).expires_at = 0;
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertNotNull(Screens.awaitStarted(home, LoginActivity.class));
    }

    /** Keeps what the web screen asks of the X5 WebView's remote debugging. */
    @Implements(com.tencent.smtt.sdk.WebView.class)
    public static class ShadowX5WebView extends ShadowViewGroup {
        /**
         * Stays null until the web screen calls the setter, so asserting Boolean.FALSE also proves
         * that the call was made.
         */
        static volatile Boolean debugging;

        @Implementation
        protected static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    @Test
    @Config(shadows = ShadowX5WebView.class)
    public void openedPushOpensItsLinkFromHome() {
        TestBackend.signIn(TestBackend.newDoctor("YES").mobile);
        String url = TestBackend.server().baseUrl() + "h5/invite/1";
        Application app = RuntimeEnvironment.getApplication();
        // Mimics an opened push notification, whose JSON extra carries the link Home should open
        // in redirect_url.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"redirect_url\":\"" + url + "\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver is expected to start Home, which in turn starts the web screen with the
        // link in its "url" extra.
        Intent toHome = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        Intent toWeb = Screens.started(home, WebActivity.class);
        assertEquals(url, toWeb.getStringExtra("url"));

        Robolectric.buildActivity(WebActivity.class, toWeb).setup(); // a build that is not debuggable
        assertEquals(Boolean.FALSE, ShadowX5WebView.debugging);
    }

    /**
     * Returns the first LuckyMoneyReceiveDialog among the attached fragments, or null while none
     * is attached, which the await above polls on.
     */
    private static LuckyMoneyReceiveDialog dialog(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof LuckyMoneyReceiveDialog) {
                return (LuckyMoneyReceiveDialog) f;
            }
        }
        return null;
    }
}
