/*
 * An entry with a name and a code, used as the element type of City.childs; its id comes from
 * BaseEntity.
 */
package com.lormenia.zaodaifu.model;

public class Area extends BaseEntity {
    private String name;
    private String code;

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
}
