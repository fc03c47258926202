/*
 * Describes a patient through contact fields (name, gender, age, mobile, address, avatar),
 * clinical fields (diagnosis, treatment_times, height, weight), three ids (user_id, patient_id,
 * im_username), a relationship and the client-side indexTag.
 */
package com.lormenia.zaodaifu.model;

/**
 * indexTag is set on the client (the contact list's first letter), never by the server.
 */
public class Patient extends BaseEntity {
    private String name;
    private String gender;
    /**
     * age, treatment_times, relationship, height and weight are Strings with getters only, so
     * numeric use needs parsing and code cannot assign them through this class.
     */
    private String age;
    private String mobile;
    private String diagnosis;
    /**
     * user_id, patient_id and im_username are three separate settable ids; nothing here links them
     * to one another or checks their format.
     */
    private String user_id;
    private String im_username;
    private String avatar;
    private String treatment_times;
    private String relationship;
    private String height;
    private String weight;
    private String address;
    private String patient_id;
    /**
     * indexTag stays null until setIndexTag is called, so code that groups patients by it gets
     * null for any patient it has not tagged.
     */
    private String indexTag;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getIm_username() {
        return im_username;
    }

    public void setIm_username(String im_username) {
        this.im_username = im_username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTreatment_times() {
        return treatment_times;
    }

    public String getRelationship() {
        return relationship;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getIndexTag() {
        return indexTag;
    }

    public void setIndexTag(String indexTag) {
        this.indexTag = indexTag;
    }
}
