/*
 * Holds one line of an end-of-day summary: time, transaction type, PAN, amount and status. Every
 * value comes from the constructor, and only the PAN can be replaced later.
 */
package com.renvovo.a70sdk.model;

/**
 * One sale on the A70 end-of-day summary.
 */
public class SummaryModel {
    private String time;
    private String transactionType;
    private String pan;
    /**
     * The amount is a double, so sums over many lines can carry binary rounding error.
     */
    private double amount;
    private String status;

    public SummaryModel(String time, String transactionType, String pan, double amount, String status) {
        this.time = time;
        this.transactionType = transactionType;
        this.pan = pan;
        this.amount = amount;
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getPan() {
        return pan;
    }

    /**
     * This is the only mutator, so the PAN can be replaced after construction while every other
     * value stays fixed.
     */
    public void setPan(String pan) {
        this.pan = pan;
    }

    public double getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }
}
