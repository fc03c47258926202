/*
 * Holds a target url, an image url, a title and a content text; img_url can only be read here, the
 * other three can also be set.
 */
package com.lormenia.zaodaifu.model;

public class Share extends BaseEntity {
    private String url;
    private String img_url;
    private String title;
    private String content;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
