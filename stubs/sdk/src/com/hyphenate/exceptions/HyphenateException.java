// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.exceptions.HyphenateException, which is not served.
package com.hyphenate.exceptions;

/**
 * Checked exception of the IM calls that can fail (recall, push settings, reading a missing
 * message attribute). The code is one of com.hyphenate.EMError's.
 */
public class HyphenateException extends Exception {

    public HyphenateException(int errorCode, String description) {
        super(errorCode + ": " + description);
    }
}
