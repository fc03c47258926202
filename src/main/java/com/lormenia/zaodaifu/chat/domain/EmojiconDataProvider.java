/*
 * Builds the single expression group the chat's emoji menu shows, pairing each icon with the text
 * it stands for.
 */
package com.lormenia.zaodaifu.chat.domain;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;
import com.lormenia.zaodaifu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's expression group for the chat's emoji menu: choosing one types its text.
 */
public class EmojiconDataProvider {

    private static final int[] ICONS = {R.drawable.em_emoji_smile, R.drawable.em_emoji_laugh,
            R.drawable.em_emoji_thumb, R.drawable.em_emoji_rose};

    private static final String[] TEXTS = {"[微笑]", "[大笑]", "[赞]", "[玫瑰]"};

    /**
     * ICONS and TEXTS are parallel arrays, so entry i pairs ICONS[i] with TEXTS[i], and both need
     * the same length. The group's own icon is the first expression.
     */
    public static EaseEmojiconGroupEntity getData() {
        List<EaseEmojicon> emojicons = new ArrayList<>();
        for (int i = 0; i < ICONS.length; i++) {
            emojicons.add(new EaseEmojicon(ICONS[i], TEXTS[i]));
        }
        return new EaseEmojiconGroupEntity(ICONS[0], emojicons);
    }
}
