package com.lormenia.zaodaifu.model;

/**
 * The dictionary: option lists for the doctor profile and the customer-service staff.
 */
public class ConstantData extends BaseEntity {
    private Doctor doctor;
    private Staff staff;

    public Doctor getDoctor() {
        return doctor;
    }

    public Staff getStaff() {
        return staff;
    }

    public static class Staff extends BaseEntity {
        private String tel;

        public String getTel() {
            return tel;
        }
    }
}
