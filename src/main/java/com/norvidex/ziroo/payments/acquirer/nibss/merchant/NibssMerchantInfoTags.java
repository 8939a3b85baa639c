/*
 * Two-character tag codes that NibssMerchantInfoParser compares with the first two characters of
 * each entry to choose which field gets the data.
 */
package com.norvidex.ziroo.payments.acquirer.nibss.merchant;

public final class NibssMerchantInfoTags {

    private NibssMerchantInfoTags() {
        //stop us from instantiating class
    }

    public static final String TAG_02_CTMS_DATETIME = "02";
    public static final String TAG_03_MERCHANT_ID = "03";
    public static final String TAG_04_TIMEOUT = "04";
    public static final String TAG_05_CURRENCY_CODE = "05";
    public static final String TAG_06_COUNTRY_CODE = "06";
    public static final String TAG_07_CALL_HOME = "07";
    public static final String TAG_08_MERCHANT_CATEGORY_CODE = "08";
    /**
     * Breaks the run of sequential codes; the parser routes it to the card acceptor details.
     */
    public static final String TAG_52_CARD_ACCEPTOR_DETAILS = "52";
}
