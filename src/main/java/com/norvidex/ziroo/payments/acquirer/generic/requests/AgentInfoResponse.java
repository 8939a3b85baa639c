/*
 * Read-only holder of a response code and a name, with a no-argument constructor and no setters.
 */
package com.norvidex.ziroo.payments.acquirer.generic.requests;

public class AgentInfoResponse {

    private String responseCode;

    private String name;

    public AgentInfoResponse() {
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getName() {
        return name;
    }
}
