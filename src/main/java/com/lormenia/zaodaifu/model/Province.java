/*
 * A named, coded province holding its list of City children; getChilds returns the held list
 * itself and setChilds stores the caller's list, so edits on either side are shared.
 */
package com.lormenia.zaodaifu.model;

import java.util.List;

public class Province extends BaseEntity {
    private String name;
    private String code;
    private List<City> childs;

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

    public List<City> getChilds() {
        return childs;
    }

    public void setChilds(List<City> childs) {
        this.childs = childs;
    }
}
