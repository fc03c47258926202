/*
 * Prescription is a mutable bean for one prescription, holding pharmacy, medicine-state and
 * medicine data in two parallel forms. The first form is object references: mPharmacy,
 * mMedicineState and mMedicineList. The second is plain fields: pharmacy_id, pharmacy_name,
 * medicine_state and the prescription list. No setter keeps the two forms in step, so a caller
 * that changes one must update the other itself. Fees, quantities and labels are stored as
 * strings, and nothing here computes them from each other. The int flags hold 1 or 0 style
 * switches with fixed defaults.
 */
package com.lormenia.zaodaifu.model;

import java.util.ArrayList;
import java.util.List;

public class Prescription extends BaseEntity {
    /**
     * Object form of the medicine state; independent of the medicine_state string, which is never
     * derived from it here.
     */
    private MedicineState mMedicineState;
    private Pharmacy mPharmacy;
    /**
     * Starts as an empty list, unlike prescription, which starts as null. Callers can therefore
     * add to getMedicineList() at once, unless setMedicineList(null) has replaced it.
     */
    private ArrayList<Medicine> mMedicineList = new ArrayList<>();
    private String pharmacy_id;
    private String pharmacy_name;
    private String medicine_state;
    private String title;
    /**
     * Separate from mMedicineList and null until set; the two lists are never merged or copied
     * into each other.
     */
    private ArrayList<Medicine> prescription;
    /**
     * Quantities are strings with defaults "7" and "1", so any arithmetic needs parsing first,
     * e.g. Integer.parseInt("7") gives 7.
     */
    private String amount = "7";
    private String daily_amount = "1";

    /**
     * Null until set; there is no empty default as there is for mMedicineList.
     */
    private ArrayList<String> prohibitedList;

    /**
     * These four default to "" rather than null, so a fresh instance prints them as '' in
     * toString.
     */
    private String taboo = "";
    private String description = "";
    private String treatment_fee = "";
    private String consultation_fee = "";

    /**
     * Defaults to 1, while the two flags below default to 0 as int fields, so a new instance
     * allows this choice but neither of the others.
     */
    private int is_allow_choose_daijian = 1;//是否显示选择是否代煎
    private int is_allow_review_prescription;//是否修改处方
    private int is_save_as_template;//是否保存为模板

    /**
     * Fee totals are server-style strings; prescription_total_fee is not summed from medicine_fee
     * or the fee lists here.
     */
    private String medicine_fee;
    private String prescription_total_fee;
    private String prescription_dosage_text;
    private List<OrderFee> other_fee_list;
    private List<OrderFee> fee_list;
    private String label_color;
    private String units;
    /**
     * Set on the client from the treatment-fee reply; not the server's treatment_fee string.
     */
    private TreatmentFee treatmentFee;

    public String getPharmacy_id() {
        return pharmacy_id;
    }

    public void setPharmacy_id(String pharmacy_id) {
        this.pharmacy_id = pharmacy_id;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<Medicine> getPrescription() {
        return prescription;
    }

    public void setPrescription(ArrayList<Medicine> prescription) {
        this.prescription = prescription;
    }

    public MedicineState getMedicineState() {
        return mMedicineState;
    }

    public void setMedicineState(MedicineState mMedicineState) {
        this.mMedicineState = mMedicineState;
    }

    public Pharmacy getPharmacy() {
        return mPharmacy;
    }

    public void setPharmacy(Pharmacy mPharmacy) {
        this.mPharmacy = mPharmacy;
    }

    /**
     * Returns the live list, so changes made through the returned reference change this
     * prescription.
     */
    public ArrayList<Medicine> getMedicineList() {
        return mMedicineList;
    }

    public void setMedicineList(ArrayList<Medicine> mMedicineList) {
        this.mMedicineList = mMedicineList;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDaily_amount() {
        return daily_amount;
    }

    public void setDaily_amount(String daily_amount) {
        this.daily_amount = daily_amount;
    }

    public ArrayList<String> getProhibitedList() {
        return prohibitedList;
    }

    public void setProhibitedList(ArrayList<String> prohibitedList) {
        this.prohibitedList = prohibitedList;
    }

    public String getTaboo() {
        return taboo;
    }

    public void setTaboo(String taboo) {
        this.taboo = taboo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTreatment_fee() {
        return treatment_fee;
    }

    public void setTreatment_fee(String treatment_fee) {
        this.treatment_fee = treatment_fee;
    }

    public String getConsultation_fee() {
        return consultation_fee;
    }

    public void setConsultation_fee(String consultation_fee) {
        this.consultation_fee = consultation_fee;
    }

    public int getIs_allow_choose_daijian() {
        return is_allow_choose_daijian;
    }

    public void setIs_allow_choose_daijian(int is_allow_choose_daijian) {
        this.is_allow_choose_daijian = is_allow_choose_daijian;
    }

    public int getIs_allow_review_prescription() {
        return is_allow_review_prescription;
    }

    public void setIs_allow_review_prescription(int is_allow_review_prescription) {
        this.is_allow_review_prescription = is_allow_review_prescription;
    }

    public int getIs_save_as_template() {
        return is_save_as_template;
    }

    public void setIs_save_as_template(int is_save_as_template) {
        this.is_save_as_template = is_save_as_template;
    }

    public String getMedicine_fee() {
        return medicine_fee;
    }

    public void setMedicine_fee(String medicine_fee) {
        this.medicine_fee = medicine_fee;
    }

    public String getPrescription_total_fee() {
        return prescription_total_fee;
    }

    public void setPrescription_total_fee(String prescription_total_fee) {
        this.prescription_total_fee = prescription_total_fee;
    }

    public String getPrescription_dosage_text() {
        return prescription_dosage_text;
    }

    public void setPrescription_dosage_text(String prescription_dosage_text) {
        this.prescription_dosage_text = prescription_dosage_text;
    }

    public List<OrderFee> getOther_fee_list() {
        return other_fee_list;
    }

    public void setOther_fee_list(List<OrderFee> other_fee_list) {
        this.other_fee_list = other_fee_list;
    }

    public List<OrderFee> getFee_list() {
        return fee_list;
    }

    public void setFee_list(List<OrderFee> fee_list) {
        this.fee_list = fee_list;
    }

    public String getLabel_color() {
        return label_color;
    }

    public void setLabel_color(String label_color) {
        this.label_color = label_color;
    }

    @Override
    public String toString() {
        // Covers the fields down to label_color but leaves out units and treatmentFee, so those
        // two never show in this output. Nested objects print through their own toString.
        return "Prescription{" +
                "mMedicineState=" + mMedicineState +
                ", mPharmacy=" + mPharmacy +
                ", mMedicineList=" + mMedicineList +
                ", pharmacy_id='" + pharmacy_id + '\'' +
                ", pharmacy_name='" + pharmacy_name + '\'' +
                ", medicine_state='" + medicine_state + '\'' +
                ", title='" + title + '\'' +
                ", prescription=" + prescription +
                ", amount='" + amount + '\'' +
                ", daily_amount='" + daily_amount + '\'' +
                ", prohibitedList=" + prohibitedList +
                ", taboo='" + taboo + '\'' +
                ", description='" + description + '\'' +
                ", treatment_fee='" + treatment_fee + '\'' +
                ", consultation_fee='" + consultation_fee + '\'' +
                ", is_allow_choose_daijian=" + is_allow_choose_daijian +
                ", is_allow_review_prescription=" + is_allow_review_prescription +
                ", is_save_as_template=" + is_save_as_template +
                ", medicine_fee='" + medicine_fee + '\'' +
                ", prescription_total_fee='" + prescription_total_fee + '\'' +
                ", prescription_dosage_text='" + prescription_dosage_text + '\'' +
                ", other_fee_list=" + other_fee_list +
                ", fee_list=" + fee_list +
                ", label_color='" + label_color + '\'' +
                '}';
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public TreatmentFee getTreatmentFee() {
        return treatmentFee;
    }

    public void setTreatmentFee(TreatmentFee treatmentFee) {
        this.treatmentFee = treatmentFee;
    }
}
