// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.chat.EMVideoMessageBody, which is not served.
package com.hyphenate.chat;

import java.io.File;

/** A video message's content: the video file. */
public class EMVideoMessageBody extends EMFileMessageBody {

    public EMVideoMessageBody(String videoPath) {
        super(new File(videoPath));
    }
}
