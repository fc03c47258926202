/*
 * Thin wrappers over one shared Gson instance that turn JSON text into one object or a list of
 * objects.
 */
package com.lormenia.zaodaifu.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {

    private static Gson gson = new Gson();

    /**
     * Null input returns null. Malformed JSON makes Gson throw to the caller.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        if (json != null) {
            return gson.fromJson(json, classOfT);
        }
        return null;
    }

    /**
     * Null or empty input gives an empty list. A top-level value that is not an array makes
     * getAsJsonArray throw. Elements are converted one by one with the given class.
     */
    public static <T> List<T> fromJsonList(String json, Class<T> classOfT) {
        List<T> list = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            JsonParser jsonParser = new JsonParser();
            JsonArray jsonArray = jsonParser.parse(json).getAsJsonArray();
            for (JsonElement jsonElement : jsonArray) {
                list.add(gson.fromJson(jsonElement, classOfT));
            }
        }
        return list;
    }

}
