/*
 * Carries a customer id together with payment item and biller ids, all fixed in the constructor;
 * the class exposes no accessors.
 */
package com.norvidex.ziroo.payments.acquirer.generic.requests;

public class AgentCustomerInfoRequest {

    private String customerId;

    private int paymentItemId;

    private int billerId;

    public AgentCustomerInfoRequest(String customerId, int paymentItemId, int billerId) {
        this.customerId = customerId;
        this.paymentItemId = paymentItemId;
        this.billerId = billerId;
    }

}
