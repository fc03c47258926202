/*
 * Five fields, version_code, version_name, content, force and url, all with getters and no
 * setters, so this class never assigns them and the two ints read 0 until filled.
 */
package com.lormenia.zaodaifu.model;

/**
 * The latest app version, from /download/app/android_version.json; read by download.UpdateChecker.
 */
public class Update extends BaseEntity {
    private int version_code;
    private String version_name;
    private String content;
    private int force;
    private String url;

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getContent() {
        return content;
    }

    public int getForce() {
        return force;
    }

    public String getUrl() {
        return url;
    }
}
