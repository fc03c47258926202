// Stand-in for the Hyphenate chat-UI kit's (EaseUI) com.hyphenate.easeui.domain.EaseEmojiconGroupEntity, which is not served.
package com.hyphenate.easeui.domain;

import java.util.List;

/** A group of expressions added to the emoji menu (EaseEmojiconMenu.addEmojiconGroup). */
public class EaseEmojiconGroupEntity {

    private final int icon;
    private final List<EaseEmojicon> emojiconList;

    public EaseEmojiconGroupEntity(int icon, List<EaseEmojicon> emojiconList) {
        this.icon = icon;
        this.emojiconList = emojiconList;
    }

    public List<EaseEmojicon> getEmojiconList() {
        return emojiconList;
    }
}
