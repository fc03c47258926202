/*
 * Chat screen built on the chat kit's EaseChatFragment, acting as its own helper for avatar,
 * bubble, extend-menu and custom-row callbacks. Messages for the app's features are plain text
 * messages tagged with attributes: ext_type picks the bubble, and user_id and patient_id are
 * copied from getLastMessage. getLastMessage prefers the Patient given to setPatient over the
 * newest listed message. ChatRowProvider maps those attributes to row types and presenters, and
 * addChatMessage mirrors each message to the server through ImService. The unsent input is kept in
 * Prefs per conversation, saved in onPause and restored in setUpView.
 */
package com.lormenia.zaodaifu.chat.conversation;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.api.ImService;
import com.lormenia.zaodaifu.chat.ChatHelper;
import com.lormenia.zaodaifu.chat.domain.EmojiconDataProvider;
import com.lormenia.zaodaifu.chat.domain.RobotUser;
import com.lormenia.zaodaifu.chat.messaging.ChatMessageSender;
import com.lormenia.zaodaifu.chat.ui.ForwardMessageActivity;
import com.lormenia.zaodaifu.chat.ui.PickAtUserActivity;
import com.lormenia.zaodaifu.chat.widget.CallRowPresenter;
import com.lormenia.zaodaifu.chat.widget.CustomerServicePresenter;
import com.lormenia.zaodaifu.chat.widget.InquiryOrderPresenter;
import com.lormenia.zaodaifu.chat.widget.PatientComplaintPresenter;
import com.lormenia.zaodaifu.chat.widget.RecallRowPresenter;
import com.lormenia.zaodaifu.chat.widget.SystemMsgPresenter;
import com.lormenia.zaodaifu.fragment.dialog.ConfirmDialogFragment;
import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.MobclickData;
import com.lormenia.zaodaifu.model.Patient;
import com.lormenia.zaodaifu.ui.WebActivity;
import com.lormenia.zaodaifu.ui.main.PatientListActivity;
import com.lormenia.zaodaifu.ui.order.OrderDetailsActivity;
import com.lormenia.zaodaifu.ui.prescription.PaiFangActivity;
import com.lormenia.zaodaifu.ui.prescription.PrescriptionOnlineActivity;
import com.lormenia.zaodaifu.util.KeyboardUtils;
import com.lormenia.zaodaifu.util.Prefs;
import com.lormenia.zaodaifu.util.TextStyleUtils;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.Body;
import com.hyphenate.easeui.model.EaseDingMessageHelper;
import com.hyphenate.easeui.model.Extra;
import com.hyphenate.easeui.model.Message;
import com.hyphenate.easeui.model.Payload;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.PathUtil;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.garrenia.imagepicker.SelectImageActivity;
import com.garrenia.imagepicker.config.PickerConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper {

    // constant start
    private static final int REQUEST_CODE_SELECT_VIDEO = 11;
    private static final int REQUEST_CODE_SELECT_FILE = 12;
    /**
     * Request code for PickAtUserActivity, opened when '@' is typed in a group chat; its result
     * inserts the picked name.
     */
    private static final int REQUEST_CODE_SELECT_AT_USER = 15;

    /**
     * These codes double as the extend-menu item ids registered in registerExtendMenuItem, so
     * onExtendMenuItemClick switches on the same values. The prescription and inquiry codes are
     * also used when launching screens for a result.
     */
    private static final int REQUEST_CODE_PRESCRITION = 21;
    private static final int REQUEST_CODE_INQUIRY = 22;
    private static final int REQUEST_CODE_PAIFANG = 23;
    private static final int ITEM_END_CONVERSATION = 24;
    private static final int ITEM_PHOTO_PRESCRIPTION = 25;
    // constant end

    private Patient patient;
    /**
     * True only when the peer of a one-to-one chat is a key in ChatHelper's robot map;
     * onSetMessageAttributes then tags outgoing messages.
     */
    private boolean robotChat;
    private TextView toolbarTitle;
    /**
     * Set by the host through setMenuClickListener; a toolbar menu tap does nothing while it is
     * null.
     */
    private MenuClickListener menuClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // chatType 3: 聊天室
        return super.onCreateView(inflater, container, savedInstanceState,
                ChatHelper.getInstance().getOptions().isRobotEnabled() && chatType != 3);
    }

    @Override
    protected void setUpView() {
        // Registered before super.setUpView, so the kit's set-up already sees this fragment as its
        // helper.
        setChatFragmentHelper(this);
        if (chatType == 1) { // 单聊
            Map<String, RobotUser> robotMap = ChatHelper.getInstance().getRobotUsers();
            // Only a one-to-one peer listed in the robot map sets robotChat; a null map or a
            // missing key leaves it false.
            if (robotMap != null && robotMap.containsKey(toChatUsername)) {
                robotChat = true;
            }
        }
        super.setUpView();

        hideTitleBar();

        // Both the kit's title bar and the layout's own back view lead to onBackPressed.
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        if (getView() != null) {
            // back btn
            getView().findViewById(R.id.toolbar_back_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // menu btn
            getView().findViewById(R.id.toolbar_menu_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuClickListener != null) {
                        menuClickListener.onMenuClick();
                    }
                }
            });

            toolbarTitle = (TextView) getView().findViewById(R.id.toolbar_title_tv);
            // The title shows the cached contact's nickname for the 'userId' argument, or the user
            // name when the nickname is empty. getEaseUser already falls back to the name for
            // unknown users. The count on the second line starts at 0 until setToolbarTitle
            // supplies the real one.
            String userId = getArguments().getString("userId");
            EaseUser user = ChatHelper.getInstance().getEaseUser(userId);
            if (TextUtils.isEmpty(user.getNickname())) {
                String fullTitle = String.format(Locale.US, "%s\n购药%d次", userId, 0);
                String countTitle = String.format(Locale.US, "购药%d次", 0);
                // The whole two-line text and its second line are passed separately, with the gray
                // colour and size 14, so styled can format the count line apart from the name.
                toolbarTitle.setText(TextStyleUtils.styled(fullTitle, countTitle,
                        ContextCompat.getColor(getActivity(), R.color.color_gray), 14));
            } else {
                String fullTitle = String.format(Locale.US, "%s\n购药%d次", user.getNickname(), 0);
                String countTitle = String.format(Locale.US, "购药%d次", 0);
                toolbarTitle.setText(TextStyleUtils.styled(fullTitle, countTitle,
                        ContextCompat.getColor(getActivity(), R.color.color_gray), 14));
            }

        }

        ((EaseEmojiconMenu) inputMenu.getEmojiconMenu()).addEmojiconGroup(EmojiconDataProvider.getData());

        // Only chatType 2, whose toChatUsername is looked up as a group id elsewhere in this
        // class, opens the @-picker; it passes that group id.
        if (chatType == 2) {
            inputMenu.getPrimaryMenu().getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // count == 1 limits this to a single typed character, so pasting text that
                    // contains '@' does not open the picker. Example: typing '@' after "hi " gives
                    // start 3 and count 1, and s.charAt(3) is '@'.
                    if (count == 1 && "@".equals(String.valueOf(s.charAt(start)))) {
                        startActivityForResult(
                                new Intent(getActivity(), PickAtUserActivity.class)
                                        .putExtra("groupId", toChatUsername),
                                REQUEST_CODE_SELECT_AT_USER);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // 恢复输入框
        final String pref_input_key = "conversation_" + toChatUsername;
        // Restores the draft that onPause saved under "conversation_" plus the peer name, or
        // empties the box when there is none, and then puts the cursor at the end.
        inputMenu.getPrimaryMenu().getEditText().setText(Prefs.getString(pref_input_key, ""));
        inputMenu.getPrimaryMenu().getEditText()
                .setSelection(inputMenu.getPrimaryMenu().getEditText().getText().length());

        KeyboardUtils.observeKeyboard(getActivity(), new KeyboardUtils.KeyboardListener() {
            @Override
            public void onKeyboardShown() {
                // Scrolls to the newest message whenever the keyboard opens.
                messageList.refreshSelectLast();
            }

            @Override
            public void onKeyboardHeightChanged(int height) {
            }

            @Override
            public void onKeyboardHidden() {
            }
        });
    }

    /**
     * 更新标题栏
     * @param nickname 昵称
     */
    public void setToolbarTitle(String nickname, String orderNum) {
        // Does nothing when the nickname is empty, when setUpView has not yet found the title
        // view, or when the fragment has no activity to give the colour a Context. Example:
        // nickname "A" and orderNum "3" give "A" on the first line and the count line "3" on the
        // second.
        if (!TextUtils.isEmpty(nickname) && toolbarTitle != null) {
            String fullTitle = String.format(Locale.US, "%s\n购药%s次", nickname, orderNum);
            String countTitle = String.format(Locale.US, "购药%s次", orderNum);
            if (getActivity() != null) {
                toolbarTitle.setText(TextStyleUtils.styled(fullTitle, countTitle,
                        ContextCompat.getColor(getActivity(), R.color.color_gray), 14));
            }
        }
    }

    @Override
    protected void registerExtendMenuItem() {
        // Each item id is a request-code constant that onExtendMenuItemClick switches on.
        inputMenu.registerExtendMenuItem(R.string.chat_online, R.drawable.ic_chat_online, REQUEST_CODE_PRESCRITION,
                extendMenuItemClickListener);
        inputMenu.registerExtendMenuItem(R.string.chat_inquiry, R.drawable.ic_chat_inquriy, REQUEST_CODE_INQUIRY,
                extendMenuItemClickListener);
        inputMenu.registerExtendMenuItem(R.string.chat_picture, R.drawable.ic_chat_picture, REQUEST_CODE_PAIFANG,
                extendMenuItemClickListener);
        inputMenu.registerExtendMenuItem(R.string.chat_end, R.drawable.ic_chat_end, ITEM_END_CONVERSATION,
                extendMenuItemClickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The kit's own result handling runs first, then the long-press choice and the RESULT_OK
        // picker results below.
        super.onActivityResult(requestCode, resultCode, data);

        // 长按消息
        if (requestCode == 14) {
            // For request code 14, resultCode carries the choice made from the long-press menu for
            // contextMenuMessage: 1 copies the text, 2 deletes the message locally, 3 forwards it,
            // 4 recalls it. This block runs whatever the result, before the RESULT_OK switch.
            switch (resultCode) {
            case 1:
                clipboard.setPrimaryClip(ClipData.newPlainText(null, ((EMTextMessageBody)contextMenuMessage.getBody()).getMessage()));
                break;
            case 2:
                // Removes the message from the local conversation, redraws the list and deletes
                // its EaseDingMessageHelper record.
                conversation.removeMessage(contextMenuMessage.getMsgId());
                messageList.refresh();
                EaseDingMessageHelper.get().delete(contextMenuMessage);
                break;
            case 3:
                Intent forwardMsgIntent = new Intent(getActivity(), ForwardMessageActivity.class);
                // ForwardMessageActivity receives only the message id, not the message itself.
                forwardMsgIntent.putExtra("forward_msg_id", contextMenuMessage.getMsgId());
                startActivity(forwardMsgIntent);
                break;
            case 4:
                // recall message
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The recall runs on a new thread. After recallMessage, a placeholder
                            // text message is saved in its place, built with the original's time,
                            // the message_recall attribute and SUCCESS status. ChatRowProvider
                            // then draws the placeholder with RecallRowPresenter. The
                            // placeholder's body is the msg_recall_by_self string.
                            EMMessage deleteMsg = EMMessage.createTxtSendMessage(" ", contextMenuMessage.getTo());

                            EMTextMessageBody txtBody = new EMTextMessageBody(getResources().getString(R.string.msg_recall_by_self));
                            deleteMsg.addBody(txtBody);

                            //增加自己特定的属性
                            deleteMsg.setMsgTime(contextMenuMessage.getMsgTime());
                            // Copying the original time keeps the placeholder at the recalled
                            // message's place in the time order.
                            deleteMsg.setLocalTime(contextMenuMessage.getMsgTime());
                            deleteMsg.setAttribute("message_recall", true);
                            deleteMsg.setStatus(EMMessage.Status.SUCCESS);

                            //调用sdk的撤回方法
                            EMClient.getInstance().chatManager().recallMessage(contextMenuMessage);

                            //这里是将实际撤回的消息体替换成我们自己定义的消息体
                            EMClient.getInstance().chatManager().saveMessage(deleteMsg);

                            //刷新消息列表
                            messageList.refresh();

                        } catch (final HyphenateException e) {
                            e.printStackTrace();
                            // The toast is posted back to the UI thread from this worker thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });

                        }

                    }
                }).start();
                // Runs at once on the UI thread, without waiting for the recall thread.
                EaseDingMessageHelper.get().delete(contextMenuMessage);
                break;
            default:
                break;
            }
        }

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case REQUEST_CODE_SELECT_VIDEO: //send the video
                if (data != null) {
                    // Writes a micro-kind JPEG thumbnail of the picked video under the kit's image
                    // path, then sends the video path, thumbnail path and duration. Any exception,
                    // including a null thumbnail bitmap, ends in the failure toast.
                    int duration = data.getIntExtra("dur", 0);
                    String videoPath = data.getStringExtra("path");
                    // The current time in the file name keeps each thumbnail file separate.
                    File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
                        ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                        sendVideoMessage(videoPath, file.getAbsolutePath(), duration);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "视频发送失败", Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            case REQUEST_CODE_SELECT_FILE: //send the file
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        sendFileByUri(uri);
                    }
                }
                break;
            case REQUEST_CODE_SELECT_AT_USER:
                if (data != null) {
                    // Inserts the picked group member's name into the input box.
                    String username = data.getStringExtra("username");
                    inputAtUsername(username, false);
                }
                break;
            case REQUEST_CODE_PRESCRITION:
                // Both result codes lead to the same plan message, built from the result's "url"
                // and "order_id" extras.
                sendRecuperatePlanMessage(data.getStringExtra("url"), data.getStringExtra("order_id"));
                break;
            case REQUEST_CODE_INQUIRY:
                sendRecuperatePlanMessage(data.getStringExtra("url"), data.getStringExtra("order_id"));
                break;
            default:
                break;
            }
        }

    }

    /**
     * Sends three messages in order: a system_msg notice, then the recuperate_plan bubble carrying
     * the url and order id, then a customer_service note. Each one copies user_id and patient_id
     * from getLastMessage.
     */
    private void sendRecuperatePlanMessage(String url, String orderId) {

        // 调理方案 text -> 系统通知 bubble -> 客服消息
        sendSystemMessage("医生已制定调理方案");

        // 创建自定义信内容的消息
        EMMessage message = EMMessage.createTxtSendMessage("[查看调理方案]", toChatUsername);

        // 设置ext属性
        message.setAttribute("ext_type", "recuperate_plan");
        message.setAttribute("ext_url", url);
        message.setAttribute("ext_order_id", orderId);

        // 设置用户属性
        EMMessage cMsg = getLastMessage();
        // The ids come from the Patient when one with a real patient id is set, otherwise from the
        // newest listed message, and both are "" in an empty chat.
        String userId = cMsg.getStringAttribute("user_id", "");
        String patientId = cMsg.getStringAttribute("patient_id", "");
        message.setAttribute("user_id", userId);
        message.setAttribute("patient_id", patientId);

        // 发送消息
        sendMessage(message);

        // 客服消息
        sendCustomerServiceMessage("点击气泡查看调理方案，建议根据调理方案按时吃药购药，如对药材质量、煎药方法、购药方法有疑问，请联系客服 400-1234567");
    }

    /**
     * 系统消息
     * @param text
     */
    private void sendSystemMessage(String text) {
        // Example: text "X" gives the visible body "[X]", while ext_msg keeps the bare "X".
        EMMessage message = EMMessage.createTxtSendMessage(String.format(Locale.US, "[%s]", text), toChatUsername);

        // 设置ext属性
        message.setAttribute("ext_type", "system_msg");
        message.setAttribute("ext_msg", text);

        // 设置用户属性
        EMMessage cMsg = getLastMessage();
        String userId = cMsg.getStringAttribute("user_id", "");
        String patientId = cMsg.getStringAttribute("patient_id", "");
        message.setAttribute("user_id", userId);
        message.setAttribute("patient_id", patientId);

        // 发送消息
        sendMessage(message);
    }

    /**
     * 客服消息
     * @param text
     */
    private void sendCustomerServiceMessage(String text) {
        // The body is a fixed placeholder; the actual note travels in ext_msg.
        EMMessage message = EMMessage.createTxtSendMessage("[客服消息]", toChatUsername);

        // 设置ext属性
        message.setAttribute("ext_type", "customer_service");
        message.setAttribute("ext_msg", text);

        // 设置用户属性
        EMMessage cMsg = getLastMessage();
        String userId = cMsg.getStringAttribute("user_id", "");
        String patientId = cMsg.getStringAttribute("patient_id", "");
        message.setAttribute("user_id", userId);
        message.setAttribute("patient_id", patientId);

        // 发送消息
        sendMessage(message);
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {
        // Only robot chats tag outgoing messages; other messages pass through unchanged.
        if(robotChat){
            // 机器人属性
            message.setAttribute("em_robot_message", robotChat);
        }
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return new ChatRowProvider();
    }

    /**
     * Maps the app's attribute-tagged text messages to custom row types and presenters. Type 0
     * means "not custom", and getCustomChatRow then returns null.
     */
    private final class ChatRowProvider implements EaseCustomChatRowProvider {
        @Override
        public int getCustomChatRowTypeCount() {
            // Covers types 0 to 10 returned by getCustomChatRowType; a new type needs this count
            // raised.
            return 11;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            // Checks run in a fixed order and the first match wins: voice call, video call,
            // recall, ext_type, then a non-empty ext_info. Sent and received messages get separate
            // types. Example: a received recuperate_plan message returns 6, and the same message
            // sent returns 5. Any message that is not text is 0.
            if (message.getType() == EMMessage.Type.TXT) {
                //voice call or video call message
                if (message.getBooleanAttribute("is_voice_call", false)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? 2 : 1;
                }
                if (message.getBooleanAttribute("is_video_call", false)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? 4 : 3;
                }
                if (message.getBooleanAttribute("message_recall", false)) {
                    return 9;
                }
                // the app's own rows, by the attribute that marks each
                String extType = message.getStringAttribute("ext_type", "");
                if ("survey".equals(extType) || "recuperate_plan".equals(extType)
                        || "patient_info".equals(extType) || "patient_survey".equals(extType)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? 6 : 5;
                }
                if ("system_msg".equals(extType)) {
                    return 7;
                }
                if ("customer_service".equals(extType)) {
                    return 8;
                }
                // Any other text message with a non-empty ext_info is type 10.
                if (!TextUtils.isEmpty(message.getStringAttribute("ext_info", ""))) {
                    return 10;
                }
            }
            return 0;
        }

        @Override
        public EaseChatRowPresenter getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            // Call and recall rows are picked straight from their attributes; the rest reuse
            // getCustomChatRowType, so both methods must keep the same checks.
            if (message.getType() == EMMessage.Type.TXT) {
                //voice call or video call message
                if (message.getBooleanAttribute("is_voice_call", false)
                        || message.getBooleanAttribute("is_video_call", false)) {
                    return new CallRowPresenter();
                }
                if (message.getBooleanAttribute("message_recall", false)) {
                    return new RecallRowPresenter();
                }
                // Types 5 and 6 share InquiryOrderPresenter, so survey, recuperate_plan,
                // patient_info and patient_survey messages use one presenter in both directions.
                switch (getCustomChatRowType(message)) {
                    case 5:
                    case 6:
                        return new InquiryOrderPresenter();
                    case 7:
                        return new SystemMsgPresenter();
                    case 8:
                        return new CustomerServicePresenter();
                    case 10:
                        return new PatientComplaintPresenter();
                    default:
                        break;
                }
            }
            // Plain messages, type 0, get null.
            return null;
        }

    }

    @Override
    public void onEnterToChatDetails() {
        if (chatType == 2) {
            // For group chats, only reports a group that the group manager cannot find.
            EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
            if (group == null) {
                Toast.makeText(getActivity(), R.string.gorup_not_found, Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    @Override
    public void onAvatarClick(String username) {
        // Only the peer's avatar opens PatientListActivity, filled from the Patient, so setPatient
        // must have been called first; the doctor's own avatar is ignored.
        if (toChatUsername.equals(username)) {
            Intent intent = new Intent(getActivity(), PatientListActivity.class);
            intent.putExtra("user_id", patient.getId());
            intent.putExtra("avatar", patient.getAvatar());
            intent.putExtra("name", patient.getName());
            intent.putExtra("im_username", toChatUsername);
            startActivity(intent);
        }
    }

    @Override
    public void onAvatarLongClick(String username) {
        // inputAtUsername is given the long-pressed user's name.
        inputAtUsername(username);
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        //消息框点击事件
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            // 问诊单
            if ("patient_survey"
                    .equals(message.getStringAttribute("ext_type", ""))) {
                // A received patient_survey bubble opens its ext_url in WebActivity.
                String url = message.getStringAttribute("ext_url", "");
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "问诊单");
                startActivity(intent);
                return true;
            }
        } else {
            // 调理方案
            if ("recuperate_plan"
                    .equals(message.getStringAttribute("ext_type", ""))) {
                // A sent recuperate_plan bubble opens the order named by ext_order_id.
                String orderId = message.getStringAttribute("ext_order_id", "");
                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                return true;
            }
        }
        // Every other bubble is left to the chat kit.
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
        //消息框长按
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        super.onCmdMessageReceived(messages);
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        // The ids are read once per tap. An empty patient_id or "0" means the patient has not
        // filled in their details. In that case the prescription, inquiry and photo items open a
        // prompt instead of their screen.
        EMMessage cMsg = getLastMessage();
        String userId = cMsg.getStringAttribute("user_id", "");
        String patientId = cMsg.getStringAttribute("patient_id", "");
        switch (itemId) {
            // 在线开方
            case REQUEST_CODE_PRESCRITION:
                if (TextUtils.isEmpty(patientId) || patientId.equals("0")) {
                    promptPatientInfo("辩证开方");
                } else {
                    Intent intent = new Intent(getActivity(), PrescriptionOnlineActivity.class);
                    intent.putExtra("patientId", patientId);
                    intent.putExtra("isFromChat", true);
                    // Launched for a result; onActivityResult sends the returned plan as a
                    // recuperate_plan message.
                    startActivityForResult(intent, REQUEST_CODE_PRESCRITION);
                }
                break;
            // 问诊单
            case REQUEST_CODE_INQUIRY:
                if (TextUtils.isEmpty(patientId) || patientId.equals("0")) {
                    promptPatientInfo("提供问诊单");
                } else {
                    // Sends a questionnaire bubble tagged survey that carries the ids read above.
                    EMMessage message =
                            EMMessage.createTxtSendMessage(getString(R.string.chatto_inquiry_order), toChatUsername);
                    // 设置ext属性
                    message.setAttribute("ext_type", "survey");
                    message.setAttribute("ext_url", "http://www.inquiry.example");

                    // 设置用户属性
                    message.setAttribute("user_id", userId);
                    message.setAttribute("patient_id", patientId);

                    sendMessage(message);
                }
                break;
            // 图片
            case REQUEST_CODE_PAIFANG:
                // pickImages sends each chosen image, up to three.
                pickImages();
                break;
            // 结束对话
            case ITEM_END_CONVERSATION:
                // In this dialog the negative button confirms and the positive one cancels.
                // Confirming sends a closing system_msg with its own ext_msg, then calls
                // ChatMessageSender.completeConsultation for the user and logs an analytics event.
                final ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();
                confirmDialog.setTitle("关闭对话后，患者需要再次购买咨询才可与您聊天");
                confirmDialog.setNegativeButton("确认", new ConfirmDialogFragment.OnCancelClickListener() {
                    @Override
                    public void onNegativeClick(View view) {
                        EMMessage message = EMMessage.createTxtSendMessage("[此次对话已结束]", toChatUsername);

                        // 设置ext属性
                        message.setAttribute("ext_type", "system_msg");

                        // 设置用户属性
                        EMMessage cMsg = getLastMessage();
                        // These shadow the outer ids and are read again when the doctor confirms.
                        String userId = cMsg.getStringAttribute("user_id", "");
                        String patientId = cMsg.getStringAttribute("patient_id", "");
                        message.setAttribute("user_id", userId);
                        message.setAttribute("patient_id", patientId);
                        message.setAttribute("ext_msg", "医生已关闭对话，本次问诊服务已结束");
                        sendMessage(message);

                        ChatMessageSender.completeConsultation((RxAppCompatActivity) getActivity(), userId);
                        MobclickAgent.onEvent(getActivity(),MobclickData.TJ_END_CONVERSATION);
                    }
                });
                confirmDialog.setPositiveButton("取消", new ConfirmDialogFragment.OnConfirmClickListener() {
                    @Override
                    public void onPositiveClick(View view) {
                        // do nothing
                    }
                });
                // The child fragment manager ties the dialog to this fragment.
                confirmDialog.show(getChildFragmentManager());
                break;
            // 拍照开方
            case ITEM_PHOTO_PRESCRIPTION:
                if (TextUtils.isEmpty(patientId) || patientId.equals("0")) {
                    promptPatientInfo("拍照开方");
                } else {
                    Intent intent = new Intent(getActivity(), PaiFangActivity.class);
                    intent.putExtra("patientId", patientId);
                    intent.putExtra("isFromChat", true);
                    startActivityForResult(intent, REQUEST_CODE_INQUIRY);
                }
                break;
            default:
                break;
        }
        return false;
    }

    // region confirm dialog

    private void promptPatientInfo(String title) {
        // title names the action that is blocked and is placed into the dialog text.
        String content = String.format(Locale.US, "需要对方填写本次就诊的患者基本情况，才可%s", title);
        final ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();
        confirmDialog.setTitle(content);
        confirmDialog.setNegativeButton("取消", new ConfirmDialogFragment.OnCancelClickListener() {
            @Override
            public void onNegativeClick(View view) {
                // do nothing
            }
        });
        // Only the positive button acts: it sends a patient_info message asking the peer to fill
        // in the patient details.
        confirmDialog.setPositiveButton("提醒对方填写", new ConfirmDialogFragment.OnConfirmClickListener() {
            @Override
            public void onPositiveClick(View view) {
                // text -> 患者信息提醒
                EMMessage message = EMMessage.createTxtSendMessage("[填写患者信息]", toChatUsername);

                // 设置ext属性
                message.setAttribute("ext_type", "patient_info");

                // 设置用户属性
                EMMessage cMsg = getLastMessage();
                String userId = cMsg.getStringAttribute("user_id", "");
                String patientId = cMsg.getStringAttribute("patient_id", "");
                message.setAttribute("user_id", userId);
                message.setAttribute("patient_id", patientId);

                // 发送消息
                sendMessage(message);
            }
        });
        confirmDialog.show(getChildFragmentManager());
    }

    private void pickImages() {
        // Allows the camera and at most three images; each returned path is sent as a separate
        // image message, in the order returned.
        SelectImageActivity.show(getActivity(), new PickerConfig.Builder()
                .setShowCamera(true)
                .setSelectCount(3)
                .setTitle("/ZaoDaiFu/images")
                .setResultCallback(new PickerConfig.OnResultCallback() {
                    @Override
                    public void onResult(ArrayList<String> data) {
                        for (String filePath : data) {
                            sendImageMessage(filePath);
                        }
                    }
                }).build());
    }

    /**
     * Implemented by the host to handle the toolbar menu button wired in setUpView.
     */
    public interface MenuClickListener {
        void onMenuClick();
    }

    public void setMenuClickListener(MenuClickListener listener) {
        menuClickListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void addChatMessage(EMMessage msg) {
        // 保存聊天记录
        String userId = msg.getStringAttribute("user_id", "");
        String patientId = msg.getStringAttribute("patient_id", "");
        // An empty patient_id is stored as "0", the same value the menu checks treat as "not
        // filled in".
        patientId = TextUtils.isEmpty(patientId) ? "0" : patientId;

        Message message = new Message();
        message.setMsg_id(msg.getMsgId());
        message.setTimestamp(msg.getMsgTime());
        message.setTo(msg.getTo());
        message.setFrom(msg.getFrom());
        message.setChat_type(msg.getChatType());

        Payload payload = new Payload();
        payload.setFrom(msg.getFrom());
        payload.setTo(msg.getTo());

        Body body = new Body();

        // Text messages get type "txt", the text and the ext attributes. Image messages get "img",
        // the file name, remote url and secret. Any other type keeps an empty body and no ext.
        if (msg.getType() == EMMessage.Type.TXT) {
            body.setType("txt");
            body.setMsg(((EMTextMessageBody) msg.getBody()).getMessage());

            Extra extra = new Extra();
            extra.setExt_type(msg.getStringAttribute("ext_type", null));
            // ext_msg is filled from the body text, not from the ext_msg attribute.
            extra.setExt_msg(((EMTextMessageBody) msg.getBody()).getMessage());
            extra.setExt_url(msg.getStringAttribute("ext_url", null));
            extra.setExt_order_id(msg.getStringAttribute("ext_order_id", null));
            extra.setPatient_id(patientId);
            payload.setExt(extra);

        } else if (msg.getType() == EMMessage.Type.IMAGE) {
            body.setType("img");
            EMImageMessageBody imgBody = (EMImageMessageBody) msg.getBody();
            body.setFilename(imgBody.getFileName());
            body.setUrl(imgBody.getRemoteUrl());
            body.setSecret(imgBody.getSecret());

            Extra extra = new Extra();
            extra.setPatient_id(patientId);
            payload.setExt(extra);

        }

        List<Body> bodies = new ArrayList<>();
        bodies.add(body);

        payload.setBodies(bodies);

        message.setPayload(payload);
        String msgId = msg.getMsgId();
        String ext = new Gson().toJson(message);

        // The no-argument BaseObserver shows no loading dialog, and a failed request toasts the
        // network error.
        ImService.addMessage((RxAppCompatActivity) getActivity(), userId, patientId, msgId, ext,
                new BaseObserver() {
                    @Override
                    public void onNext(Object object) {
                        BaseModel model = (BaseModel) object;
                        handleResult(model);
                    }

                    public void handleResult(BaseModel model) {
                    }
                });
    }

    public void setPatient(Patient patient) {
        this.patient = patient;
    }

    @Override
    public EMMessage getLastMessage() {
        EMMessage msg = null;
        // A Patient with a real patient_id, not empty and not "0", wins, and a fresh unsent
        // message carries its ids. Otherwise the newest list item supplies them. Callers in this
        // class only read the two attributes from the result.
        if (patient != null && !TextUtils.isEmpty(patient.getPatient_id()) && !patient.getPatient_id().equals("0")) {
            msg = EMMessage.createTxtSendMessage("111", toChatUsername);
            msg.setAttribute("user_id", patient.getId());
            msg.setAttribute("patient_id", patient.getPatient_id());
        } else {
            msg = messageList.getMessageAdapter().getLastItem();
        }
        // An empty list yields a bare message, so attribute reads return their "" defaults.
        if (msg == null) {
            msg = EMMessage.createTxtSendMessage("111", toChatUsername);
        }
        return msg;
    }


    @Override
    public void onPause() {
        super.onPause();
        // 保存输入框
        String inputContent = inputMenu.getPrimaryMenu().getEditText().getText().toString();
        final String pref_input_key = "conversation_" + toChatUsername;
        // An empty box removes the saved draft, so setUpView restores nothing; otherwise the text
        // is saved under this conversation's key.
        if (TextUtils.isEmpty(inputContent)) {
            Prefs.remove(pref_input_key);
        } else {
            Prefs.putString(pref_input_key, inputContent);
        }
    }


}
