/*
 * Online authorisation response that keeps the currency (5F2A) and status (9B) values plus the
 * card input method given by the caller, passing all other tags up to the transaction message
 * parser.
 */
package com.torvevia.miura.controller.responses;

import com.norvidex.tlvtools.HexUtils;
import com.norvidex.tlvtools.Tlv;
import com.torvevia.miura.utils.MiuraLog;

public class MiuraOnlineAuthMessage extends MiuraTransactionMessage{

    private final String TAG = MiuraOnlineAuthMessage.class.getSimpleName();

    private Tlv tlv;
    private byte[] transactionCurrencyNumber;
    private byte[] transactionStatusInformation;
    private int cardInputMethod;


    public MiuraOnlineAuthMessage(int cardInputMethod, Tlv tlv) {
        super(tlv);
        // Assigned only after super(tlv) has parsed the tree, so processTlv cannot read it.
        this.cardInputMethod = cardInputMethod;
        this.tlv = tlv;
        MiuraLog.d(TAG, "Creating Miura E4 Message object out of TLV..");
    }

    @Override
    protected String getClassTAG(){
        return TAG;
    }

	@Override
	protected void processTlv(String tag, byte[] value, String rootTag)
	{
        switch (tag){
		    case "5F2A": transactionCurrencyNumber = value; break;
		    case "9B": transactionStatusInformation = value;break;
            default: super.processTlv(tag, value, rootTag); break;
        }
    }

    public String getTransactionCurrencyNumber() {
	    // Drops the first hex digit of the value: bytes 0x08 0x26 give "0826" and then "826";
	    // fewer than two bytes throws.
	    return HexUtils.bytesToHex(transactionCurrencyNumber).substring(1,4);
    }

    public byte[] getTransactionStatusInformation() {
	    return transactionStatusInformation;
    }

    public Tlv getTlv() {
	    return tlv;
    }

    public int getCardInputMethod() {
        return cardInputMethod;
    }
}
