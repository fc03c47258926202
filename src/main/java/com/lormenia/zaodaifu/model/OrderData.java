/*
 * Aggregates one order's details: Order, Patient and Logistics objects, lists of prescriptions and
 * fees, and several text fields, all with plain getters and setters.
 */
package com.lormenia.zaodaifu.model;

import java.util.List;

public class OrderData extends BaseEntity {
    private Order order;
    private Patient patient;
    /**
     * Named express but typed Logistics; its getter and setter keep the express name.
     */
    private Logistics express;
    /**
     * Two prescription lists sit side by side: prescription_list holds Prescription objects and
     * prescription holds Medicine entries, and the class does not link the two.
     */
    private List<Prescription> prescription_list;   // 处方列表
    private List<Medicine> prescription;
    private List<OrderFee> fee_list;
    private String fee_type, taboo;
    /**
     * Amounts and times are plain strings, and medicine_state is a String here rather than a
     * MedicineState object. total_fee and total_fee_text, like create_time and create_time_text,
     * are separate fields; nothing here derives one from the other, so each must be set on its
     * own.
     */
    private String amount, doctor_name, pharmacy_name, medicine_state;
    private String total_fee, total_fee_text, create_time, create_time_text;

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public Patient getPatient() {
        return patient;
    }

    public void setPatient(Patient patient) {
        this.patient = patient;
    }

    public Logistics getExpress() {
        return express;
    }

    public void setExpress(Logistics express) {
        this.express = express;
    }

    public List<Prescription> getPrescription_list() {
        return prescription_list;
    }

    public void setPrescription_list(List<Prescription> prescription_list) {
        this.prescription_list = prescription_list;
    }

    public List<Medicine> getPrescription() {
        return prescription;
    }

    public void setPrescription(List<Medicine> prescription) {
        this.prescription = prescription;
    }

    public List<OrderFee> getFee_list() {
        return fee_list;
    }

    public void setFee_list(List<OrderFee> fee_list) {
        this.fee_list = fee_list;
    }

    public String getFee_type() {
        return fee_type;
    }

    public void setFee_type(String fee_type) {
        this.fee_type = fee_type;
    }

    public String getTaboo() {
        return taboo;
    }

    public void setTaboo(String taboo) {
        this.taboo = taboo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getPharmacy_name() {
        return pharmacy_name;
    }

    public void setPharmacy_name(String pharmacy_name) {
        this.pharmacy_name = pharmacy_name;
    }

    public String getMedicine_state() {
        return medicine_state;
    }

    public void setMedicine_state(String medicine_state) {
        this.medicine_state = medicine_state;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getTotal_fee_text() {
        return total_fee_text;
    }

    public void setTotal_fee_text(String total_fee_text) {
        this.total_fee_text = total_fee_text;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_time_text() {
        return create_time_text;
    }

    public void setCreate_time_text(String create_time_text) {
        this.create_time_text = create_time_text;
    }

    /**
     * Nested objects and lists print through their own toString, and a null one prints as null
     * without quotes, while each string field is quoted.
     */
    @Override
    public String toString() {
        return "OrderData{" +
                "order=" + order +
                ", patient=" + patient +
                ", express=" + express +
                ", prescription_list=" + prescription_list +
                ", prescription=" + prescription +
                ", fee_list=" + fee_list +
                ", fee_type='" + fee_type + '\'' +
                ", taboo='" + taboo + '\'' +
                ", amount='" + amount + '\'' +
                ", doctor_name='" + doctor_name + '\'' +
                ", pharmacy_name='" + pharmacy_name + '\'' +
                ", medicine_state='" + medicine_state + '\'' +
                ", total_fee='" + total_fee + '\'' +
                ", total_fee_text='" + total_fee_text + '\'' +
                ", create_time='" + create_time + '\'' +
                ", create_time_text='" + create_time_text + '\'' +
                '}';
    }
}
