// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.chat.EMFileMessageBody, which is not served.
package com.hyphenate.chat;

import java.io.File;

/**
 * Content that is a file: its name, local path, remote URL and the secret that goes with the
 * URL. The stand-in has no file server, so a sent file's remote URL is its local file URL.
 */
public abstract class EMFileMessageBody extends EMMessageBody {

    private String fileName;
    private String localUrl;
    private String remoteUrl;
    private String secret;

    EMFileMessageBody(File file) {
        fileName = file.getName();
        localUrl = file.getPath();
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
