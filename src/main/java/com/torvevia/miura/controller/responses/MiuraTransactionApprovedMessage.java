/*
 * Approved-transaction result built one of two ways: parsed from a TLV, where this class captures
 * seven card tags and passes the rest to the transaction message parser, or from hex strings for
 * the common transaction fields. The string path fills only inherited fields, so the card-specific
 * arrays stay null in that case.
 */
package com.torvevia.miura.controller.responses;

import com.norvidex.tlvtools.HexUtils;
import com.norvidex.tlvtools.Tlv;

public class MiuraTransactionApprovedMessage extends MiuraTransactionMessage{

    private final String TAG = MiuraTransactionApprovedMessage.class.getSimpleName();

    // Issuer Identification Number (IIN),
    byte[] issuerIdentificationNumber;
    /**
     * These fields have no access modifier, so other classes in this package can read and replace
     * them directly; each holds its tag's raw bytes.
     */
    byte[] applicationIdentifierCard;
    byte[] track2EquivalentData;
    byte[] applicationPan;
    byte[] applicationEffectiveDate;
    byte[] serviceCode;
    byte[] issuerCodeTableIndex;

    public MiuraTransactionApprovedMessage(Tlv tlv) 
    {
        super(tlv);
    }

    /**
     * Each argument must be a hex string; for example "414243" becomes the bytes 0x41 0x42 0x43.
     * No TLV is parsed on this path.
     */
    public MiuraTransactionApprovedMessage(String cardholderName,
                                    String maskedPan,
                                    String applicationlabel,
                                    String terminalID,
                                    String transactionType,
                                    String applicationExpirationDate,
                                    String amountAuthorized,
                                    String amountOther)
    {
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
        switch (tag)
        {
            // The switch matches tag strings exactly, so "5f25" would not hit the "5F25" case;
            // tags without a case here fall to the parent.
            case "42": issuerIdentificationNumber = value; break;
            case "4F": applicationIdentifierCard = value; break;
            case "57": track2EquivalentData = value; break;
            case "5A": applicationPan = value; break;
            case "5F25": applicationEffectiveDate = value; break;
            case "5F30": serviceCode = value; break;
            case "9F11": issuerCodeTableIndex = value; break;

            default: super.processTlv(tag, value, rootTag); break;
        }
    }

    /**
     * Getters hand back the stored arrays themselves, so changes to a returned array show in this
     * message.
     */
    public byte[] getIssuerIdentificationNumber() {
        return issuerIdentificationNumber;
    }

    public byte[] getApplicationIdentifierCard() {
        return applicationIdentifierCard;
    }

    public byte[] getTrack2EquivalentData() {
        return track2EquivalentData;
    }

    public byte[] getApplicationPan() {
        return applicationPan;
    }

    public byte[] getApplicationEffectiveDate() {
        return applicationEffectiveDate;
    }

    public byte[] getServiceCode() {
        return serviceCode;
    }

    public byte[] getIssuerCodeTableIndex() {
        return issuerCodeTableIndex;
    }
}
