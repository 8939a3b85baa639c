/*
 * Declined-transaction result, built either from a parsed TLV or from hex strings for the common
 * transaction fields inherited from the parent. It captures no tags of its own and hands every tag
 * to the transaction message parser.
 */
package com.torvevia.miura.controller.responses;

import com.norvidex.tlvtools.HexUtils;
import com.norvidex.tlvtools.Tlv;

public class MiuraTransactionDeclinedMessage extends MiuraTransactionMessage{

    private final String TAG = MiuraTransactionDeclinedMessage.class.getSimpleName();

    public MiuraTransactionDeclinedMessage(Tlv tlv) {
        super(tlv);
    }

    /**
     * Converts each hex argument to bytes, for example "3030" to 0x30 0x30; nothing is parsed from
     * a TLV on this path.
     */
    public MiuraTransactionDeclinedMessage(String cardholderName,
                                           String maskedPan,
                                           String applicationlabel,
                                           String terminalID,
                                           String transactionType,
                                           String applicationExpirationDate,
                                           String amountAuthorized,
                                           String amountOther) {
        this.cardHolderName = HexUtils.hexToBytes(cardholderName);
        this.maskedPan = HexUtils.hexToBytes(maskedPan);
        this.applicationLabel = HexUtils.hexToBytes(applicationlabel);
        this.terminalId = HexUtils.hexToBytes(terminalID);
        this.transactionType = HexUtils.hexToBytes(transactionType);
        this.applicationExpirationDate = HexUtils.hexToBytes(applicationExpirationDate);
        this.amountAuthorized = HexUtils.hexToBytes(amountAuthorized);
        this.amountOther = HexUtils.hexToBytes(amountOther);
    }
    @Override
    protected String getClassTAG(){
        return TAG;
    }

	@Override
	protected void processTlv(String tag, byte[] value, String rootTag)
	{
        // A switch with only a default case acts as a direct super call; new tag cases go above
        // it.
        switch (tag){
            // NOTE: Nothing to handle here atm.
            default: super.processTlv(tag, value, rootTag); break;
        }
	}
}
