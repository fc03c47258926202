/*
 * A holder for a named entry with price, units, pharmacy, usage and a recipe list of Medicine.
 * Apart from the boolean selected, every value is stored as given, with no checks.
 */
package com.lormenia.zaodaifu.model;

import java.util.ArrayList;

/**
 * selected is set on the client only.
 */
public class Experience extends BaseEntity {
    private String name;
    /**
     * price is a String, so any sum must parse it; empty or non-numeric text is not rejected here.
     */
    private String price;
    private String units;
    private String pharmacy;
    private String pharmacy_id;
    private String medicine_state;
    private String purpose;
    private String usage;
    private ArrayList<Medicine> recipe;
    /**
     * This is a plain boolean that defaults to false; setSelected changes only this object.
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getPharmacy() {
        return pharmacy;
    }

    public void setPharmacy(String pharmacy) {
        this.pharmacy = pharmacy;
    }

    public String getPharmacy_id() {
        return pharmacy_id;
    }

    public void setPharmacy_id(String pharmacy_id) {
        this.pharmacy_id = pharmacy_id;
    }

    public String getMedicine_state() {
        return medicine_state;
    }

    public void setMedicine_state(String medicine_state) {
        this.medicine_state = medicine_state;
    }

    /**
     * purpose, like recipe, has a getter but no setter.
     */
    public String getPurpose() {
        return purpose;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    /**
     * The list itself is returned, not a copy, so edits to it change this object.
     */
    public ArrayList<Medicine> getRecipe() {
        return recipe;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
