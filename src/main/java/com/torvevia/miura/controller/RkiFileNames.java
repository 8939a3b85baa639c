/*
 * Names of the terminal files used in remote key injection: certificates and the suggested IKSN
 * read back, and the uploaded HSM certificate.
 */
package com.torvevia.miura.controller;

public class RkiFileNames {
    public static final String HSM_CERTIFICATE = "HSM.crt";
    public static final String PROD_SIGN_CERTIFICATE = "prod-sign.crt";
    public static final String TERMINAL_CERTIFICATE = "terminal.crt";
    public static final String TEMP_KEYLOAD_CERTIFICATE = "temp-keyload.crt";
    public static final String SUGGESTED_IKSN = "suggested-iksn.txt";
}
