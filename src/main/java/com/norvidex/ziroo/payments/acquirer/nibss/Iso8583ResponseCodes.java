/*
 * Two ISO 8583 response code constants: "00" for success and "05" for error.
 */
package com.norvidex.ziroo.payments.acquirer.nibss;

public class Iso8583ResponseCodes {
    public final static String SUCCESS = "00";
    public final static String ERROR = "05";
}
