/*
 * Wraps each ApiService call in a static method that takes the requesting screen and an observer
 * for the reply. Each method gets the shared Retrofit proxy from getApiService and calls the
 * endpoint. It then ties the Observable to the screen with RxLifecycle's bindUntilEvent, so the
 * stream ends when that activity or fragment reaches DESTROY, applies SchedulerTransformer, and
 * subscribes the observer. Nothing is returned: the result or error reaches the caller only
 * through the observer, and the request starts at subscribe. Methods taking an RxFragment end with
 * the fragment, not its activity, and bindWeChat is the one method with no lifecycle binding.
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
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.callback.SchedulerTransformer;
import com.lormenia.zaodaifu.callback.RetrofitClient;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

import okhttp3.MultipartBody;

public class UserApi {
    /**
     * Stays null until the first getApiService call, then is reused by every method.
     */
    private static ApiService apiService;

    /**
     * Synchronized so that two threads calling at once cannot both see null and build two proxies;
     * after the first call, the null check is all that runs. The proxy stays bound to the Retrofit
     * instance RetrofitClient returned that first time, and every later call keeps using it.
     */
    private static synchronized ApiService getApiService() {
        if (apiService == null) {
            apiService = RetrofitClient.getRetrofit().create(ApiService.class);
        }
        return apiService;
    }

    /**
     * 检查应用更新
     */
    public static void checkUpdate(RxAppCompatActivity rxAppCompatActivity, BaseObserver<BaseModel<Update>> observer) {
        // Every method below follows the same order: pick the endpoint, bind to the screen's
        // DESTROY event, apply SchedulerTransformer, then subscribe. Subscribing sends the
        // request. If the activity is destroyed first, bindUntilEvent completes the stream and the
        // observer gets no reply.
        getApiService()
                .getAppUpdate()
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);

    }

    /**
     * 发送短信验证码
     */
    public static void sendSms(RxAppCompatActivity rxAppCompatActivity, String mobile, String event, BaseObserver<BaseModel> observer) {
        // mobile and event are forwarded untouched; this method checks neither, so an empty number
        // is still sent.
        getApiService()
                .sendSms(mobile, event)
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * 医生注册
     */
    public static void register(RxAppCompatActivity rxAppCompatActivity, String mobile, String password, String captcha, String deviceToken, BaseObserver<BaseModel<UserData>> observer) {
        // os is fixed to "android" here and in both login methods. A null deviceToken is left out
        // of the form rather than sent as empty.
        getApiService()
                .register(mobile, password, captcha, "android", deviceToken)
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * 医生登录(密码)
     */
    public static void login(RxAppCompatActivity rxAppCompatActivity, String mobile, String password, String deviceToken, BaseObserver<BaseModel<UserData>> observer) {
        getApiService()
                .login(mobile, password, "android", deviceToken)
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * 医生登录(验证码)
     */
    public static void loginByMobile(RxAppCompatActivity rxAppCompatActivity, String mobile, String captcha, String deviceToken, BaseObserver<BaseModel<UserData>> observer) {
        getApiService()
                .loginByMobile(mobile, captcha, "android", deviceToken)
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * 重置密码
     */
    public static void resetPassword(RxAppCompatActivity rxAppCompatActivity, String type, String mobile, String newpassword, String captcha, BaseObserver<BaseModel<User>> observer) {
        // Takes the same four fields as forgetPassword; the two differ only in the endpoint they
        // post to.
        getApiService()
                .resetPassword(type, mobile, newpassword, captcha)
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * 忘记密码
     */
    public static void forgetPassword(RxAppCompatActivity rxAppCompatActivity, String type, String mobile, String newpassword, String captcha, BaseObserver<BaseModel<User>> observer) {
        getApiService()
                .forgetPassword(type, mobile, newpassword, captcha)
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * 退出登录
     */
    public static void logout(RxAppCompatActivity rxAppCompatActivity, BaseObserver<BaseModel> observer) {
        getApiService()
                .logout()
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * 提现支付
     */
    public static void withdraw(RxAppCompatActivity rxAppCompatActivity, String amount, String captcha, BaseObserver<BaseModel> observer) {
        // The amount is sent as the caller's text, with no parsing or range check in this method;
        // for example, "100.50" goes out unchanged.
        getApiService()
                .withdraw(amount, captcha)
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * 上传文件
     */
    public static void uploadFile(RxAppCompatActivity rxAppCompatActivity, MultipartBody.Part body, BaseObserver<BaseModel<FileModel>> observer) {
        // The caller builds the Part with its form name, file name and body; this method only
        // sends it. Leaving the activity ends the stream even mid-upload.
        getApiService()
                .uploadFile(body)
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * 获取自己的Profile
     */
    public static void getProfile(RxAppCompatActivity rxAppCompatActivity, BaseObserver<BaseModel<User>> observer) {
        getApiService()
                .getProfile()
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * 更新自己的Profile
     */
    public static void updateProfile(RxAppCompatActivity rxAppCompatActivity, String avatar, String intro, String specialties, BaseObserver<BaseModel<User>> observer) {
        // A null argument is kept out of the form, so only the non-null profile fields are sent.
        getApiService()
                .updateProfile(avatar, intro, specialties)
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * 更新医生认证信息
     */
    public static void updateVerify(RxFragment fragment, String name, String gender, String birthday, String email, String intro, String area, String gb_code, String worked_hospital, String title, String teaching_title, String honor_title,
                                    String practice_first_img, String practice_second_img, String certificate_first_img, String certificate_second_img, String title_first_img, String title_second_img, String id_front_img, String id_back_img, String signature_img, BaseObserver<BaseModel> observer) {
        // The arguments pass through in declared order, and all twenty strings share one type, so
        // a swap compiles without error and sends values under the wrong names. Binding to
        // FragmentEvent.DESTROY ends the stream with the fragment, not its host activity.
        getApiService()
                .updateVerify(name, gender, birthday, email, intro, area, gb_code, worked_hospital, title, teaching_title, honor_title, practice_first_img, practice_second_img, certificate_first_img, certificate_second_img, title_first_img, title_second_img, id_front_img, id_back_img, signature_img)
                .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * 获取医生认证信息
     */
    public static void getVerify(RxFragment fragment, BaseObserver<BaseModel<User>> observer) {
        // Fragment-bound like updateVerify; the reply reuses the User model.
        getApiService()
                .getVerify()
                .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * 获取数据字典
     */
    public static void getDictionary(RxAppCompatActivity rxAppCompatActivity, BaseObserver<BaseModel<ConstantData>> observer) {
        getApiService()
                .getDictionary()
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * 账户中心
     */
    public static void getAccount(RxAppCompatActivity rxAppCompatActivity, BaseObserver<BaseModel<Account>> observer) {
        getApiService()
                .getAccount()
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * 账户中心
     */
    public static void getAccountByComponent(RxFragment fragment, BaseObserver<BaseModel<Account>> observer) {
        // Hits the same endpoint as getAccount, but is tied to the fragment's DESTROY for callers
        // whose lifetime is a fragment.
        getApiService()
                .getAccount()
                .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * 获取病历
     */
    public static void getCaseHistory(RxAppCompatActivity rxAppCompatActivity, String id, BaseObserver<BaseModel2<CaseHistory>> observer) {
        // The id becomes a path segment, and Retrofit rejects a null path value.
        getApiService()
                .getCaseHistory(id)
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * 获取二维码
     */
    public static void getQrCode(RxAppCompatActivity rxAppCompatActivity, String id, BaseObserver<BaseModel<QrCode>> observer) {
        // The id fills the {id} segment of /api/common/qrcode/doctor/{id}.
        getApiService()
                .getQrCode(id)
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * 收入记录
     */
    public static void getIncome(RxAppCompatActivity rxAppCompatActivity, String search, String page, BaseObserver<BaseModel2<Income>> observer) {
        // search and page go into the query string as given, and null drops that parameter; for
        // example, search null with page "1" requests /api/doctor/income?page=1.
        getApiService()
                .getIncome(search, page)
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * 获取医生分享
     */
    public static void getShare(RxAppCompatActivity rxAppCompatActivity, BaseObserver<BaseModel<Share>> observer) {
        getApiService()
                .getShare()
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * 获取IM账号
     */
    public static void getImUser(RxAppCompatActivity rxAppCompatActivity, BaseObserver<BaseModel<User>> observer) {
        // Calls /api/doctor/im, but the reply decodes into the same BaseModel<User> type as
        // getProfile.
        getApiService()
                .getImUser()
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * 获取新Token
     */
    public static void refreshToken(RxAppCompatActivity rxAppCompatActivity, BaseObserver<BaseModel<Token>> observer) {
        // Only requests a new token; nothing in this method stores it, so the observer must do so.
        getApiService()
                .refreshToken()
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * 绑定微信
     * 注意：没有使用RxLifeCycle
     */
    public static void bindWeChat(RxAppCompatActivity rxAppCompatActivity, String code, BaseObserver<BaseModel<WeChatParams>> observer) {
        // Without bindUntilEvent, the stream runs to completion even if the activity is destroyed
        // first, so the observer can still get the reply after the screen is gone.
        getApiService()
                .bindWeChat(code)
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * 更新问诊费用
     */
    public static void updateConsultingFee(RxAppCompatActivity rxAppCompatActivity, String consulting_fee, BaseObserver<BaseModel> observer) {
        // The fee is sent as text exactly as given; no number formatting happens here.
        getApiService()
                .updateConsultingFee(consulting_fee)
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * 关系人列表
     */
    public static void getUsers(RxFragment fragment, BaseObserver<BaseModel2<Patient>> observer) {
        // Fragment-bound, unlike getPatients and getUserPatients, which take an activity. The
        // three hit different endpoints, though each decodes into BaseModel2<Patient>.
        getApiService()
                .getUsers()
                .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * 关系人列表
     */
    public static void getPatients(RxAppCompatActivity rxAppCompatActivity, BaseObserver<BaseModel2<Patient>> observer) {
        getApiService()
                .getPatients()
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * 关系人信息
     */
    public static void getUserPatients(RxAppCompatActivity rxAppCompatActivity, String user_id, BaseObserver<BaseModel2<Patient>> observer) {
        // user_id is a query value, so a null one is dropped and the request goes to
        // /api/user/patients with no parameter.
        getApiService()
                .getUserPatients(user_id)
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * 获取链接
     */
    public static void getLink(RxAppCompatActivity rxAppCompatActivity, BaseObserver<BaseModel<LinkData>> observer) {
        getApiService()
                .getLink()
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * 获取开启红包雨状态
     */
    public static void getLuckyMoneyStatus(RxAppCompatActivity rxAppCompatActivity, BaseObserver<BaseModel<LuckyMoney>> observer) {
        getApiService()
                .getLuckyMoneyStatus()
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }

    /**
     * 领取红包雨
     */
    public static void grabLuckyMoney(RxAppCompatActivity rxAppCompatActivity, String id, BaseObserver<BaseModel> observer) {
        // Sends only the id. The status check is the separate getLuckyMoneyStatus call, and this
        // method does not make it first.
        getApiService()
                .grabLuckyMoney(id)
                .compose(rxAppCompatActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new SchedulerTransformer<>())
                .subscribe(observer);
    }
}
