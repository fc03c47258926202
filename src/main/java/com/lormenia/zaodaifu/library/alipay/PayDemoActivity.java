/*
 * Starts an Alipay payment or an Alipay account authorization from button clicks and reports the
 * outcome in a toast. Each click handler first checks that the constants it needs are non-empty,
 * builds the request string through OrderInfoUtil, and passes it to the SDK's blocking PayTask or
 * AuthTask call on a new thread. The worker thread posts the raw result map to mHandler, with what
 * 1 for a payment and 2 for an authorization. The handler runs on the main thread and wraps the
 * map in PayResult or AuthResult to decide which toast to show.
 */
package com.lormenia.zaodaifu.library.alipay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseActivity;

import java.util.Map;

public class PayDemoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** 支付宝支付业务：入参app_id */
    public static final String APPID = "YOUR_ALIPAY_APP_ID";
    /** 支付宝账户登录授权业务：入参pid值 */
    public static final String PID = "YOUR_ALIPAY_PID";
    /** 支付宝账户登录授权业务：入参target_id值 */
    public static final String TARGET_ID = "1001";

    /** 商户私钥 */
    /** 如下私钥，RSA2_PRIVATE 或者 RSA_PRIVATE 只需要填入一个 */
    public static final String RSA2_PRIVATE = "";
    public static final String RSA_PRIVATE = "";

    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_alipay;
    }

    @Override
    protected void initData() {

    }

    //点击按钮，进行支付操作
    public void payV2(View v) {
        // A payment needs APPID and at least one of the two private keys. If that is not met, the
        // warning dialog is shown and the method returns before any order is built.
        if (TextUtils.isEmpty(APPID) || (TextUtils.isEmpty(RSA2_PRIVATE) && TextUtils.isEmpty(RSA_PRIVATE))) {
            new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置APPID | RSA_PRIVATE")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialoginterface, int i) {
                            // Confirming this warning closes the activity, while the button on the
                            // authorization warning only dismisses the dialog.
                            finish();
                        }
                    }).show();
            return;
        }

        // The RSA2 key is used whenever it is non-empty, and the RSA key only when RSA2_PRIVATE
        // has length zero. The same flag tells OrderInfoUtil which signature type to produce.
        boolean rsa2 = (RSA2_PRIVATE.length() > 0);
        Map<String, String> params = OrderInfoUtil.buildOrderParamMap(APPID, rsa2);
        String orderParam = OrderInfoUtil.buildOrderParam(params);

        String privateKey = rsa2 ? RSA2_PRIVATE : RSA_PRIVATE;
        String sign = OrderInfoUtil.getSign(params, privateKey, rsa2);
        // The final order string is the encoded parameters, then '&', then the signature text from
        // getSign, in that order.
        final String orderInfo = orderParam + "&" + sign;

        // PayTask.payV2 blocks until the Alipay flow ends, so it must run off the main thread. The
        // result is handed back through mHandler rather than touched here.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayDemoActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                // what 1 routes this map to the payment branch of mHandler.
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //点击按钮，进行支付宝账户登录授权
    public void authV2(View v) {
        // Authorization checks only PID, APPID and TARGET_ID. The private keys are not required on
        // this path.
        if (TextUtils.isEmpty(PID) || TextUtils.isEmpty(APPID) || TextUtils.isEmpty(TARGET_ID)) {
            new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置PARTNER |APP_ID| RSA_PRIVATE| TARGET_ID")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialoginterface, int i) {
                        }
                    }).show();
            return;
        }

        // The same key-presence rule as for payments decides the rsa2 flag that is passed into the
        // authorization parameters.
        boolean rsa2 = (RSA2_PRIVATE.length() > 0);
        Map<String, String> authInfoMap = OrderInfoUtil.buildAuthInfoMap(PID, APPID, TARGET_ID, rsa2);
        final String authInfo = OrderInfoUtil.buildOrderParam(authInfoMap);
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(PayDemoActivity.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);

                Message msg = new Message();
                // what 2 routes this map to the authorization branch of mHandler.
                msg.what = 2;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * The handler is created as a field while the activity is constructed on the main thread, so
     * handleMessage runs there and can show toasts. Results from either worker thread are handled
     * in the order they were posted.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayDemoActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PayDemoActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 2: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // Success needs both the SDK status and the result code read by AuthResult.
                    // Any other combination, including a null status, falls into the failure
                    // toast.
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // The auth code is shown in both branches, so a failed attempt prints
                        // whatever getAuthCode returns; %s turns null into the text "null".
                        Toast.makeText(PayDemoActivity.this, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(PayDemoActivity.this, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                // Other what values are ignored.
                default:
                    break;
            }
        }
    };

}
