/*
 * Declares the Retrofit messaging endpoints: list conversations, post a message, look up a patient
 * by messaging username, fetch messages for a user given a last message id, and complete a
 * consultation. Each call returns an Observable that Retrofit runs only when it is subscribed, and
 * ImService supplies the single implementation.
 */
package com.lormenia.zaodaifu.api;

import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.BaseModel2;
import com.lormenia.zaodaifu.model.Conversation;
import com.lormenia.zaodaifu.model.MessageData;
import com.lormenia.zaodaifu.model.Patient;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ImApi {
    @GET("/api/im/users")
    Observable<BaseModel2<Conversation>> getConversations();

    /**
     * Form-encoded, so all four values travel in the POST body rather than the URL, and Retrofit
     * leaves out any field whose value is null.
     */
    @FormUrlEncoded
    @POST("/api/im/msg/add")
    Observable<BaseModel> addMessage(@Field("user_id") String userId, @Field("patient_id") String patientId, @Field("msg_id") String msgId,
                            @Field("data") String data);

    @GET("/api/im/user/{im_username}")
    Observable<BaseModel<Patient>> getPatient(@Path("im_username") String imUsername);

    @GET("/api/im/msg")
    Observable<BaseModel2<MessageData>> getMessages(@Query("user_id") String userId,
                                           @Query("last_msg_id") String last_msg_id);

    @FormUrlEncoded
    @POST("/api/im/complete") Observable<BaseModel> completeConsultation(@Field("user_id") String userId);
}
