// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.chat.EMNormalFileMessageBody, which is not served.
package com.hyphenate.chat;

import java.io.File;

/** A file message's content. */
public class EMNormalFileMessageBody extends EMFileMessageBody {

    public EMNormalFileMessageBody(File file) {
        super(file);
    }
}
