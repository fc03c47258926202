/*
 * Plain data holder for an account summary: balance figures, a list of Income entries, and
 * Statistic and Banner objects, each behind a getter and setter pair.
 */
package com.lormenia.zaodaifu.model;

import java.util.List;

public class Account extends BaseEntity {
    /**
     * Every amount is kept as a string, so sums or comparisons need parsing first; compared as
     * strings, "9.5" sorts after "10".
     */
    private String balance;
    private String available_amount;
    private String frozen_amount;
    private String income_amount;
    private List<Income> income_amount_list;
    private Statistic statistic;
    private Banner banner;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getAvailable_amount() {
        return available_amount;
    }

    public void setAvailable_amount(String available_amount) {
        this.available_amount = available_amount;
    }

    public String getFrozen_amount() {
        return frozen_amount;
    }

    public void setFrozen_amount(String frozen_amount) {
        this.frozen_amount = frozen_amount;
    }

    public String getIncome_amount() {
        return income_amount;
    }

    public void setIncome_amount(String income_amount) {
        this.income_amount = income_amount;
    }

    public List<Income> getIncome_amount_list() {
        return income_amount_list;
    }

    public void setIncome_amount_list(List<Income> income_amount_list) {
        this.income_amount_list = income_amount_list;
    }

    public Statistic getStatistic() {
        return statistic;
    }

    public void setStatistic(Statistic statistic) {
        this.statistic = statistic;
    }

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    /**
     * Prints only the fields declared here, without calling super.toString(). String fields are
     * quoted, so an unset one prints as balance='null', and the list and nested objects print
     * through their own toString.
     */
    @Override
    public String toString() {
        return "Account{" +
                "balance='" + balance + '\'' +
                ", available_amount='" + available_amount + '\'' +
                ", frozen_amount='" + frozen_amount + '\'' +
                ", income_amount='" + income_amount + '\'' +
                ", income_amount_list=" + income_amount_list +
                ", statistic=" + statistic +
                ", banner=" + banner +
                '}';
    }
}
