package com.lormenia.zaodaifu.download;

/**
 * Told how many bytes of an upload have gone out; called on the uploading thread.
 */
public interface ProgressListener {
    void onProgress(long bytesRead, long contentLength, boolean done);
}
