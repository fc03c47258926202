package com.lormenia.zaodaifu.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lormenia.zaodaifu.api.UserApi;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.ConstantsWechat;
import com.lormenia.zaodaifu.model.User;
import com.lormenia.zaodaifu.model.WeChatParams;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.util.UserSession;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * WeChat's answer to the authorisation AccountActivity asks for. The SDK starts this activity by
 * its name (package + ".wxapi.WXEntryActivity"); an authorised answer carries a code, which is
 * sent to the backend to bind the doctor's WeChat. The bound nickname is kept on the session
 * user, so the account's transfer button opens the withdrawal screen afterwards.
 */
public class WXEntryActivity extends RxAppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ConstantsWechat.APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            bindWeChat(((SendAuth.Resp) resp).code);
        } else {
            finish();
        }
    }

    private void bindWeChat(String code) {
        UserApi.bindWeChat(this, code, new BaseObserver<BaseModel<WeChatParams>>() {
            @Override
            public void onNext(BaseModel<WeChatParams> model) {
                if (model.getCode() > 0) {
                    User user = UserSession.getUser();
                    user.setWechat_info(model.getData());
                    UserSession.saveUser(user);
                }
                ToastUtils.showShort(model.getMsg());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                finish();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                finish();
            }
        });
    }
}
