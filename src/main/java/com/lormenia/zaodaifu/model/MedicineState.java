/*
 * Wraps a single name String with a getter and a setter.
 */
package com.lormenia.zaodaifu.model;

public class MedicineState extends BaseEntity {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
