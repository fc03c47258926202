/*
 * A title paired with a selected flag, both plain get/set properties; selected starts false until
 * setSelected is called.
 */
package com.lormenia.zaodaifu.model;

public class Item extends BaseEntity {
    private String title;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
