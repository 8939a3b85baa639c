/*
 * Builds NibssTransactionResponseData from JSON through Gson or from a colon-separated SMS body
 * whose fields arrive in a fixed order. The SMS path splits once, reads each position through a
 * running counter, converts the message type and STAN to integers, and nests the extra fields
 * under the EMV string. Failures are logged twice through LogMe, then surface as
 * DataFormatException.
 */
package com.norvidex.ziroo.payments.acquirer.generic.responses.nibss;

import com.google.gson.Gson;
import com.norvidex.ziroo.utils.LogMe;

import java.util.zip.DataFormatException;

public class NibssTransactionResponseDataParser {

    private final static String TAG = NibssTransactionResponseDataParser.class.getSimpleName();

    public static NibssTransactionResponseData parseJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, NibssTransactionResponseData.class);
    }

    /**
     * Expected order: EMV data, response code, additional amount, date-time, message type, STAN,
     * RRN, merchant id, terminal bank name. Only the amount and bank name are turned into null
     * when empty, and because split drops trailing empty tokens, only the bank name, being last,
     * may be absent altogether. For example, "a:00::b:1:2:c:d" yields a null amount and a null
     * bank name.
     */
    public static NibssTransactionResponseData parseSms(String sms) throws DataFormatException {
        String[] toks = sms.split(":");

        try {
            int counter = 0;

            String emvData = toks[counter++];
            String transactionResponseCode = toks[counter++];
            String additionalAmount = readOptionalField(toks, counter++);
            String transactionDateTime = toks[counter++];
            int iso8583MessageType = Integer.parseInt(toks[counter++]);
            int stan = Integer.parseInt(toks[counter++]);
            String rrn = toks[counter++];
            String nibssMerchantId = toks[counter++];
            String terminalBankName = readOptionalField(toks, counter++);

            NibssExtraResponseData nibssExtraResponseData = new NibssExtraResponseData(
                    iso8583MessageType, stan, rrn, transactionResponseCode, additionalAmount, transactionDateTime,
                    nibssMerchantId, terminalBankName);

            return new NibssTransactionResponseData(emvData, nibssExtraResponseData);
        } catch (Exception e) {
            LogMe.logIntoLogFile(TAG, "Can't parse SMS NIBSS transcation response data\n" + e.getMessage());
            LogMe.gtmException("ERROR-800-UNABLE-TO-PARSE-DATA", "WHILE PARSING SMS NIBSS TRANSACTION RESPONSE", e, true);
            throw new DataFormatException("Can't parse SMS NIBSS transcation response data");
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
