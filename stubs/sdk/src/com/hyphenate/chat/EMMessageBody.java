// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.chat.EMMessageBody, which is not served.
package com.hyphenate.chat;

/** The content of a message: text, image, video or file. */
public abstract class EMMessageBody {
}
