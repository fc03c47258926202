/*
 * Pairs two Link objects, account and survey, with getters, setters and a toString that uses
 * Link's own toString for each.
 */
package com.lormenia.zaodaifu.model;

public class LinkData extends BaseEntity {
    private Link account;
    private Link survey;

    public Link getAccount() {
        return account;
    }

    public void setAccount(Link account) {
        this.account = account;
    }

    public Link getSurvey() {
        return survey;
    }

    public void setSurvey(Link survey) {
        this.survey = survey;
    }

    @Override
    public String toString() {
        return "LinkData{" +
                "account=" + account +
                ", survey=" + survey +
                '}';
    }
}
