package com.lormenia.zaodaifu.model;

import java.io.Serializable;

/**
 * Superclass of the models. Serializable so models can travel in Bundles; every id is a String.
 */
public class BaseEntity implements Serializable {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
