/*
 * Gives screens a one-call way to run ImApi requests. Each static method gets the shared ImApi,
 * applies SchedulerTransformer and subscribes the caller's BaseObserver, which is where the result
 * or error arrives. The ImApi is created on first use from RetrofitClient and then reused. Of
 * these methods, only addMessage also ties the request to the activity's DESTROY event.
 */
package com.lormenia.zaodaifu.api;

import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.BaseModel2;
import com.lormenia.zaodaifu.model.Conversation;
import com.lormenia.zaodaifu.model.MessageData;
import com.lormenia.zaodaifu.model.Patient;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.callback.RetrofitClient;
import com.lormenia.zaodaifu.callback.SchedulerTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class ImService {
    private static ImApi imApi;

    /**
     * Synchronized so that concurrent first calls cannot each build an ImApi; every later call
     * returns the cached instance.
     */
    private static synchronized ImApi getImApi() {
        if (imApi == null) {
            imApi = RetrofitClient.getRetrofit().create(ImApi.class);
        }
        return imApi;
    }

    public static void addMessage(RxAppCompatActivity rxAppCompatActivity,
                                  String userId, String patientId,
                                  String msgId, String data,
                                  BaseObserver<BaseModel> observer) {
        // bindUntilEvent(DESTROY) completes the stream once the activity is destroyed, so the
        // observer gets nothing afterwards. The request itself is only sent when subscribe is
        // called.
        getImApi().addMessage(userId, patientId, msgId, data)
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    public static void getConversations(RxAppCompatActivity rxAppCompatActivity,
                                        BaseObserver<BaseModel2<Conversation>> observer) {
        getImApi().getConversations()
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    public static void getPatient(RxAppCompatActivity rxAppCompatActivity, String imUsername,
                                  BaseObserver<BaseModel<Patient>> observer) {
        getImApi().getPatient(imUsername)
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    public static void getMessages(RxAppCompatActivity rxAppCompatActivity, String userId,
                                   String lastMsgId,
                                   BaseObserver<BaseModel2<MessageData>> observer) {
        // lastMsgId is sent as the last_msg_id query parameter, and Retrofit omits it from the URL
        // when it is null.
        getImApi().getMessages(userId, lastMsgId)
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    public static void completeConsultation(RxAppCompatActivity rxAppCompatActivity, String userId,
                                            BaseObserver<BaseModel> observer) {
        getImApi().completeConsultation(userId)
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }
}
