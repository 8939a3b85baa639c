/*
 * Mutable holder for the acquirer's authorisation reply, filled through setters. Both callback
 * classes copy its four fields into their reader SDK's response type. They treat a response code
 * of 00, compared ignoring case, as approval, and they call equalsIgnoreCase on it, so
 * responseCode must be set before a transaction completes.
 */
package com.norvidex.ziroo.payments.terminal;

public class OnlineAuthResponse {

    private String responseCode;
    private String issuerAuthenticationData;
    private String issuerScriptTemplate_71;
    private String issuerScriptTemplate_72;

    public String getIssuerAuthenticationData() {
        return issuerAuthenticationData;
    }

    public void setIssuerAuthenticationData(String issuerAuthenticationData) {
        this.issuerAuthenticationData = issuerAuthenticationData;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getIssuerScriptTemplate_71() {
        return issuerScriptTemplate_71;
    }

    public void setIssuerScriptTemplate_71(String issuerScriptTemplate_71) {
        this.issuerScriptTemplate_71 = issuerScriptTemplate_71;
    }

    public String getIssuerScriptTemplate_72() {
        return issuerScriptTemplate_72;
    }

    public void setIssuerScriptTemplate_72(String issuerScriptTemplate_72) {
        this.issuerScriptTemplate_72 = issuerScriptTemplate_72;
    }
}
