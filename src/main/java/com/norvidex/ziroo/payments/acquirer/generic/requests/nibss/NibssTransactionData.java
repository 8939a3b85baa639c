/*
 * Pairs a transaction's EMV data string with its NibssExtraData, which Gson serializes as an
 * object with the keys emv and ext; either part can be replaced after construction through the
 * setters.
 */
package com.norvidex.ziroo.payments.acquirer.generic.requests.nibss;

import com.google.gson.annotations.SerializedName;

public class NibssTransactionData {

    @SerializedName("emv")
    private String emvData;

    @SerializedName("ext")
    private NibssExtraData nibssExtraData;

    public NibssTransactionData(String emvData, NibssExtraData nibssExtraData) {
        this.emvData = emvData;
        this.nibssExtraData = nibssExtraData;
    }

    public String getEmvData() {
        return emvData;
    }

    public void setEmvData(String emvData) {
        this.emvData = emvData;
    }

    public NibssExtraData getNibssExtraData() {
        return nibssExtraData;
    }

    public void setNibssExtraData(NibssExtraData nibssExtraData) {
        this.nibssExtraData = nibssExtraData;
    }
}
