/*
 * An entry with a name and a code whose childs list holds Area entries; the accessors pass values
 * through unchanged.
 */
package com.lormenia.zaodaifu.model;

import java.util.List;

public class City extends BaseEntity {
    private String name;
    private String code;
    /**
     * The list is stored as given, not copied, so later changes to it show through getChilds.
     */
    private List<Area> childs;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<Area> getChilds() {
        return childs;
    }

    public void setChilds(List<Area> childs) {
        this.childs = childs;
    }
}
