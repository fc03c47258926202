/*
 * Keeps two server-supplied data sets in memory, the constant dictionary (which also carries the
 * doctor) and the link data, and backs each with a JSON copy in preferences. Each getter returns
 * the in-memory value, falls back to the stored JSON, and starts a network fetch only when both
 * are missing. The fetch is asynchronous, so that call still returns null and a later call sees
 * the result. The fetch callbacks overwrite both the memory and the stored copy. refresh() forces
 * both fetches, and readPcaCode reads a bundled asset as text.
 */
package com.lormenia.zaodaifu.util;

import android.content.Context;
import android.text.TextUtils;

import com.lormenia.zaodaifu.api.UserApi;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.ConstantData;
import com.lormenia.zaodaifu.model.Doctor;
import com.lormenia.zaodaifu.model.LinkData;
import com.google.gson.Gson;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AppDataCache {

    /**
     * Created lazily by getInstance and shared by every caller, so the two cached fields below are
     * process-wide.
     */
    private static AppDataCache instance;

    /**
     * The method itself is synchronized, so concurrent first calls still end up with one instance.
     */
    public static synchronized AppDataCache getInstance() {
        if (instance == null) {
            synchronized (AppDataCache.class) {
                if (instance == null) {
                    instance = new AppDataCache();
                }
            }
        }
        return instance;
    }

    /**
     * Stays null until it is restored from preferences or set by a successful fetch callback.
     */
    private ConstantData constantData;
    private LinkData linkData;

    /**
     * Returns the whole asset decoded with the platform default charset, or "" on any failure. The
     * stream is closed either way.
     */
    public String readPcaCode(Context context) {
        try (InputStream inputStream = context.getAssets().open("pca_code.json")) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int readLength;
            while ((readLength = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, readLength);
            }
            return new String(outputStream.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns null while constant data is unavailable, including on a first run where the fetch
     * has only just been started.
     */
    public Doctor getDoctor(RxAppCompatActivity context) {
        ConstantData constantData = getConstantData(context);
        if (constantData != null) {
            return constantData.getDoctor();
        }
        return null;
    }

    public ConstantData getConstantData(RxAppCompatActivity context) {
        if (constantData == null) {
            String json = Prefs.getString("constantData", "");
            constantData = JsonUtils.fromJson(json, ConstantData.class);
        }
        // A fetch starts only when neither memory nor storage had usable data. Its result lands
        // later through the callback, so this call still returns null.
        if (constantData == null) {
            fetchConstantData(context);
        }
        return constantData;
    }

    public LinkData getLinkData(RxAppCompatActivity context) {
        if (linkData == null) {
            String json = Prefs.getString("linkData", "");
            linkData = JsonUtils.fromJson(json, LinkData.class);
        }
        if (linkData == null) {
            fetchLinkData(context);
        }
        return linkData;
    }

    public void refresh(RxAppCompatActivity context) {
        fetchConstantData(context);
        fetchLinkData(context);
    }

    /**
     * Responses that are null or have a code of zero or below are ignored, and the previous values
     * stay in place.
     */
    private void fetchConstantData(RxAppCompatActivity context) {
        UserApi.getDictionary(context, new BaseObserver() {
            @Override
            public void onNext(Object o) {
                handleModel((BaseModel<ConstantData>) o);
            }

            private void handleModel(BaseModel<ConstantData> baseModel) {
                if (baseModel == null || baseModel.getCode() <= 0) {
                    return;
                }
                constantData = baseModel.getData();
                // Storing the JSON lets getConstantData restore the data after a process restart
                // without a network call.
                Prefs.putString("constantData", new Gson().toJson(constantData));
                // The customer service number is written only when a non-empty staff tel is
                // present, so an empty value leaves any earlier number in place.
                if (constantData == null || constantData.getStaff() == null
                        || TextUtils.isEmpty(constantData.getStaff().getTel())) {
                    return;
                }
                Prefs.putString("customer_service_tel", constantData.getStaff().getTel());
            }
        });
    }

    /**
     * Follows the same rules as fetchConstantData: only a positive code replaces linkData and its
     * stored JSON.
     */
    private void fetchLinkData(RxAppCompatActivity context) {
        UserApi.getLink(context, new BaseObserver() {
            @Override
            public void onNext(Object o) {
                handleModel((BaseModel<LinkData>) o);
            }

            private void handleModel(BaseModel<LinkData> baseModel) {
                if (baseModel == null || baseModel.getCode() <= 0) {
                    return;
                }
                linkData = baseModel.getData();
                Prefs.putString("linkData", new Gson().toJson(linkData));
            }
        });
    }

}
