/*
 * PrescriptionData bundles a list of Prescription objects with a total_fee string. The total is
 * stored as given and is never computed from the list's fees, and the list is null until set.
 */
package com.lormenia.zaodaifu.model;

import java.util.ArrayList;

public class PrescriptionData extends BaseEntity {
    private ArrayList<Prescription> prescription_list;
    private String total_fee;

    public ArrayList<Prescription> getPrescription_list() {
        return prescription_list;
    }

    public void setPrescription_list(ArrayList<Prescription> prescription_list) {
        this.prescription_list = prescription_list;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    @Override
    public String toString() {
        // A null list prints as prescription_list=null; otherwise each Prescription prints through
        // its own toString.
        return "PrescriptionData{" +
                "prescription_list=" + prescription_list +
                ", total_fee='" + total_fee + '\'' +
                '}';
    }
}
