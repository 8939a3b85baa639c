/*
 * Holder for an online authorisation reply: a decision, response code, issuer authentication data
 * and two issuer script templates, all kept as strings that nothing in this class changes after
 * construction.
 */
package com.torvevia.miura.controller.responses;

public class MiuraOnlineAuthResponse
{
    private String issuerAuthenticationData;
    private String responseCode;
    private String issuerScriptTemplate_71;
    private String issuerScriptTemplate_72;
    private String decision;

    /**
     * Parameter order differs from field order: decision comes first and issuer authentication
     * data last, so positional callers must follow this sequence.
     */
    public MiuraOnlineAuthResponse(String decision,
                                   String responseCode,
                                   String issuerScriptTemplate_71,
                                   String issuerScriptTemplate_72,
                                   String issuerAuthenticationData)
    {

        this.decision = decision;
        this.responseCode = responseCode;
        this.issuerScriptTemplate_71 = issuerScriptTemplate_71;
        this.issuerScriptTemplate_72 = issuerScriptTemplate_72;
        this.issuerAuthenticationData = issuerAuthenticationData;
    }
    
    public String getIssuerAuthenticationData(){
        return issuerAuthenticationData;
    }

    public String getResponseCode(){
        return responseCode;
    }

    public String getIssuerScriptTemplate_71(){
        return issuerScriptTemplate_71;
    }

    public String getIssuerScriptTemplate_72(){
        return issuerScriptTemplate_72;
    }

    public String getDecision(){
        return decision;
    }
}
