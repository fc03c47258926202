// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.EMError, which is not served.
package com.hyphenate;

/**
 * Error codes passed to EMCallBack.onError, EMConnectionListener.onDisconnected and
 * HyphenateException.
 */
public class EMError {

    public static final int INVALID_USER_NAME = 101;
    public static final int INVALID_PASSWORD = 102;
    public static final int USER_NOT_LOGIN = 201;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
    public static final int USER_KICKED_BY_CHANGE_PASSWORD = 216;
    public static final int USER_KICKED_BY_OTHER_DEVICE = 217;
    public static final int MESSAGE_INVALID = 500;
    public static final int MESSAGE_RECALL_FAILED = 504;
    public static final int PUSH_CONFIG_INVALID = 600;
}
