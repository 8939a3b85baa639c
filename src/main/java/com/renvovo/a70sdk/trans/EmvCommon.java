package com.renvovo.a70sdk.trans;

/**
 * EMV data common to every A70 transaction: the merchant the kernel names on its records.
 */
public class EmvCommon {

    private static String merchantName;
    private static String registrationNumber;
    private static String appName;
    private static String acquirerTypeName;

    public static void setMerchant(String merchantName, String registrationNumber, String appName, String acquirerTypeName) {
        EmvCommon.merchantName = merchantName;
        EmvCommon.registrationNumber = registrationNumber;
        EmvCommon.appName = appName;
        EmvCommon.acquirerTypeName = acquirerTypeName;
    }
}
