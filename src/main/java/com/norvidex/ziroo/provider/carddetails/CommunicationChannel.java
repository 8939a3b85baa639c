package com.norvidex.ziroo.provider.carddetails;

/**
 * Communication channel.
 */
public enum CommunicationChannel {

    /**
     * Transaction communicated via Internet.
     */
    INTERNET,

    /**
     * Transaction communicated via SMS.
     */
    SMS
}
