/*
 * A holder with no logic: every accessor returns or stores its field as it is. Nothing checks that
 * a row's type matches the fields it fills, so readers must test type before they use diagnosis or
 * custom.
 */
package com.lormenia.zaodaifu.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a patient's medical record. type "ORDER" rows carry diagnosis and
 * prescription_list; other rows carry custom (hospital and attachment images).
 */
public class CaseHistory extends BaseEntity {
    private String type;
    private String create_time_text;
    private String label;
    /**
     * The colour is kept as a String; turning it into a colour is left to whoever shows the label.
     */
    private String label_color;
    private String diagnosis;
    private String doctor_name;
    /**
     * The list is stored as given, not copied, and it is null until set.
     */
    private List<Prescription> prescription_list;
    private Custom custom;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreate_time_text() {
        return create_time_text;
    }

    public void setCreate_time_text(String create_time_text) {
        this.create_time_text = create_time_text;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel_color() {
        return label_color;
    }

    public void setLabel_color(String label_color) {
        this.label_color = label_color;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public List<Prescription> getPrescription_list() {
        return prescription_list;
    }

    public void setPrescription_list(List<Prescription> prescription_list) {
        this.prescription_list = prescription_list;
    }

    /**
     * Unlike the other fields, custom has no setter.
     */
    public Custom getCustom() {
        return custom;
    }

    /**
     * It extends BaseEntity, so it also carries an id and is Serializable like its parent.
     */
    public static class Custom extends BaseEntity {
        private String hospital;
        private ArrayList<String> attachment;

        public String getHospital() {
            return hospital;
        }

        public ArrayList<String> getAttachment() {
            return attachment;
        }
    }
}
