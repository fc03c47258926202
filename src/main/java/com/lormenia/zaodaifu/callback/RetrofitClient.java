/*
 * Builds the shared Retrofit lazily, the first time it is asked for. It uses an OkHttp client
 * whose interceptor adds the session token, Gson for bodies, and RxJava2 call adapters so service
 * methods return Observables. getRetrofit is synchronized, so concurrent first calls still build
 * only one instance, and every later call returns that same object.
 */
package com.lormenia.zaodaifu.callback;

import android.text.TextUtils;

import com.lormenia.zaodaifu.api.ApiConstants;
import com.lormenia.zaodaifu.util.UserSession;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the app, on ApiConstants.HOST. Every request carries the stored session
 * token in the "token" header.
 */
public class RetrofitClient {

    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request.Builder builder = chain.request().newBuilder();
                            // The token is read on every request rather than when the client is
                            // built, so a login or logout takes effect on the next call without
                            // rebuilding. A null or empty token means no header is sent.
                            String token = UserSession.getToken();
                            if (!TextUtils.isEmpty(token)) {
                                builder.header("token", token);
                            }
                            return chain.proceed(builder.build());
                        }
                    })
                    .build();
            // HOST has no trailing slash and every path starts with "/".
            retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConstants.HOST + "/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
