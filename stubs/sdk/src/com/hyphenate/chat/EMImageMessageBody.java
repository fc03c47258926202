// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.chat.EMImageMessageBody, which is not served.
package com.hyphenate.chat;

import java.io.File;

/** An image message's content. Thumbnails are not kept: the image itself is shown. */
public class EMImageMessageBody extends EMFileMessageBody {

    public EMImageMessageBody(File imageFile) {
        super(imageFile);
    }

    public void setThumbnailUrl(String thumbnailUrl) {
    }

    public void setThumbnailLocalPath(String thumbnailLocalPath) {
    }
}
