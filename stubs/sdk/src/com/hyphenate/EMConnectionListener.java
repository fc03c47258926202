// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.EMConnectionListener, which is not served.
package com.hyphenate;

/**
 * Registered with EMClient.addConnectionListener. onConnected follows a successful login;
 * onDisconnected follows EMClient.disconnect(errorCode), with an EMError code such as
 * USER_LOGIN_ANOTHER_DEVICE.
 */
public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int errorCode);
}
