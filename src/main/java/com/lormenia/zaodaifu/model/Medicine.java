/*
 * Groups a medicine's listing data (name, units, price, stock, specification, manufacturer) with
 * per-entry data (medicine_id, medicine_name, dosage, dosage_units, usage, is_in_stock,
 * total_price) and two lists of preset strings for dosage and usage.
 */
package com.lormenia.zaodaifu.model;

import java.util.List;

public class Medicine extends BaseEntity {
    private String name;
    private String units;
    /**
     * price and total_price are Strings, so sums or comparisons need parsing; stock and
     * is_in_stock are ints and read 0 when never assigned.
     */
    private String price;
    private int stock;
    private String medicine_id;
    private String medicine_name;
    private String dosage;
    private String dosage_units;
    private String usage;
    /**
     * is_in_stock, total_price, specification, manufacturer and both preset lists have getters
     * only, so code cannot assign them through this class.
     */
    private int is_in_stock;
    private String total_price;
    private String specification;
    private String manufacturer;
    /**
     * Each preset getter returns the held list itself, so a caller that edits it changes this
     * object's list; either list is null until assigned.
     */
    private List<String> dosage_preset_list;
    private List<String> usage_preset_list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getMedicine_id() {
        return medicine_id;
    }

    public void setMedicine_id(String medicine_id) {
        this.medicine_id = medicine_id;
    }

    public String getMedicine_name() {
        return medicine_name;
    }

    public void setMedicine_name(String medicine_name) {
        this.medicine_name = medicine_name;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public String getDosage_units() {
        return dosage_units;
    }

    public void setDosage_units(String dosage_units) {
        this.dosage_units = dosage_units;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public int getIs_in_stock() {
        return is_in_stock;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getSpecification() {
        return specification;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public List<String> getDosage_preset_list() {
        return dosage_preset_list;
    }

    public List<String> getUsage_preset_list() {
        return usage_preset_list;
    }
}
