// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.util.PathUtil, which is not served.
package com.hyphenate.util;

import com.hyphenate.chat.EMClient;

import java.io.File;

/** Folders of the IM files, under the app's files folder (EMClient.init must have run). */
public class PathUtil {

    private static final PathUtil INSTANCE = new PathUtil();

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    public File getImagePath() {
        File dir = new File(EMClient.getInstance().getContext().getFilesDir(), "image");
        dir.mkdirs();
        return dir;
    }
}
