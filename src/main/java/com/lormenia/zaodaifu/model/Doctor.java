/*
 * Carries three lists of title strings; each setter stores the list reference it is given, and
 * each getter returns that same reference.
 */
package com.lormenia.zaodaifu.model;

import java.util.List;

public class Doctor extends BaseEntity {
    private List<String> title;
    private List<String> teaching_title;
    private List<String> honor_title;

    public List<String> getTitle() {
        return title;
    }

    public void setTitle(List<String> title) {
        this.title = title;
    }

    public List<String> getTeaching_title() {
        return teaching_title;
    }

    public void setTeaching_title(List<String> teaching_title) {
        this.teaching_title = teaching_title;
    }

    public List<String> getHonor_title() {
        return honor_title;
    }

    public void setHonor_title(List<String> honor_title) {
        this.honor_title = honor_title;
    }

    /**
     * Puts quotes around each list's own text, e.g. title='[A, B]', or title='null' when unset.
     */
    @Override
    public String toString() {
        return "Doctor{" +
                "title='" + title + '\'' +
                ", teaching_title='" + teaching_title + '\'' +
                ", honor_title='" + honor_title + '\'' +
                '}';
    }
}
