package com.norvidex.ziroo.payments.acquirer.nibss.merchant;

import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.Utils;

public final class NibssMerchantInfoParser {
    private static final String TAG = NibssMerchantInfoParser.class.getSimpleName();

    private NibssMerchantInfoParser() {
        //stop us from instantiating class
    }

    /**
     * Input is a sequence of entries, each a 2-char tag, a 3-digit length and then the data. For
     * example, "03004ABCD" has tag 03 and data "ABCD", and the next entry starts at index 9. Null
     * input gives an empty, undefined instance.
     */
    public static NibssMerchantInfo parse(String encoded) {
        NibssMerchantInfo merchantInfo = new NibssMerchantInfo();

        if (encoded == null) {
            return merchantInfo;
        }//end of if input is null check block

        //each entry is a 2-char tag, a 3-digit length and the data; consumed from the front
        String temp = encoded;
        while (!temp.isEmpty()) {
            // A trailing fragment shorter than 5 chars, or a declared length that runs past the
            // end, throws StringIndexOutOfBoundsException. A non-digit length throws
            // NumberFormatException.
            final String tag = temp.substring(0, 2);

            //get length and adjust for tag and length offsets
            final int length = Integer.parseInt(temp.substring(2, 5)) + 5;
            final String data = temp.substring(5, length);

            switch (tag) {
                case NibssMerchantInfoTags.TAG_02_CTMS_DATETIME:
                    merchantInfo.setCtmsDateTime(data);
                    break;
                case NibssMerchantInfoTags.TAG_03_MERCHANT_ID:
                    merchantInfo.setMerchantId(data);
                    break;
                case NibssMerchantInfoTags.TAG_04_TIMEOUT:
                    // Non-numeric timeout data throws NumberFormatException out of parse.
                    merchantInfo.setTimeout(Integer.parseInt(data));
                    break;
                case NibssMerchantInfoTags.TAG_05_CURRENCY_CODE:
                    merchantInfo.setCurrencyCode(data);
                    break;
                case NibssMerchantInfoTags.TAG_06_COUNTRY_CODE:
                    merchantInfo.setCountryCode(data);
                    break;
                case NibssMerchantInfoTags.TAG_07_CALL_HOME:
                    // When this check rejects data, call home is set to 6 instead of failing the
                    // parse.
                    if (Utils.isParsablePostiveInt(data)) {
                        merchantInfo.setCallHome(Integer.valueOf(data));
                    } else {
                        merchantInfo.setCallHome(6);
                    }
                    break;
                case NibssMerchantInfoTags.TAG_52_CARD_ACCEPTOR_DETAILS:
                    merchantInfo.setCardAcceptorDetails(data);
                    break;
                case NibssMerchantInfoTags.TAG_08_MERCHANT_CATEGORY_CODE:
                    merchantInfo.setMerchantCategoryCode(data);
                    break;
                default:
                    // Unknown tags are skipped, but their data is still consumed, so later entries
                    // parse normally.
                    LogMe.d(TAG, "Unknown tag in Nibss merchant info response tags");
            }//end of switch block

            // When a tag appears twice, the later entry overwrites the earlier one.
            temp = temp.substring(length);
        }//end of while loop

        return merchantInfo;
    }//end of method

}//end of class NibssMerchantInfoParser
