/*
 * Main tabbed screen: a ViewPager holds four fragments and stays in step with a TabLayout whose
 * tabs use custom icon-and-title views. At creation it asks for storage permission, checks for
 * updates, refreshes cached data, validates the token and queries for a lucky money award. The
 * launch intent, and any intent delivered later through onNewIntent, can request a conflict
 * dialog, a forced return to login, or a web page. Chat SDK message and client events, plus local
 * contact and group broadcasts, all lead to the same refresh of the unread badge and the
 * conversation list.
 */
package com.lormenia.zaodaifu.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.adapter.TabPagerAdapter;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.chat.ChatHelper;
import com.lormenia.zaodaifu.chat.conversation.ConversationFragment;
import com.lormenia.zaodaifu.download.UpdateChecker;
import com.lormenia.zaodaifu.fragment.ContactListFragment;
import com.lormenia.zaodaifu.fragment.MainFragment;
import com.lormenia.zaodaifu.fragment.MyFragment;
import com.lormenia.zaodaifu.fragment.dialog.LuckyMoneyReceiveDialog;
import com.lormenia.zaodaifu.api.UserApi;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.LuckyMoney;
import com.lormenia.zaodaifu.ui.login.LoginActivity;
import com.lormenia.zaodaifu.util.AppDataCache;
import com.lormenia.zaodaifu.util.InputMethodLeakFixer;
import com.lormenia.zaodaifu.util.TokenValidator;
import com.lormenia.zaodaifu.util.UserSession;
import com.hyphenate.EMClientListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.EMLog;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import java.util.List;

public class HomeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;

    /**
     * Parallel to tabTitles and to the fragment order in initView: index 0 is the main page, 1
     * conversations, 2 contacts and 3 the personal page.
     */
    private final int[] tabIcons = {
            R.drawable.tab_home_main,
            R.drawable.tab_home_conversation,
            R.drawable.tab_home_contact,
            R.drawable.tab_home_my
    };
    /**
     * Its length sets how many tabs initView creates, so it must stay equal to tabIcons and to the
     * number of fragments added.
     */
    private final String[] tabTitles = {
            "工作室",
            "咨询",
            "患者管理",
            "我的"
    };

    /**
     * Kept so that the message, client and broadcast listeners can refresh the conversation list.
     */
    private ConversationFragment chatFragment;
    /**
     * Kept so that onActivityResult can ask it to reload verification status.
     */
    private MyFragment myFragment;
    /**
     * Only createTabView sets this, for position 1. updateUnreadLabel dereferences it, so the tabs
     * must be built before the badge is updated.
     */
    private TextView unreadBadgeTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch that carries "isConflict" finishes at once and opens login, and the return
        // skips every startup task below.
        if (getIntent() != null && getIntent().getBooleanExtra("isConflict", false)) {
            finish();
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        requestStoragePermission();
        new UpdateChecker(this, false).checkUpdate();
        AppDataCache.getInstance().refresh(this);
        TokenValidator.validate(this);
        loadLuckyMoney();
    }

    @Override
    protected void initView() {
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        chatFragment = new ConversationFragment();
        myFragment = new MyFragment();
        tabPagerAdapter.addFragment(new MainFragment(), null);
        tabPagerAdapter.addFragment(chatFragment, null);
        tabPagerAdapter.addFragment(new ContactListFragment(), null);
        tabPagerAdapter.addFragment(myFragment, null);
        // With four pages, a limit of 3 keeps all of them alive, so fragments keep their state
        // when the user switches tabs.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(tabPagerAdapter);

        for (int i = 0; i < tabTitles.length; i++) {
            // Each tab gets a custom view from createTabView, indexed the same way as the title
            // and icon arrays.
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(createTabView(i)));
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Passing false switches pages without the scroll animation. If the page listener
                // below is what selected the tab, this call targets the page already shown.
                mViewPager.setCurrentItem(position, false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Swiping pages moves the tab selection; together with the tab listener above, each
        // control follows the other.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));


        registerContactReceiver();

        // Only the launch intent is handled here; intents that arrive later go through
        // onNewIntent.
        handleKickIntent(getIntent());

    }

    public View createTabView(int position) {
        View root = View.inflate(this, R.layout.item_tab_home, null);
        TextView tabTv = root.findViewById(R.id.tab_item_tv);
        // Only a top drawable is set, so the icon sits above the title.
        tabTv.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[position], 0, 0);
        tabTv.setText(tabTitles[position]);
        // Position 1 is the conversation tab, the only one whose badge view is kept for unread
        // counts.
        if (position == 1) {
            unreadBadgeTv = root.findViewById(R.id.tab_item_num_tv);
        }
        return root;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 2:
                // A successful result for request code 2 makes the personal page reload its
                // verification status.
                myFragment.loadVerifyStatus();
                break;
            default:
                break;
        }
    }

    /**
     * Created lazily and reused while a conflict dialog is pending; the OK handler resets it to
     * null.
     */
    private AlertDialog.Builder conflictDialogBuilder;
    public boolean conflictDialogShowing=false;
    /**
     * The extras are checked in priority order, and only the first match acts. For example, an
     * intent with both "conflict" and "url" shows only the conflict dialog. While conflictHandled
     * is true, a "conflict" intent falls through to the later checks.
     */
    private void handleKickIntent(Intent intent) {
        EMLog.e("HomeActivity", "showExceptionDialogFromIntent");
        if (!conflictHandled && intent.getBooleanExtra("conflict", false)) {
            showConflictDialog("conflict");
        } else if (intent.getBooleanExtra("kicked_by_change_password", false) || intent.getBooleanExtra("kicked_by_another_device", false)) {
            UserSession.clearSession();
            // 跳转到登录页
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else if (intent.getBooleanExtra("isLogin", false)) {
            UserSession.clearSession();
            EMClient.getInstance().logout(true);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else if (intent.hasExtra("url")) {
            startActivity(new Intent(this, WebActivity.class).putExtra("url", intent.getStringExtra("url")));
        }
    }

    /**
     * True from the moment a conflict dialog is requested until its OK button is pressed, so
     * repeated conflict intents do not stack dialogs.
     */
    private boolean conflictHandled = false;

    private void showConflictDialog(String exceptionType) {
        // The flag is set and both sessions are cleared before the finishing check, so they take
        // effect even when no dialog can be shown.
        conflictHandled = true;
        UserSession.clearSession();
        ChatHelper.getInstance().clearChatSession(true,null);
        String title = getResources().getString(R.string.Logoff_notification);
        // No dialog is attempted on an activity that is finishing, because it would have no window
        // to attach to.
        if (!this.isFinishing()) {
            try {
                if (conflictDialogBuilder == null)
                    conflictDialogBuilder = new AlertDialog.Builder(this);
                conflictDialogBuilder.setTitle(title);
                conflictDialogBuilder.setMessage(getConflictMessageRes(exceptionType));
                conflictDialogBuilder.setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // Resetting the builder and the flag allows a later conflict to
                                // show a new dialog.
                                conflictDialogBuilder = null;
                                conflictHandled = false;
                                // 跳转到登录页
                                Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                // The dialog cannot be cancelled, so the OK button, which leads to login, is the
                // only way out.
                conflictDialogBuilder.setCancelable(false);
                conflictDialogBuilder.create().show();
                conflictDialogShowing=true;
            } catch (Exception e) {
                // If showing the dialog fails, the error is only logged and conflictHandled stays
                // true.
                EMLog.e("HomeActivity", "---------color conflictBuilder error" + e.getMessage());
            }

        }
    }
    private int getConflictMessageRes(String exceptionType) {
        // "conflict" selects the conflict message; any other type falls back to the network error
        // text.
        if (exceptionType.equals("conflict")) {
            return R.string.connect_conflict;
        }else{
            return R.string.Network_error;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to the existing instance are checked the same way as the launch
        // intent.
        handleKickIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sends the whole task to the background instead of finishing this screen, so the
            // tabs keep their state.
            moveTaskToBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //*******监听消息，列表，刷新*********
    @Override
    protected void onResume() {
        super.onResume();
        // The badge is recomputed first to catch messages that arrived while the listeners were
        // not registered.
        updateUnreadLabel();
        ChatHelper.getInstance().addConnectionListener(this);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        EMClient.getInstance().addClientListener(clientListener);
    }

    @Override
    protected void onStop() {
        // Listeners are removed in onStop, so the screen stops reacting to chat events once it is
        // no longer visible.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        EMClient.getInstance().removeClientListener(clientListener);
        ChatHelper.getInstance().removeConnectionListener(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        InputMethodLeakFixer.fixInputMethodLeak(this);
        super.onDestroy();
        // Uses the manager saved by registerContactReceiver, so the receiver must have been
        // registered in initView.
        unregisterContactReceiver();
    }

    private void refreshAll() {
        // Posting to the UI thread lets SDK callbacks from any thread call this before views are
        // touched.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateUnreadLabel();
                if (chatFragment != null){
                    chatFragment.refresh();
                }
            }
        });
    }

    EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // Each received message goes to the chat message handler, and a single refresh follows
            // for the whole batch.
            for (EMMessage msg : messages) {
                ChatHelper.getInstance().getMessageHandler().onNewMsg(msg);
            }
            refreshAll();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            // Command and recalled messages only trigger a refresh; read, delivered and changed
            // events are ignored.
            refreshAll();
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
        }
        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            refreshAll();
        }
        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    EMClientListener clientListener = new EMClientListener() {
        @Override
        public void onMigrate2x(boolean success) {
            // The migration result is always shown in a toast, but lists are refreshed only on
            // success.
            Toast.makeText(HomeActivity.this, "onUpgradeFrom 2.x to 3.x " + (success ? "success" : "fail"), Toast.LENGTH_LONG).show();
            if (success) {
                refreshAll();
            }
        }
    };

    /**
     * Registered with LocalBroadcastManager, so it receives only this app's broadcasts, delivered
     * on the main thread.
     */
    private BroadcastReceiver contactReceiver;
    private LocalBroadcastManager localBroadcastManager;

    private void registerContactReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        // Contact changes and group changes both lead to the same badge and conversation refresh.
        intentFilter.addAction("action_contact_changed");
        intentFilter.addAction("action_group_changed");
        contactReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                updateUnreadLabel();
                if (chatFragment != null){
                    chatFragment.refresh();
                }
            }
        };
        localBroadcastManager.registerReceiver(contactReceiver, intentFilter);
    }

    private void unregisterContactReceiver() {
        localBroadcastManager.unregisterReceiver(contactReceiver);
    }

    public void updateUnreadLabel() {
        // For a count of 5 the badge reads "5" and is shown. A count of 0 sets the badge to GONE,
        // so it takes no space.
        int count = getUnreadMessageCount();
        if (count > 0) {
            unreadBadgeTv.setText(String.valueOf(count));
            unreadBadgeTv.setVisibility(View.VISIBLE);
        } else {
            unreadBadgeTv.setVisibility(View.GONE);
        }
    }

    public int getUnreadMessageCount() {
        // The unread total comes from the chat SDK's chat manager, not from any count kept in this
        // class.
        return EMClient.getInstance().chatManager().getUnreadMessageCount();
    }

    /**
     * The annotation makes EasyPermissions call this method again once request code 4 is granted;
     * by then hasPermissions is true, so nothing further happens.
     */
    @AfterPermissionGranted(4)
    public void requestStoragePermission() {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // The rationale text passed here is empty.
            EasyPermissions.requestPermissions(this, "", 4, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and the method annotated with the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // When storage permission is denied, a dialog offers the app's system settings page.
        // Choosing settings also finishes HomeActivity, while cancel only closes the dialog.
        if (requestCode == 4){
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
            builder.setTitle("温馨提示");
            builder.setMessage("为了不影响您使用, 需要去设置中开启手机存储权限.");
            builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
                    finish();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        // Returns false for every permission, so any check on this activity reports that no
        // rationale should be shown.
        return false;
    }

    private void loadLuckyMoney() {
        // The server response arrives in onNextbaseObserver's onNext and is cast to a lucky money
        // result without a type check.
        UserApi.getLuckyMoneyStatus(this, new BaseObserver() {
            @Override
            public void onNext(Object o) {
                showLuckyMoney((BaseModel<LuckyMoney>) o);
            }

            public void showLuckyMoney(final BaseModel<LuckyMoney> result) {
                // Nothing is shown for a null result or a code of 0 or below. A positive code is
                // taken to mean getData is present.
                if (result != null && result.getCode() > 0) {
                    LuckyMoneyReceiveDialog dialog = new LuckyMoneyReceiveDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", result.getData().getId());
                    bundle.putString("money", result.getData().getMoney());
                    bundle.putString("title", result.getData().getTitle());
                    dialog.setArguments(bundle);
                    // Accepting the award opens the details screen with the amount and description
                    // from the same server result.
                    dialog.setOnReceiveListener(new LuckyMoneyReceiveDialog.OnReceiveListener() {
                        @Override
                        public void onReceived() {
                            Intent intent = new Intent(HomeActivity.this, LuckyMoneyDetailsActivity.class);
                            intent.putExtra("money", result.getData().getMoney());
                            intent.putExtra("desc", result.getData().getDesc());
                            startActivity(intent);
                        }
                    });
                    dialog.show(getSupportFragmentManager());
                }
            }
        });
    }


}
