// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.chat.EMVideoMessageBody, which is not served.
package com.hyphenate.chat;

import java.io.File;

/** A video message's content: the video file, its thumbnail and its length in seconds. */
public class EMVideoMessageBody extends EMFileMessageBody {

    private final String localThumb;
    private final int duration;

    public EMVideoMessageBody(String videoPath, String thumbPath, int duration) {
        super(new File(videoPath));
        this.localThumb = thumbPath;
        this.duration = duration;
    }
}
