package com.lormenia.zaodaifu.download;

import android.webkit.MimeTypeMap;

/**
 * The MIME type of a file from its extension, "application/octet-stream" when unknown.
 */
public class FileUtils {

    public static String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        return type == null ? "application/octet-stream" : type;
    }
}
