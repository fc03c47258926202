/*
 * A label paired with a value String; the label can be set in code, the value only read.
 */
package com.lormenia.zaodaifu.model;

public class OrderFee extends BaseEntity {
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }
}
