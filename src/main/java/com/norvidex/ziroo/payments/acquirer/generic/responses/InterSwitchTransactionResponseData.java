/*
 * Carries an InterSwitch transaction result made of a response code, a PIN string and an integer
 * status, built by InterSwitchTransactionResponseDataParser from JSON with the keys rc, pin and
 * status or from a colon-separated SMS.
 */
package com.norvidex.ziroo.payments.acquirer.generic.responses;

import com.google.gson.annotations.SerializedName;

public class InterSwitchTransactionResponseData {
    @SerializedName("rc")
    private String responseCode;

    @SerializedName("pin")
    private String pin;

    @SerializedName("status")
    private int status;

    public InterSwitchTransactionResponseData(String responseCode, String pin, int status) {
        this.responseCode = responseCode;
        this.pin = pin;
        this.status = status;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getPin() {
        return pin;
    }

    public int getStatus() {
        return status;
    }
}
