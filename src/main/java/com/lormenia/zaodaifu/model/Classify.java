/*
 * Declares a single private String title with no getter or setter here.
 */
package com.lormenia.zaodaifu.model;

public class Classify extends BaseEntity {

    private String title;
}
