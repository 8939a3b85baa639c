/*
 * Holds the issuer's reply to an online authorisation as four strings: the response code, the
 * issuer authentication data and the two issuer script templates. The constructor sets them once
 * and the class only reads them back.
 */
package com.renvovo.n5sdk.model;

public class N5OnlineAuthResponse {
    private String responseCode;    // the response code


    private String issuerAuthenticationData;

    private String issuerScriptTemplate_71;

    private String issuerScriptTemplate_72;

    /**
     * The script templates come before the issuer authentication data in the argument order,
     * unlike the field order, so callers must pass them in that order.
     */
    public N5OnlineAuthResponse(String responseCode, String issuerScriptTemplate_71, String issuerScriptTemplate_72, String issuerAuthenticationData) {
        this.responseCode = responseCode;
        this.issuerScriptTemplate_71 = issuerScriptTemplate_71;
        this.issuerScriptTemplate_72 = issuerScriptTemplate_72;
        this.issuerAuthenticationData = issuerAuthenticationData;
    }

    public String getIssuerAuthenticationData() {
        return issuerAuthenticationData;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getIssuerScriptTemplate_71() {
        return issuerScriptTemplate_71;
    }

    public String getIssuerScriptTemplate_72() {
        return issuerScriptTemplate_72;
    }
}
