/*
 * Shows the chat conversation list on top of the EaseUI list fragment, adds a network-error
 * banner, and fills the chat SDK's local store from the app server. When the view is set up, the
 * server's conversation list is fetched. Conversations the SDK lacks get their contact saved and
 * their full message history paged in, converted to SDK messages and appended. Conversations it
 * already has only get their latest message replaced. Two shared counters hold back the list
 * reload until every queued history download has finished. Tapping the banner or resuming while
 * disconnected fetches the chat account and logs in, after which the list is refreshed.
 */
package com.lormenia.zaodaifu.chat.conversation;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.api.UserApi;
import com.lormenia.zaodaifu.api.ImService;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.chat.ChatHelper;
import com.lormenia.zaodaifu.chat.db.ConversationStore;
import com.lormenia.zaodaifu.chat.ui.ChatActivity;
import com.lormenia.zaodaifu.util.JsonUtils;
import com.lormenia.zaodaifu.util.Logger;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.BaseModel2;
import com.lormenia.zaodaifu.model.Conversation;
import com.lormenia.zaodaifu.model.MessageData;
import com.lormenia.zaodaifu.model.User;
import com.lormenia.zaodaifu.ui.HomeActivity;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.model.EaseDingMessageHelper;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.hyphenate.util.NetUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.List;

public class ConversationFragment extends EaseConversationListFragment {

    /**
     * Banner text, set in initView and changed on disconnect to tell a server failure from a
     * missing network.
     */
    private TextView errorText;

    /**
     * Number of queued conversations whose history paging has reached an empty page; compared with
     * pendingLoads in loadMessages.
     */
    private int finishedLoads = 0;

    /**
     * Number of conversations queued for a full history download by syncConversations; both
     * counters go back to zero once the last download ends.
     */
    private int pendingLoads = 0;

    @Override
    protected void initView() {
        super.initView();

        // The banner goes into errorItemContainer, which the superclass provides.
        View errorView = View.inflate(getActivity(), R.layout.em_chat_neterror_item, null);
        errorItemContainer.addView(errorView);
        errorText = (TextView) errorView.findViewById(R.id.tv_connect_errormsg);
        errorView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a network the tap does nothing, so a retry login is only tried when it
                // can reach the server.
                if (NetUtils.hasNetwork(getActivity())) {
                    fetchUserAndLogin();
                }
            }
        });

        // The server sync starts as soon as the view is built, not on each resume.
        loadConversations();
    }

    @Override
    protected void setUpView() {
        super.setUpView();

        // Registering the list lets a long press reach onCreateContextMenu and
        // onContextItemSelected.
        registerForContextMenu(conversationListView);
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMConversation conversation = conversationListView.getItem(position);
                String username = conversation.conversationId();
                // A conversation whose id is the logged-in account is refused with a toast.
                if (username.equals(EMClient.getInstance().getCurrentUser())) {
                    Toast.makeText(getActivity(), R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                } else {
                    // start chat activity
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    // A chat room sends chatType 3 and any other group sends 2. One-to-one chats
                    // send no chatType extra.
                    if (conversation.isGroup()) {
                        if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                            // it's a chat room
                            intent.putExtra("chatType", 3);
                        } else {
                            intent.putExtra("chatType", 2);

                        }

                    }
                    intent.putExtra("userId", username);
                    startActivity(intent);
                }
            }
        });

        super.setUpView();
    }

    @Override
    protected void onConnectionDisconnected() {
        super.onConnectionDisconnected();
        // The message depends on whether a network is present: with one, the chat server is
        // unreachable; without one, the device is offline.
        if (NetUtils.hasNetwork(getActivity())) {
            errorText.setText(R.string.can_not_connect_chat_server_connection);
        } else {
            errorText.setText(R.string.the_current_network);
        }

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The menu supplies the delete_message and delete_conversation items handled below.
        getActivity().getMenuInflater().inflate(R.menu.em_delete_message, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Only delete_message removes the stored messages. delete_conversation and any other item
        // remove the conversation but keep its messages, because this flag is passed to the SDK's
        // deleteConversation.
        boolean deleteMessage = false;
        if (item.getItemId() == R.id.delete_message) {
            deleteMessage = true;
        } else if (item.getItemId() == R.id.delete_conversation) {
            deleteMessage = false;
        }
        EMConversation tobeDeleteCons = conversationListView.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
        // If no conversation is at the pressed position, the event is consumed and nothing is
        // deleted.
        if (tobeDeleteCons == null) {
            return true;
        }
        // Group chats also drop their record of messages that mention this user.
        if (tobeDeleteCons.getType() == EMConversation.EMConversationType.GroupChat) {
            EaseAtMessageHelper.get().removeAtMeGroup(tobeDeleteCons.conversationId());
        }
        // The conversation is removed from the SDK first and then from the app's own
        // ConversationStore. A failure in either is only logged, and the list is still refreshed.
        try {
            // delete conversation
            EMClient.getInstance().chatManager().deleteConversation(tobeDeleteCons.conversationId(), deleteMessage);
            ConversationStore conversationStore = new ConversationStore(getActivity());
            conversationStore.deleteConversation(tobeDeleteCons.conversationId());
            if (deleteMessage) {
                EaseDingMessageHelper.get().delete(tobeDeleteCons);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // After the refresh the unread badge is updated, so the host activity must be a
        // HomeActivity for the cast to work.
        refresh();

        // update unread count
        ((HomeActivity) getActivity()).updateUnreadLabel();
        return true;
    }

    private void loadConversations() {
        // The host must be an RxAppCompatActivity so the request can be bound to it.
        ImService.getConversations((RxAppCompatActivity) getActivity(), new BaseObserver() {
            @Override
            public void onNext(Object o) {
                handleConversations((BaseModel2<Conversation>) o);
            }

            public void handleConversations(final BaseModel2<Conversation> response) {
                // A code above zero counts as success. Any other response is dropped, and no sync
                // or refresh happens.
                if (response != null && response.getCode() > 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The sync runs on a new thread because it creates conversations and
                            // parses JSON for every entry.
                            syncConversations(response.getData());
                        }
                    }).start();
                }
            }
        });
    }

    protected void syncConversations(List<Conversation> conversationList) {

        // The local list is taken before any getConversation call below creates new entries, so
        // contains() tells new conversations from existing ones.
        List<EMConversation> localConversations = loadConversationList();
        if (conversationList == null) return;

        for (int i = 0; i < conversationList.size(); i++) {
            // The true argument makes the SDK create an empty one-to-one conversation when none
            // exists for this account.
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationList.get(i).getIm_username(), EMConversation.EMConversationType.Chat, true);
            if (!localConversations.contains(conversation)) {
                // For a new conversation, the nickname and avatar are stored as a contact, the
                // pending count goes up, and history paging starts from id "0".
                EaseUser easeUser = new EaseUser(conversationList.get(i).getIm_username());
                easeUser.setNickname(conversationList.get(i).getNickname());
                easeUser.setAvatar(conversationList.get(i).getAvatar());
                ChatHelper.getInstance().saveContact(easeUser);
                pendingLoads++;
                loadMessages(conversation, conversationList.get(i).getUser_id(), "0");

            } else {
                com.hyphenate.easeui.model.Message message = null;
                EMMessage emMessage = null;
                try {
                    // Known conversations only parse the latest_msg JSON. A parse failure leaves
                    // message null and the entry is skipped.
                    message = JsonUtils.fromJson(conversationList.get(i).getLatest_msg(), com.hyphenate.easeui.model.Message.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (message != null && message.getPayload() != null && message.getPayload().getBodies() != null && message.getPayload().getBodies().size() > 0) {
                    // Only the first body is read. "txt" and "img" bodies build a message, and any
                    // other type leaves the conversation unchanged.
                    if (message.getPayload().getBodies().get(0).getType().equals("txt")) {
                        // A text message is addressed to the conversation's name, while an image
                        // message uses the recipient from the parsed message.
                        emMessage = EMMessage.createTxtSendMessage(message.getPayload().getBodies().get(0).getMsg(), conversationList.get(i).getName());
                    } else if (message.getPayload().getBodies().get(0).getType().equals("img")) {
                        emMessage = EMMessage.createImageSendMessage(message.getPayload().getBodies().get(0).getUrl(), false, message.getTo());
                    }
                    if (emMessage != null) {
                        conversation.updateMessage(emMessage);
                    }
                }
            }
        }
    }

    /**
     * Pages one user's history from the server, appending each page to the conversation and asking
     * again from the last message id until a page comes back empty.
     */
    private synchronized void loadMessages(final EMConversation conversation, final String id, final String startId) {
        ImService.getMessages((RxAppCompatActivity) getActivity(), id, startId, new BaseObserver() {
            @Override
            public void onNext(Object o) {
                handleMessages((BaseModel2<MessageData>) o);
            }

            public void handleMessages(BaseModel2<MessageData> response) {
                // If a page fails or its code is zero or less, paging stops without raising
                // finishedLoads, so the shared reload below then never reaches this conversation's
                // count.
                if (response != null && response.getCode() > 0) {
                    for (int i = 0; i < response.getData().size(); i++) {
                        try {
                            // Each item's data field holds a message JSON. A failure on one item
                            // is logged and only that item is skipped.
                            com.hyphenate.easeui.model.Message message = JsonUtils.fromJson(response.getData().get(i).getData(), com.hyphenate.easeui.model.Message.class);
                            EMMessage emMessage = convertMessage(id, message);
                            if (emMessage != null) {
                                conversation.appendMessage(emMessage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.error("hhh", "hh---" + e);
                        }
                    }
                    // A page of 20 items asks for the next page using the 20th item's msg_id. An
                    // empty page ends paging for this conversation.
                    if (response.getData().size() > 0) {
                        loadMessages(conversation, id, response.getData().get(response.getData().size() - 1).getMsg_id());
                    } else {
                        finishedLoads++;
                        // The list is reloaded and refreshed only once every conversation queued
                        // in syncConversations has reached its empty page. Both counters are reset
                        // so a later sync starts counting from zero.
                        if (finishedLoads >= pendingLoads) {
                            pendingLoads = 0;
                            finishedLoads = 0;
                            // The SDK reloads its conversations from its store before the list is
                            // redrawn, so the histories appended above appear in it.
                            EMClient.getInstance().chatManager().loadAllConversations();
                            refresh();
                        }
                    }
                }

            }
        });
    }

    /**
     * Builds an SDK message from a server message. It returns null when there is no body or the
     * first body is neither "txt" nor "img". Direction comes from comparing the sender with the
     * current username.
     */
    private synchronized EMMessage convertMessage(String userId, com.hyphenate.easeui.model.Message message) {
        EMMessage emMessage = null;
        try {
            if (message.getPayload() == null || message.getPayload().getBodies() == null || message.getPayload().getBodies().size() <= 0) {
                return null;
            }
            // The username is the one stored by fetchUserAndLogin, so it stays null until that has
            // run once; the equals call below then throws and is caught.
            String username = ChatHelper.getInstance().getCurrentUsername();


            if (message.getPayload().getBodies().get(0).getType().equals("txt")) {
                // A message sent by this user becomes an outgoing message to its recipient. Any
                // other message becomes an incoming message with a text body.
                if (username.equals(message.getFrom())) {
                    emMessage = EMMessage.createTxtSendMessage(message.getPayload().getBodies().get(0).getMsg(), message.getTo());
                } else {
                    emMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                    EMTextMessageBody body = new EMTextMessageBody(message.getPayload().getBodies().get(0).getMsg());
                    emMessage.addBody(body);
                }
            } else if (message.getPayload().getBodies().get(0).getType().equals("img")) {
                // a failure while building the image body is logged and the message is still filled in below
                try {
                    if (username.equals(message.getFrom())) {
                        emMessage = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
                    } else {
                        emMessage = EMMessage.createReceiveMessage(EMMessage.Type.IMAGE);
                    }
                    File image = new File("");

                    // the image body is created through reflection from an empty file
                    Class newClass = Class.forName("com.hyphenate.chat.EMImageMessageBody");
                    Constructor constructor = newClass.getDeclaredConstructor(File.class);
                    EMImageMessageBody body = (EMImageMessageBody) constructor.newInstance(image);
                    // The server URL fills the thumbnail, remote and local fields alike, so every
                    // image path points to the same remote address.
                    body.setFileName(message.getPayload().getBodies().get(0).getFilename());
                    body.setThumbnailLocalPath(message.getPayload().getBodies().get(0).getUrl());
                    body.setThumbnailUrl(message.getPayload().getBodies().get(0).getUrl());
                    body.setRemoteUrl(message.getPayload().getBodies().get(0).getUrl());
                    body.setLocalUrl(message.getPayload().getBodies().get(0).getUrl());
                    body.setSecret(message.getPayload().getBodies().get(0).getSecret());
                    emMessage.addBody(body);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error("hhh", "hh---" + e);
                }
            }
            // If creating the image message failed, emMessage is still null and nothing is
            // returned. If only the body failed, the message goes on without a body.
            if (emMessage == null) return null;
            // The server's sender, time, id and recipient replace the SDK defaults. The message is
            // marked sent and read, so loaded history adds no unread count.
            emMessage.setFrom(message.getFrom());
            emMessage.setMsgTime(message.getTimestamp());
            emMessage.setMsgId(message.getMsg_id());
            emMessage.setTo(message.getTo());
            emMessage.setStatus(EMMessage.Status.SUCCESS);
            emMessage.setUnread(false);
            // Extension attributes are copied only when ext exists. user_id holds the server user
            // id passed in, not a value from the message.
            if (message.getPayload().getExt() != null) {
                emMessage.setAttribute("ext_type", message.getPayload().getExt().getExt_type());
                emMessage.setAttribute("ext_msg", message.getPayload().getExt().getExt_msg());
                emMessage.setAttribute("ext_url", message.getPayload().getExt().getExt_url());
                emMessage.setAttribute("ext_order_id", message.getPayload().getExt().getExt_order_id());
                emMessage.setAttribute("user_id", userId);
                emMessage.setAttribute("patient_id",message.getPayload().getExt().getPatient_id());

                if (message.getPayload().getExt().getExt_info() != null) {
                    // ext_info is stored as a JSON string because message attributes take plain
                    // values.
                    emMessage.setAttribute("ext_info", new Gson().toJson(message.getPayload().getExt().getExt_info()));
                }
            }

        } catch (Exception e) {
            // Any other failure is logged, and whatever message was built up to that point is
            // returned.
            e.printStackTrace();
            Logger.error("hhh", "hh---" + e);
        }
        return emMessage;
    }

    /**
     * Fetches the chat account from the server and logs in with it.
     */
    private void fetchUserAndLogin() {
        UserApi.getImUser((RxAppCompatActivity) getActivity(), new BaseObserver() {
            @Override
            public void onNext(Object o) {
                handleUser((BaseModel<User>) o);
            }

            public void handleUser(BaseModel<User> response) {
                // A null response is ignored, and so is a success without data. A code of zero or
                // less shows the server's message.
                if (response != null) {
                    if (response.getCode() > 0) {
                        if (response.getData() != null) {
                            User user = response.getData();
                            // The username is stored before login because convertMessage compares
                            // senders with it.
                            ChatHelper.getInstance().setCurrentUsername(user.getUsername());
                            loginChat(user.getUsername(), user.getPassword());
                        }
                    } else {
                        ToastUtils.showShort(response.getMsg());
                    }
                }
            }
        });
    }


    private void loginChat(String username, String password) {
        // The SDK reports the login result through this callback, not on the UI thread.
        EMClient.getInstance().login(username, password, new EMCallBack() {

            @Override
            public void onSuccess() {
                Log.d("hhh", "login: onSuccess");
                // ** manually load all local groups and conversations
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                // ChatHelper is told about the login only after the groups and conversations are
                // loaded, and the list is redrawn after that.
                ChatHelper.getInstance().onLoggedIn();

                // refresh conversation list
                refresh();

            }

            @Override
            public void onProgress(int progress, String status) {
                Log.d("hhh", "login: onProgress");
            }

            @Override
            public void onError(int code, final String message) {
                Log.d("hhh", "login: onError: " + code);
                // The SDK callback is not on the UI thread, so the toast is posted to it. Once the
                // fragment has left its activity there is no screen to show it on.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, activity.getString(R.string.Login_failed) + message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume while disconnected starts a new account fetch and login. A connected client
        // skips it.
        if (!EMClient.getInstance().isConnected()) {
            fetchUserAndLogin();
        }
    }

}
