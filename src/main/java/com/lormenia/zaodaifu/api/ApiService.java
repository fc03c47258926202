/*
 * Declares the app's backend calls as a Retrofit interface: each method maps to one endpoint
 * through its annotations and returns an RxJava Observable. Retrofit builds the implementation at
 * runtime, and UserApi creates it once and wraps every call. Because every path here begins with
 * "/", Retrofit resolves it against the root of the base URL's host and drops any path the base
 * URL carries. Form posts send @Field values url-encoded in the body, and GET calls put @Query
 * values in the URL. Replies decode into a BaseModel or BaseModel2 wrapper around the model in the
 * type argument.
 */
package com.lormenia.zaodaifu.api;

import com.lormenia.zaodaifu.model.Account;
import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.BaseModel2;
import com.lormenia.zaodaifu.model.CaseHistory;
import com.lormenia.zaodaifu.model.ConstantData;
import com.lormenia.zaodaifu.model.FileModel;
import com.lormenia.zaodaifu.model.Income;
import com.lormenia.zaodaifu.model.LinkData;
import com.lormenia.zaodaifu.model.LuckyMoney;
import com.lormenia.zaodaifu.model.Patient;
import com.lormenia.zaodaifu.model.QrCode;
import com.lormenia.zaodaifu.model.Share;
import com.lormenia.zaodaifu.model.Token;
import com.lormenia.zaodaifu.model.Update;
import com.lormenia.zaodaifu.model.User;
import com.lormenia.zaodaifu.model.UserData;
import com.lormenia.zaodaifu.model.WeChatParams;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * Fetched from a static JSON file outside the /api tree, yet decoded into the same
     * BaseModel<Update> wrapper as the API replies.
     */
    @GET("/download/app/android_version.json")
    Observable<BaseModel<Update>> getAppUpdate();

    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String url);

    @FormUrlEncoded
    @POST("/api/sms/send")
    Observable<BaseModel> sendSms(@Field("mobile") String mobile, @Field("event") String event);

    /**
     * UserApi fills os with "android" for this call, loginByMobile and register; only device_token
     * varies per caller.
     */
    @FormUrlEncoded
    @POST("/api/doctor/login")
    Observable<BaseModel<UserData>> login(@Field("mobile") String mobile, @Field("password") String password, @Field("os") String os, @Field("device_token") String deviceToken);

    @FormUrlEncoded
    @POST("/api/doctor/login/mobile")
    Observable<BaseModel<UserData>> loginByMobile(@Field("mobile") String mobile, @Field("captcha") String captcha, @Field("os") String os, @Field("device_token") String deviceToken);

    @FormUrlEncoded
    @POST("/api/doctor/register")
    Observable<BaseModel<UserData>> register(@Field("mobile") String mobile, @Field("password") String password, @Field("captcha") String captcha, @Field("os") String os, @Field("device_token") String deviceToken);

    @FormUrlEncoded
    @POST("/api/doctor/resetpwd")
    Observable<BaseModel<User>> resetPassword(@Field("type") String type, @Field("mobile") String mobile, @Field("newpassword") String newpassword, @Field("captcha") String captcha);

    @FormUrlEncoded
    @POST("/api/doctor/forgetpwd")
    Observable<BaseModel<User>> forgetPassword(@Field("type") String type, @Field("mobile") String mobile, @Field("newpassword") String newpassword, @Field("captcha") String captcha);

    @GET("/api/doctor/logout")
    Observable<BaseModel> logout();

    @FormUrlEncoded
    @POST("/api/doctor/withdrawal")
    Observable<BaseModel> withdraw(@Field("amount") String amount, @Field("captcha") String captcha);

    @Multipart
    @POST("/api/common/upload")
    Observable<BaseModel<FileModel>> uploadFile(@Part MultipartBody.Part body);

    @GET("/api/doctor/profile")
    Observable<BaseModel<User>> getProfile();

    @FormUrlEncoded
    @POST("/api/doctor/profile/update")
    Observable<BaseModel<User>> updateProfile(@Field("avatar") String avatar, @Field("intro") String intro, @Field("specialties") String specialties);

    /**
     * Takes twenty form fields, one per argument in the same order. UserApi.updateVerify passes
     * them through by position, so adding or reordering a field here needs the same change there,
     * or values go out under the wrong names.
     */
    @FormUrlEncoded
    @POST("/api/doctor/verify/update")
    Observable<BaseModel> updateVerify(@Field("name") String name, @Field("gender") String gender, @Field("birthday") String birthday, @Field("email") String email, @Field("intro") String intro, @Field("area") String area,
                              @Field("gb_code") String gb_code, @Field("worked_hospital") String worked_hospital, @Field("title") String title, @Field("teaching_title") String teaching_title, @Field("honor_title") String honor_title,
                              @Field("practice_first_img") String practice_first_img, @Field("practice_second_img") String practice_second_img,
                              @Field("certificate_first_img") String certificate_first_img, @Field("certificate_second_img") String certificate_second_img,
                              @Field("title_first_img") String title_first_img, @Field("title_second_img") String title_second_img,
                              @Field("id_front_img") String id_front_img, @Field("id_back_img") String id_back_img, @Field("signature_img") String signature_img);

    @GET("/api/doctor/verify")
    Observable<BaseModel<User>> getVerify();

    @GET("/api/common/dictionary")
    Observable<BaseModel<ConstantData>> getDictionary();

    @GET("/api/doctor/account")
    Observable<BaseModel<Account>> getAccount();

    /**
     * The id fills the {id} path segment, and Retrofit rejects a null path value. This reply uses
     * the BaseModel2 wrapper, not BaseModel.
     */
    @GET("/api/patient/medical_record/{id}")
    Observable<BaseModel2<CaseHistory>> getCaseHistory(@Path("id") String id);

    @GET("/api/common/qrcode/doctor/{id}")
    Observable<BaseModel<QrCode>> getQrCode(@Path("id") String id);

    /**
     * Both values go into the query string and a null one is omitted; for example, search null and
     * page "2" request /api/doctor/income?page=2.
     */
    @GET("/api/doctor/income")
    Observable<BaseModel2<Income>> getIncome(@Query("search") String search, @Query("page") String page);

    @GET("/api/common/share")
    Observable<BaseModel<Share>> getShare();

    @GET("/api/doctor/im")
    Observable<BaseModel<User>> getImUser();

    @GET("/api/token/refresh")
    Observable<BaseModel<Token>> refreshToken();

    @GET("/api/wechat/bind")
    Observable<BaseModel<WeChatParams>> bindWeChat(@Query("code") String code);

    @FormUrlEncoded
    @POST("/api/doctor/consulting_fee/update")
    Observable<BaseModel> updateConsultingFee(@Field("consulting_fee") String consulting_fee);

    /**
     * These three patient lists come from different endpoints but all decode into
     * BaseModel2<Patient>; only the last takes a parameter.
     */
    @GET("/api/doctor/users")
    Observable<BaseModel2<Patient>> getUsers();

    @GET("/api/doctor/patients")
    Observable<BaseModel2<Patient>> getPatients();

    @GET("/api/user/patients")
    Observable<BaseModel2<Patient>> getUserPatients(@Query("user_id") String user_id);

    @GET("/api/common/link")
    Observable<BaseModel<LinkData>> getLink();

    @GET("/api/doctor/hongbao/status")
    Observable<BaseModel<LuckyMoney>> getLuckyMoneyStatus();

    @FormUrlEncoded
    @POST("/api/doctor/hongbao/grab")
    Observable<BaseModel> grabLuckyMoney(@Field("id") String id);
}
