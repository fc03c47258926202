/*
 * Plain data holder for one fee record with a doctor index, an additional fee, a treatment fee and
 * a label. Every field is a String kept as received, so amounts are never parsed or range-checked.
 */
package com.lormenia.zaodaifu.model;

public class TreatmentFee extends BaseEntity{

    private String doctor_index;
    private String additional_fee;
    private String treatment_fee;
    private String label;

    public String getDoctor_index() {
        return doctor_index;
    }

    public void setDoctor_index(String doctor_index) {
        this.doctor_index = doctor_index;
    }

    public String getAdditional_fee() {
        return additional_fee;
    }

    public void setAdditional_fee(String additional_fee) {
        this.additional_fee = additional_fee;
    }

    public String getTreatment_fee() {
        return treatment_fee;
    }

    public void setTreatment_fee(String treatment_fee) {
        this.treatment_fee = treatment_fee;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Prints all four fields in declaration order for logging, with a null field appearing as the
     * word null.
     */
    @Override
    public String toString() {
        return "TreatmentFee{" +
                "doctor_index='" + doctor_index + '\'' +
                ", additional_fee='" + additional_fee + '\'' +
                ", treatment_fee='" + treatment_fee + '\'' +
                ", label='" + label + '\'' +
                '}';
    }
}
