// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.EMCallBack, which is not served.
package com.hyphenate;

/**
 * Result of an IM call (login, logout, sending a message). The stand-in calls it on the caller's
 * thread, before the call returns.
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
