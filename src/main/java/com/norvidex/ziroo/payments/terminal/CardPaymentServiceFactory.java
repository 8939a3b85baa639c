/*
 * Chooses the acquirer backend for a CardPaymentService by acquirer name and builds the service
 * with the factory's activity and communication channel.
 */
package com.norvidex.ziroo.payments.terminal;

import android.app.Activity;

import com.norvidex.ziroo.payments.acquirer.generic.NibssBackendService;
import com.norvidex.ziroo.payments.acquirer.stub.NibssStubService;
import com.norvidex.ziroo.provider.carddetails.CommunicationChannel;

public class CardPaymentServiceFactory {

    private Activity activity;
    private CommunicationChannel communicationChannel;

    public CardPaymentServiceFactory(Activity activity, CommunicationChannel communicationChannel) {
        this.activity = activity;
        this.communicationChannel = communicationChannel;
    }

    public CardPaymentService getCardPaymentService(String acquirerName, TransactionType transactionType) {
        // Matching is exact and case-sensitive: "NIBSS-PRODUCTION" and "NIBSS-TEST" both get the
        // backend service, "NIBSS-STUB" gets the stub, and any other name throws RuntimeException;
        // a null name makes the String switch throw NullPointerException.
        switch (acquirerName) {
            case "NIBSS-PRODUCTION":
            case "NIBSS-TEST":
                return constructNibssBackendService();
            case "NIBSS-STUB":
                return constructNibssStubService();
            default:
                throw new RuntimeException("Unknown acquirer");
        }
    }

    private CardPaymentService constructNibssStubService() {
        // The stub is built with no context or channel, unlike the backend service.
        NibssStubService nibssStub = new NibssStubService();
        return new CardPaymentService(activity, nibssStub, communicationChannel);
    }

    private CardPaymentService constructNibssBackendService() {
        // The backend gets the application context rather than the activity, plus the channel,
        // which the payment service also receives itself.
        return new CardPaymentService(activity, new NibssBackendService(activity.getApplicationContext(), communicationChannel), communicationChannel);
    }
}
