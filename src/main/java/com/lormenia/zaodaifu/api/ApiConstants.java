package com.lormenia.zaodaifu.api;

public class ApiConstants {
    /**
     * HOST must stay declared before UPLOAD_FILE, because static fields initialize in textual
     * order.
     */
    public static final String HOST = getHostUrl();
    public static final String UPLOAD_FILE = HOST + "/api/common/upload";

    /**
     * The system property zaodaifu.api.host points the app at another backend (for example the
     * local server); the given URL is the default. A trailing "/" is dropped, because the paths
     * added to HOST start with "/".
     */
    public static String getHostUrl() {
        String url = System.getProperty("zaodaifu.api.host", "https://api.service-host.example");
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }
}
