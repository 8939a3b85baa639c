/*
 * Wraps a NIBSS transaction reply as EMV data plus NibssExtraResponseData, matching the JSON shape
 * with keys emv and ext for Gson and the object that NibssTransactionResponseDataParser.parseSms
 * assembles; the setters let either part be replaced after parsing.
 */
package com.norvidex.ziroo.payments.acquirer.generic.responses.nibss;

import com.google.gson.annotations.SerializedName;

public class NibssTransactionResponseData {

    @SerializedName("emv")
    private String emvData;

    @SerializedName("ext")
    private NibssExtraResponseData nibssExtraResponseData;

    public NibssTransactionResponseData(String emvData, NibssExtraResponseData nibssExtraResponseData) {
        this.emvData = emvData;
        this.nibssExtraResponseData = nibssExtraResponseData;
    }

    public String getEmvData() {
        return emvData;
    }

    public void setEmvData(String emvData) {
        this.emvData = emvData;
    }

    public NibssExtraResponseData getNibssExtraResponseData() {
        return nibssExtraResponseData;
    }

    public void setNibssExtraResponseData(NibssExtraResponseData nibssExtraResponseData) {
        this.nibssExtraResponseData = nibssExtraResponseData;
    }

}
