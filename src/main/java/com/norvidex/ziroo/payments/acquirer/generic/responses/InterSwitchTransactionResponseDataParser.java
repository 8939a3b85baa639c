/*
 * Turns an InterSwitch transaction reply into InterSwitchTransactionResponseData, either from JSON
 * through Gson or from an SMS body laid out as code:pin:status.
 */
package com.norvidex.ziroo.payments.acquirer.generic.responses;

import com.google.gson.Gson;
import com.norvidex.ziroo.utils.LogMe;

import java.util.zip.DataFormatException;

public class InterSwitchTransactionResponseDataParser {

    private final static String TAG = InterSwitchTransactionResponseDataParser.class.getSimpleName();

    public static InterSwitchTransactionResponseData parseJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, InterSwitchTransactionResponseData.class);
    }

    /**
     * Response code and PIN are optional and become null when empty or absent, but the status at
     * index 2 must exist and parse as an integer. Any failure is logged and rethrown as
     * DataFormatException. For example, ":1234:2" gives code null, PIN "1234" and status 2.
     * readOptionalField checks the index itself, so only the status can raise an out-of-range
     * error.
     */
    public static InterSwitchTransactionResponseData parseSms(String sms) throws DataFormatException {
        String[] toks = sms.split(":");

        try {
            String responseCode = readOptionalField(toks, 0);
            String pin = readOptionalField(toks, 1);
            int status = Integer.parseInt(toks[2]);

            return new InterSwitchTransactionResponseData(responseCode, pin, status);
        } catch (Exception e) {
            LogMe.logIntoLogFile(TAG, "Can't parse SMS InterSwitch transcation response data\n" + e.getMessage());
            throw new DataFormatException("Can't parse SMS InterSwitch transcation response data");
        }
    }

    private static String readOptionalField(String[] toks, int index) {
        if (toks.length - 1 < index) {
            return null;
        }

        if (toks[index].isEmpty()) {
            return null;
        }

        return toks[index];
    }
}
