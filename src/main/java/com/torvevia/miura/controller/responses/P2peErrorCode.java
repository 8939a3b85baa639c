/*
 * Maps the numeric codes 0x81 through 0x85 onto certificate, key-signing-key and internal error
 * constants.
 */
package com.torvevia.miura.controller.responses;

public enum P2peErrorCode {
    ROOT_CERTIFICATE_ERROR,
    PRODUCT_CERTIFICATE_ERROR,
    TERMINAL_CERTIFICATE_ERROR,
    KEY_SIGNING_KEY_ERROR,
    INTERNAL_ERROR;

    /**
     * Overloads the enum's built-in valueOf(String). Any other code returns null, so callers must
     * check the result.
     */
    public static P2peErrorCode valueOf(int code){
        switch (code){
            case 0x81:
                return ROOT_CERTIFICATE_ERROR;
            case 0x82:
                return PRODUCT_CERTIFICATE_ERROR;
            case 0x83:
                return TERMINAL_CERTIFICATE_ERROR;
            case 0x84:
                return KEY_SIGNING_KEY_ERROR;
            case 0x85:
                return INTERNAL_ERROR;
            default:
                return null;
        }
    }


}
