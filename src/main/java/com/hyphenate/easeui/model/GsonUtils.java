/*
 * Static helpers that turn JSON text into objects, or into lists of objects, through one shared
 * Gson instance. A null input gives null, or an empty list.
 */
package com.hyphenate.easeui.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class GsonUtils {

    /**
     * A single Gson is shared by both helpers and holds no per-call state.
     */
    private static Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> clz) {
        // Only null is short-circuited here; any other string goes straight to Gson.
        if (json != null) {
            return gson.fromJson(json, clz);
        }
        return null;
    }

    public static <T> List<T> fromJsonArray(String json, Class<T> clz) {
        List<T> list = new ArrayList<T>();
        // Null or empty text returns the new empty list, never null, so callers can iterate
        // without a check.
        if (!TextUtils.isEmpty(json)) {
            JsonParser parser = new JsonParser();  //创建JSON解析器
            // The root must be a JSON array; getAsJsonArray throws IllegalStateException for an
            // object or primitive root.
            JsonArray array = parser.parse(json).getAsJsonArray();
            for (JsonElement ele : array) {
                list.add(gson.fromJson(ele, clz));
            }
        }
        return list;
    }

}
