// Stand-in for the Hyphenate chat-UI kit's (EaseUI) com.hyphenate.easeui.domain.EaseEmojicon, which is not served.
package com.hyphenate.easeui.domain;

/** One expression of the emoji menu: its icon, and the text that choosing it types. */
public class EaseEmojicon {

    private final int icon;
    private final String emojiText;

    public EaseEmojicon(int icon, String emojiText) {
        this.icon = icon;
        this.emojiText = emojiText;
    }

    public int getIcon() {
        return icon;
    }

    public String getEmojiText() {
        return emojiText;
    }
}
