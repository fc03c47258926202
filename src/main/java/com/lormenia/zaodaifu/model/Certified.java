/*
 * Holds a profile and credential record: personal details, several title strings, and image
 * strings that come in first/second or front/back pairs, each with a plain getter and setter.
 * Every field is a String, birthday included, so no date parsing or format check happens here, and
 * nothing validates or converts values when they are set.
 */
package com.lormenia.zaodaifu.model;

public class Certified extends BaseEntity {
    private String name;
    private String gender;
    private String birthday;
    /**
     * Stored as given; this class does no email format check.
     */
    private String email;
    private String intro;
    private String area;
    private String gb_code;
    private String worked_hospital;
    /**
     * Single strings here, whereas Doctor keeps title, teaching_title and honor_title as lists of
     * strings.
     */
    private String title;
    private String teaching_title;
    private String honor_title;
    /**
     * Each image pair is set and read independently; the class does not require both halves of a
     * pair, so either may be null.
     */
    private String practice_first_img;
    private String practice_second_img;
    private String certificate_first_img;
    private String certificate_second_img;
    private String title_first_img;
    private String title_second_img;
    /**
     * The ID images are held the same way as the other image pairs, as two separate strings.
     */
    private String id_front_img;
    private String id_back_img;
    private String signature_img;

    /**
     * Getters return the stored reference, or null if it was never set; setters accept null and do
     * no trimming or validation.
     */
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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getGb_code() {
        return gb_code;
    }

    public void setGb_code(String gb_code) {
        this.gb_code = gb_code;
    }

    public String getWorked_hospital() {
        return worked_hospital;
    }

    public void setWorked_hospital(String worked_hospital) {
        this.worked_hospital = worked_hospital;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTeaching_title() {
        return teaching_title;
    }

    public void setTeaching_title(String teaching_title) {
        this.teaching_title = teaching_title;
    }

    public String getHonor_title() {
        return honor_title;
    }

    public void setHonor_title(String honor_title) {
        this.honor_title = honor_title;
    }

    public String getPractice_first_img() {
        return practice_first_img;
    }

    public void setPractice_first_img(String practice_first_img) {
        this.practice_first_img = practice_first_img;
    }

    public String getPractice_second_img() {
        return practice_second_img;
    }

    public void setPractice_second_img(String practice_second_img) {
        this.practice_second_img = practice_second_img;
    }

    public String getCertificate_first_img() {
        return certificate_first_img;
    }

    public void setCertificate_first_img(String certificate_first_img) {
        this.certificate_first_img = certificate_first_img;
    }

    public String getCertificate_second_img() {
        return certificate_second_img;
    }

    public void setCertificate_second_img(String certificate_second_img) {
        this.certificate_second_img = certificate_second_img;
    }

    public String getTitle_first_img() {
        return title_first_img;
    }

    public void setTitle_first_img(String title_first_img) {
        this.title_first_img = title_first_img;
    }

    public String getTitle_second_img() {
        return title_second_img;
    }

    public void setTitle_second_img(String title_second_img) {
        this.title_second_img = title_second_img;
    }

    public String getId_front_img() {
        return id_front_img;
    }

    public void setId_front_img(String id_front_img) {
        this.id_front_img = id_front_img;
    }

    public String getId_back_img() {
        return id_back_img;
    }

    public void setId_back_img(String id_back_img) {
        this.id_back_img = id_back_img;
    }

    public String getSignature_img() {
        return signature_img;
    }

    public void setSignature_img(String signature_img) {
        this.signature_img = signature_img;
    }

    /**
     * Lists all twenty fields declared here in order, each quoted, e.g. name='null' when unset.
     * Whatever BaseEntity holds is not printed, because super.toString() is not called, and the
     * output carries every personal field as plain text.
     */
    @Override
    public String toString() {
        return "Certified{" +
                "name='" + name + '\'' +
                ", gender='" + gender + '\'' +
                ", birthday='" + birthday + '\'' +
                ", email='" + email + '\'' +
                ", intro='" + intro + '\'' +
                ", area='" + area + '\'' +
                ", gb_code='" + gb_code + '\'' +
                ", worked_hospital='" + worked_hospital + '\'' +
                ", title='" + title + '\'' +
                ", teaching_title='" + teaching_title + '\'' +
                ", honor_title='" + honor_title + '\'' +
                ", practice_first_img='" + practice_first_img + '\'' +
                ", practice_second_img='" + practice_second_img + '\'' +
                ", certificate_first_img='" + certificate_first_img + '\'' +
                ", certificate_second_img='" + certificate_second_img + '\'' +
                ", title_first_img='" + title_first_img + '\'' +
                ", title_second_img='" + title_second_img + '\'' +
                ", id_front_img='" + id_front_img + '\'' +
                ", id_back_img='" + id_back_img + '\'' +
                ", signature_img='" + signature_img + '\'' +
                '}';
    }
}
