/*
 * Holds one text field, desc, on top of the id inherited from BaseEntity.
 */
package com.lormenia.zaodaifu.model;

public class Banner extends BaseEntity {
    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
