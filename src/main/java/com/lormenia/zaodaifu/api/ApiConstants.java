package com.lormenia.zaodaifu.api;

public class ApiConstants {
    /**
     * HOST must stay declared before UPLOAD_FILE, because static fields initialize in textual
     * order.
     */
    public static final String HOST = getHostUrl();
    public static final String UPLOAD_FILE = HOST + "/api/common/upload";

    public static String getHostUrl() {
        String url = "https://api.service-host.example";
        return url;
    }
}
