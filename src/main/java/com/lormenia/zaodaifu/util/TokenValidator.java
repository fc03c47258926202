/*
 * Asks the server to refresh the login token. Null responses and those with a non-positive code
 * are ignored.
 */
package com.lormenia.zaodaifu.util;

import android.content.Intent;

import com.lormenia.zaodaifu.api.UserApi;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.Token;
import com.lormenia.zaodaifu.ui.login.LoginActivity;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class TokenValidator {

    public static void validate(final RxAppCompatActivity context) {
        UserApi.refreshToken(context, new BaseObserver() {
            @Override
            public void onNext(Object o) {
                handleModel((BaseModel<Token>) o);
            }

            private void handleModel(BaseModel<Token> baseModel) {
                if (baseModel != null && baseModel.getCode() > 0) {
                    Token token = baseModel.getData();
                    // A positive expiry saves the new token, as does a missing one. Zero or below
                    // shows a re-login message and opens LoginActivity.
                    if (token.getExpires_in() != null && token.getExpires_in() <= 0) {
                        ToastUtils.showShort("登录已过时，请重新登录！");
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        UserSession.saveToken(token.getToken());
                    }
                }
            }
        });
    }
}
