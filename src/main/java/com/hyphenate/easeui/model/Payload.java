package com.hyphenate.easeui.model;

import java.io.Serializable;
import java.util.List;

/**
 * The content of a chat record: sender, receiver, the bodies and the extension attributes. Field
 * names are the JSON keys.
 */
public class Payload implements Serializable {

    private String from;
    private String to;
    private List<Body> bodies;
    private Extra ext;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public List<Body> getBodies() {
        return bodies;
    }

    public void setBodies(List<Body> bodies) {
        this.bodies = bodies;
    }

    public Extra getExt() {
        return ext;
    }

    public void setExt(Extra ext) {
        this.ext = ext;
    }
}
