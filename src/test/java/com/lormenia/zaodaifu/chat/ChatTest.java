/*
 * Tests the doctor's patient chat on Robolectric, using the Hyphenate/easeui IM client and the
 * test backend's Store. openHome signs in through LoginActivity, wipes the local IM conversations,
 * and waits until the "咨询" list shows as many rows as the backend has distinct patients for the
 * doctor; openChat builds on it by tapping a row to start ChatActivity. Assertions compare what
 * the list and chat rows show with backendTexts, which pulls the text out of each stored message's
 * JSON. Main-looper idling and TestBackend.await cover the work the app posts for later or runs
 * against the backend.
 */
package com.lormenia.zaodaifu.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.Screens;
import com.lormenia.zaodaifu.TestBackend;
import com.lormenia.zaodaifu.chat.conversation.ConversationFragment;
import com.lormenia.zaodaifu.chat.ui.ChatActivity;
import com.lormenia.zaodaifu.ui.HomeActivity;
import com.lormenia.zaodaifu.ui.login.LoginActivity;
import com.lormenia.zaodaifu.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.Store;

/** Chat with patients: the "咨询" tab, a chat, sending, the badge, ending, the kick. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private static final String MOBILE = "13800000001";

    /** Logs in on LoginActivity (it also logs into the IM) with a fresh IM store, then opens Home. */
    private ActivityController<HomeActivity> openHome() {
        // The password comes from the Store, so the login matches the backend's record for this
        // mobile.
        Store.Doctor doctor = TestBackend.store().doctorByMobile(MOBILE);
        // Clearing the session means each test starts logged out.
        UserSession.clearSession();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone_et)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(doctor.password);
        TestBackend.click(login.findViewById(R.id.login_bt));
        // The wait ends when LoginActivity finishes itself after its logins.
        TestBackend.await(login::isFinishing);
        // The key set is copied before deleting, so the live map is never changed while it is
        // iterated; the true argument also deletes each conversation's stored messages.
        for (String id : new ArrayList<>(EMClient.getInstance().chatManager().getAllConversations().keySet())) {
            EMClient.getInstance().chatManager().deleteConversation(id, true);
        }
        ActivityController<HomeActivity> home =
                Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        ListView list = conversationList(home.get());
        int count = backendConversationCount(doctor.id);
        // After the wipe, conversations arrive from the backend; waiting for the exact count means
        // the list is complete before tests look rows up by position.
        TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return home;
    }

    /** Opens the patient's chat by tapping its row in the "咨询" tab. */
    private ChatActivity openChat(String imName) {
        HomeActivity home = openHome().get();
        EaseConversationList list = conversationList(home);
        int position = position(list, imName);
        // Earlier starts are cleared so that the next intent fetched is the one the row tap
        // starts.
        shadowOf(home).clearNextStartedActivities();
        // The position is passed as the item id as well.
        list.performItemClick(row(list, position), position, position);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    private static EaseConversationList conversationList(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConversationFragment) {
                return f.getView().findViewById(R.id.list);
            }
        }
        throw new AssertionError("no ConversationFragment in Home");
    }

    private static int position(EaseConversationList list, String imName) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by IM conversation id, such as "user_2001" for backend user 2001.
            if (list.getItem(i).conversationId().equals(imName)) {
                return i;
            }
        }
        throw new AssertionError(imName + " is not listed");
    }

    private static View row(AbsListView list, int position) {
        // A null convertView makes the adapter build a fresh row for that position, even for a row
        // that is not on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static int backendConversationCount(String doctorId) {
        Set<String> users = new HashSet<>();
        Store st = TestBackend.store();
        synchronized (st) {
            for (Store.Message m : st.messages) {
                // Only messages whose user_id exists in st.users count, and the Set keeps each
                // patient once, so two patients with ten messages each give 2.
                if (doctorId.equals(m.doctor_id) && st.users.containsKey(m.user_id)) {
                    users.add(m.user_id);
                }
            }
        }
        return users.size();
    }

    /** The texts of the messages the backend holds between the doctor and this patient account. */
    private static List<String> backendTexts(String userId) {
        List<String> texts = new ArrayList<>();
        Store st = TestBackend.store();
        synchronized (st) {
            String doctorId = st.doctorByMobile(MOBILE).id;
            for (Store.Message m : st.messages) {
                if (doctorId.equals(m.doctor_id) && userId.equals(m.user_id)) {
                    // Each message's data is IM JSON, and the text sits at payload.bodies[0].msg.
                    texts.add(new JsonParser().parse(m.data).getAsJsonObject().getAsJsonObject("payload")
                            .getAsJsonArray("bodies").get(0).getAsJsonObject().get("msg").getAsString());
                }
            }
        }
        return texts;
    }

    @Test
    public void consultTabListsTheBackendConversationsWithLastMessageAndUnreadCount() {
        EaseConversationList list = conversationList(openHome().get());
        View row = row(list, position(list, "user_2001"));
        List<String> texts = backendTexts("2001");
        assertEquals("张伟", Screens.text(row, R.id.name));
        // The row shows the last text the backend holds for this patient.
        assertEquals(texts.get(texts.size() - 1), Screens.text(row, R.id.message));
        // The badge is hidden with INVISIBLE, not GONE, when nothing is unread.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.unread_msg_number).getVisibility());
    }

    @Test
    public void openingAConversationShowsItsHistory() {
        ChatActivity chat = openChat("user_2001");
        ListView messages = chat.findViewById(R.id.message_list);
        List<String> texts = backendTexts("2001");
        // Every backend message appears in the chat, and the first two appear in backend order.
        assertEquals(texts.size(), messages.getAdapter().getCount());
        assertEquals(texts.get(0), Screens.text(row(messages, 0), R.id.tv_chatcontent));
        assertEquals(texts.get(1), Screens.text(row(messages, 1), R.id.tv_chatcontent));
        assertTrue(Screens.text(chat.getWindow().getDecorView(), R.id.toolbar_title_tv).startsWith("张伟"));
        Store st = TestBackend.store();
        long times; // the doctor's orders for 张伟's patient 3001, the patient of the latest message
        synchronized (st) {
            // Orders for patient 3001 with this doctor are counted; three orders would give a
            // title ending in "购药3次".
            times = st.orders.values().stream().filter(o -> "3001".equals(o.patient_id) && st.doctorByMobile(MOBILE).id.equals(o.doctor_id)).count();
        }
        // The count reaches the title later than the name does, hence the wait.
        TestBackend.await(() -> Screens.text(chat.getWindow().getDecorView(), R.id.toolbar_title_tv).endsWith("购药" + times + "次"));
    }

    @Test
    public void typedTextIsSentShownInTheChatAndHeldByTheBackend() {
        ChatActivity chat = openChat("user_2001");
        // The nanoTime suffix makes the text unique to this run, so finding it in the backend
        // proves this send reached it.
        String text = "饭后散步半小时，少吃生冷 " + System.nanoTime();
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        TestBackend.click(chat.findViewById(R.id.btn_send));

        ListView messages = chat.findViewById(R.id.message_list);
        // The sent message is shown at once, before the backend is checked.
        assertEquals(text, Screens.text(row(messages, messages.getAdapter().getCount() - 1), R.id.tv_chatcontent));
        TestBackend.await(() -> backendTexts("2001").contains(text));
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        ChatActivity chat = openChat("user_2001");
        ListView messages = chat.findViewById(R.id.message_list);
        int shown = messages.getAdapter().getCount();
        int held = backendTexts("2001").size();
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("   ");
        TestBackend.click(chat.findViewById(R.id.btn_send));

        assertEquals(shown, messages.getAdapter().getCount());
        // Neither the adapter nor the local IM conversation gains a message, and the backend holds
        // no more texts.
        assertEquals(shown, EMClient.getInstance().chatManager().getConversation("user_2001", null, false).getAllMessages().size());
        assertEquals(held, backendTexts("2001").size());
    }

    @Test
    public void aMessageArrivingForTheDoctorRaisesTheBadge() {
        HomeActivity home = openHome().get();
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        // Tab 1 carries a custom view holding the unread count.
        TextView badge = tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_item_num_tv);
        assertEquals(View.GONE, badge.getVisibility());

        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom("user_2002");
        message.addBody(new EMTextMessageBody("医生，药吃完了还要再开吗？"));
        // receiveMessage feeds an incoming message into the IM client as if the server had sent
        // it; idling the main looper runs whatever the app posted in response before the
        // assertions.
        EMClient.getInstance().chatManager().receiveMessage(message);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, badge.getVisibility());
        // One unread message gives "1" both on the tab and on the patient's row.
        assertEquals("1", badge.getText().toString());
        EaseConversationList list = conversationList(home);
        View row = row(list, position(list, "user_2002"));
        assertEquals("医生，药吃完了还要再开吗？", Screens.text(row, R.id.message));
        assertEquals("1", Screens.text(row, R.id.unread_msg_number));
    }

    @Test
    public void endingTheConsultationReachesTheBackend() {
        ChatActivity chat = openChat("user_2001");
        // The count is taken beforehand, so the new entry is expected at index ended.
        int ended = TestBackend.store().completedConsultations.size();
        TestBackend.click(chat.findViewById(R.id.btn_more));
        GridView menu = chat.findViewById(R.id.extend_menu);
        // The extend menu is a GridView, and its fourth item is the end-chat action.
        assertEquals("结束对话", ((TextView) row(menu, 3)).getText().toString());
        menu.performItemClick(row(menu, 3), 3, menu.getAdapter().getItemId(3));
        // Idling lets the tap's work run, so the confirm dialog exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment chatFragment = chat.getSupportFragmentManager().findFragmentById(R.id.container);
        // The confirm dialog is the first child fragment of the chat fragment in R.id.container;
        // in this dialog, tapping dialog_negative_tv is the choice that ends the chat.
        DialogFragment confirm = (DialogFragment) chatFragment.getChildFragmentManager().getFragments().get(0);
        TestBackend.click(confirm.getDialog().findViewById(R.id.dialog_negative_tv));

        ListView messages = chat.findViewById(R.id.message_list);
        // The closing notice appears locally as the last chat row.
        assertEquals("医生已关闭对话，本次问诊服务已结束", Screens.text(row(messages, messages.getAdapter().getCount() - 1), R.id.msg_tv));
        Store st = TestBackend.store();
        TestBackend.await(() -> {
            synchronized (st) {
                return st.completedConsultations.size() > ended;
            }
        });
        // Entries are stored as "<doctorId>|<userId>".
        assertEquals(st.doctorByMobile(MOBILE).id + "|2001", st.completedConsultations.get(ended));
        // The end marker is also sent as a chat message that the backend keeps.
        TestBackend.await(() -> backendTexts("2001").contains("[此次对话已结束]"));
    }

    @Test
    public void loginOnAnotherDeviceShowsTheConflictNoticeThenLogin() {
        ActivityController<HomeActivity> home = openHome();
        // Disconnecting with USER_LOGIN_ANOTHER_DEVICE simulates the server's kick; Home then
        // starts itself with conflict=true.
        EMClient.getInstance().disconnect(EMError.USER_LOGIN_ANOTHER_DEVICE);
        Intent kick = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), kick.getComponent().getClassName());
        assertTrue(kick.getBooleanExtra("conflict", false));

        // newIntent delivers the kick to the running Home, which shows the notice and logs out of
        // both the app session (empty token) and the IM (no current user).
        home.newIntent(kick);
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.get().getString(R.string.connect_conflict),
                ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        assertEquals("", UserSession.getToken());
        assertEquals(null, EMClient.getInstance().getCurrentUser());

        shadowOf(home.get()).clearNextStartedActivities();
        // Confirming the notice starts LoginActivity and finishes Home.
        TestBackend.click(notice.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(LoginActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.get().isFinishing());
    }
}
