/*
 * Serializable bean for the custom fields of a chat message: a type and message text, a parsed
 * PatientComplaint, a URL, a patient id and an order id. Each field has a plain getter and setter.
 * toString prints all six fields for logging.
 */
package com.hyphenate.easeui.model;

import java.io.Serializable;

public class Extra implements Serializable {

    private String ext_type;
    private String ext_msg;
    /**
     * Stored as a PatientComplaint object, not as JSON text. Serializing an Extra whose ext_info
     * is non-null therefore also needs PatientComplaint to be Serializable.
     */
    private PatientComplaint ext_info;

    private String ext_url;

    private String patient_id;
    private String ext_order_id;

    public String getExt_type() {
        return ext_type;
    }

    public void setExt_type(String ext_type) {
        this.ext_type = ext_type;
    }

    public String getExt_msg() {
        return ext_msg;
    }

    public void setExt_msg(String ext_msg) {
        this.ext_msg = ext_msg;
    }

    public PatientComplaint getExt_info() {
        return ext_info;
    }

    public void setExt_info(PatientComplaint ext_info) {
        this.ext_info = ext_info;
    }

    public String getExt_url() {
        return ext_url;
    }

    public void setExt_url(String ext_url) {
        this.ext_url = ext_url;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getExt_order_id() {
        return ext_order_id;
    }

    public void setExt_order_id(String ext_order_id) {
        this.ext_order_id = ext_order_id;
    }

    @Override
    public String toString() {
        // Prints fields in a different order from their declaration, with ext_info last through
        // its own toString; unset fields appear as null.
        return "Extra{" +
                "ext_type='" + ext_type + '\'' +
                ", ext_msg='" + ext_msg + '\'' +
                ", ext_url='" + ext_url + '\'' +
                ", ext_order_id='" + ext_order_id + '\'' +
                ", patient_id='" + patient_id + '\'' +
                ", ext_info=" + ext_info +
                '}';
    }
}
