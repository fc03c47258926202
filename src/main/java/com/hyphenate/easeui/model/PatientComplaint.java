/*
 * Data holder for a patient's complaint card: ten fields that are read through getters only. The
 * class has no setters or constructor, so the fields are set only from outside its methods. It is
 * Serializable, so it can be put into a Bundle or an Intent extra.
 */
package com.hyphenate.easeui.model;

import java.io.Serializable;
import java.util.List;

/**
 * The patient's complaint card sent by the patient app (message attribute "ext_info"). Field
 * names are the JSON keys; attachment holds image URLs.
 */
public class PatientComplaint implements Serializable {

    private String name;
    private String gender;
    /**
     * Age, height and weight are kept as strings, as received; nothing here parses them.
     */
    private String age;
    private String address;
    private String height;
    private String weight;
    private String allergy_history;
    private String anamnesis;
    private String diagnosis;
    /**
     * Stays null when never set, so callers check it before they iterate.
     */
    private List<String> attachment;

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getAddress() {
        return address;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getAllergy_history() {
        return allergy_history;
    }

    public String getAnamnesis() {
        return anamnesis;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public List<String> getAttachment() {
        return attachment;
    }
}
