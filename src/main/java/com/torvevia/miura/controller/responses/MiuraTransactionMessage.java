/*
 * Holds the card and terminal data items of a transaction response. processTlv fills it one tag at
 * a time: each recognised tag's raw bytes go into a matching field. The date and time tags also
 * trigger building a single DateTime once both have arrived. Getters return either the stored
 * array itself or a decoded form: text in the platform charset, hex digits read as a decimal
 * amount, or a parsed date. Subclasses supply the log tag used when an unknown tag is skipped.
 */
package com.torvevia.miura.controller.responses;

import com.norvidex.tlvtools.HexUtils;
import com.norvidex.tlvtools.Tlv;
import com.torvevia.miura.utils.MiuraLog;
import com.torvevia.miura.utils.MiuraUtils;

import org.joda.time.DateTime;

public abstract class  MiuraTransactionMessage extends MiuraMessage{

    /**
     * Leaves every field null until values are assigned, and only subclasses can call it.
     */
    protected MiuraTransactionMessage() {
    }

    public MiuraTransactionMessage(Tlv tlv) {
        super(tlv);
    }

    /**
     * Raw values exactly as received, one per tag in processTlv. Each stays null if its tag never
     * arrives, and the byte-array getters return these same arrays rather than copies.
     */
    byte[] cardVerificationMethodList;
    byte[] applicationLabel;
    byte[] cardHolderName;
    byte[] applicationExpirationDate;
    byte[] issuerCountryCode;
    byte[] applicationPanSequenceNumber;
    byte[] applicationInterchangeProfile;
    byte[] dfName;
    byte[] terminalVerificationResults;
    byte[] transactionDate;
    byte[] transactionType;
    byte[] amountAuthorized;
    byte[] amountOther;
    byte[] applicationIdentifier;
    byte[] termApplicationVersionNumber;
    byte[] issuerApplicationData;
    byte[] applicationPreferredName;
    byte[] terminalCountryCode;
    byte[] terminalId;
    byte[] interfaceDeviceSerialNumber;
    byte[] transactionTime;
    byte[] applicationCryptogram;
    byte[] cryptogramInformationData;
    byte[] terminalCapabilities;
    byte[] CVMResults;
    byte[] terminalType;
    byte[] applicationTransactionCounter;
    byte[] unpredictableNumber;
    byte[] transactionSequenceCounter;
    byte[] cardholderVerificationStatus;
    byte[] ICCMaskedTrack2;
    byte[] maskedPan;
    byte[] encryptedSredData;
    byte[] sredKsn;
    byte[] encryptedOnlinePin;
    byte[] onlinePinKsn;
    /**
     * Null until tryConstructDateObject has both parts or setTransactionDateTime assigns it.
     */
    private DateTime transactionDateTime;

    /**
     * Tags are matched as exact strings, so a tag must arrive in the same uppercase hex form as
     * these labels to be stored. A repeated tag overwrites the earlier value, and tagName is not
     * used here.
     */
    @Override
    protected void processTlv(String tag, byte[] value, String tagName) {

        switch (tag) {
            case "8E":
                this.cardVerificationMethodList = value;
                break;
            case "50":
                this.applicationLabel = value;
                break;
            case "5F20":
                this.cardHolderName = value;
                break;
            case "5F24":
                this.applicationExpirationDate = value;
                break;
            case "5F28":
                this.issuerCountryCode = value;
                break;
            case "5F34":
                this.applicationPanSequenceNumber = value;
                break;
            case "82":
                this.applicationInterchangeProfile = value;
                break;
            case "84":
                this.dfName = value;
                break;
            case "95":
                this.terminalVerificationResults = value;
                break;
            // Both the date case and the time case call tryConstructDateObject, so the combined
            // DateTime is built by whichever of the two arrives second, in either order.
            case "9A":
                this.transactionDate = value;
                tryConstructDateObject();
                break;
            case "9C":
                this.transactionType = value;
                break;
            case "9F02":
                this.amountAuthorized = value;
                break;
            case "9F03":
                this.amountOther = value;
                break;
            case "9F06":
                this.applicationIdentifier = value;
                break;
            case "9F09":
                this.termApplicationVersionNumber = value;
                break;
            case "9F10":
                this.issuerApplicationData = value;
                break;
            case "9F12":
                this.applicationPreferredName = value;
                break;
            case "9F1A":
                this.terminalCountryCode = value;
                break;
            case "9F1C":
                this.terminalId = value;
                break;
            case "9F1E":
                this.interfaceDeviceSerialNumber = value;
                break;
            case "9F21":
                this.transactionTime = value;
                tryConstructDateObject();
                break;
            case "9F26":
                this.applicationCryptogram = value;
                break;
            case "9F27":
                this.cryptogramInformationData = value;
                break;
            case "9F33":
                this.terminalCapabilities = value;
                break;
            case "9F34":
                this.CVMResults = value;
                break;
            case "9F35":
                this.terminalType = value;
                break;
            case "9F36":
                this.applicationTransactionCounter = value;
                break;
            case "9F37":
                this.unpredictableNumber = value;
                break;
            case "9F41":
                this.transactionSequenceCounter = value;
                break;
            case "DF28":
                this.cardholderVerificationStatus = value;
                break;
            case "DFAE57":
                this.ICCMaskedTrack2 = value;
                break;
            case "DFAE5A":
                this.maskedPan = value;
                break;
            case "DFAE02":
                this.encryptedSredData = value;
                break;
            case "DFAE03":
                this.sredKsn = value;
                break;
            case "DFAE04":
                this.encryptedOnlinePin = value;
                break;
            case "DFAE05":
                this.onlinePinKsn = value;
                break;
            // An unrecognised tag is only logged: its value is dropped and no exception is raised.
            default:
                MiuraLog.d(getClassTAG(), "**** Unknown Tag - " + tag + ": could not parse and skipping.. ****");
                break;
        }
    }

    /**
     * Does nothing until both parts are present. Each part is rendered as hex and the two are
     * joined date first, so six date digits followed by six time digits form the twelve characters
     * the pattern expects.
     */
    private void tryConstructDateObject() {
        if(transactionDate != null && transactionTime != null){
            transactionDateTime = MiuraUtils.parseDateTime(HexUtils.bytesToHex(transactionDate) + HexUtils.bytesToHex(transactionTime), "YYMMddHHmmss");
        }
    }

    /**
     * An absent label gives an empty string instead of null; otherwise the bytes are decoded with
     * the platform default charset.
     */
    public String getApplicationLabel() {
        if (applicationLabel == null) {
            return "";
        }
        return new String(applicationLabel);
    }

    public String getCardHolderName() {
        if (cardHolderName == null) {
            return "";
        }
        return new String(cardHolderName);
    }

    /**
     * Reads the bytes as six hex digits in year, month, day order and parses them with
     * MiuraUtils.parseDateTime.
     */
    public DateTime getApplicationExpirationDate() {
        return MiuraUtils.parseDateTime(HexUtils.bytesToHex(applicationExpirationDate), "yyMMdd");
    }

    public byte[] getIssuerCountryCode() {
        return issuerCountryCode;
    }

    public byte[] getApplicationPanSequenceNumber() {
        return applicationPanSequenceNumber;
    }

    public byte[] getApplicationInterchangeProfile() {
        return applicationInterchangeProfile;
    }

    public byte[] getDfName() {
        return dfName;
    }

    public byte[] getTerminalVerificationResults() {
        return terminalVerificationResults;
    }

    /**
     * Returns the hex text of the stored bytes, not a number.
     */
    public String getTransactionType() {
        return HexUtils.bytesToHex(transactionType);
    }

    public String getAmountAuthorized() {
        return HexUtils.bytesToHex(amountAuthorized);
    }

    /**
     * The hex digits are read as a decimal number, so bytes rendering as 000000001234 give 1234. A
     * nibble from A to F would make Long.valueOf throw NumberFormatException.
     */
    public long getLongAmountAuthorized() {
        return Long.valueOf(HexUtils.bytesToHex(amountAuthorized));
    }

    /**
     * An absent secondary amount counts as 0; otherwise it is decoded the same way as
     * getLongAmountAuthorized.
     */
    public long getAmountOther() {
        if (amountOther == null) {
            return 0;
        }else {
            return Long.valueOf(HexUtils.bytesToHex(amountOther));
        }
    }

    public byte[] getApplicationIdentifier() {
        return applicationIdentifier;
    }

    public byte[] getTermApplicationVersionNumber() {
        return termApplicationVersionNumber;
    }

    public byte[] getIssuerApplicationData() {
        return issuerApplicationData;
    }

    public byte[] getApplicationPreferredName() {
        return applicationPreferredName;
    }

    public byte[] getTerminalCountryCode() {
        return terminalCountryCode;
    }

    /**
     * Decodes the raw bytes as text using the platform default charset.
     */
    public String getTerminalId() {
        return new String(terminalId);
    }

    public String getInterfaceDeviceSerialNumber() {
        return new String(interfaceDeviceSerialNumber);
    }

    public byte[] getApplicationCryptogram() {
        return applicationCryptogram;
    }

    public byte[] getCryptogramInformationData() {
        return cryptogramInformationData;
    }

    public byte[] getTerminalCapabilities() {
        return terminalCapabilities;
    }

    public byte[] getCVMResults() {
        return CVMResults;
    }

    public byte[] getTerminalType() {
        return terminalType;
    }

    public byte[] getApplicationTransactionCounter() {
        return applicationTransactionCounter;
    }

    public byte[] getUnpredictableNumber() {
        return unpredictableNumber;
    }

    public byte[] getTransactionSequenceCounter() {
        return transactionSequenceCounter;
    }

    public byte[] getCardholderVerificationStatus() {
        return cardholderVerificationStatus;
    }

    public byte[] getICCMaskedTrack2() {
        return ICCMaskedTrack2;
    }

    /**
     * Every F in the hex text becomes '*', so bytes rendering as 12FFFF34 read as 12****34.
     */
    public String getMaskedPan() {
        return HexUtils.bytesToHex(maskedPan).replace("F", "*");
    }

    public byte[] getEncryptedSredData() {
        return encryptedSredData;
    }

    public byte[] getSredKsn() {
        return sredKsn;
    }

    public byte[] getEncryptedOnlinePin() {
        return encryptedOnlinePin;
    }

    public byte[] getOnlinePinKsn() {
        return onlinePinKsn;
    }

    /**
     * Each subclass supplies this to label the debug log written for unknown tags.
     */
    abstract protected String getClassTAG();

    public DateTime getTransactionDateTime() {
        return transactionDateTime;
    }

    /**
     * Replaces whatever tryConstructDateObject built, but a later date or time tag would rebuild
     * it and replace this value again.
     */
    public void setTransactionDateTime(DateTime transactionDateTime) {
        this.transactionDateTime = transactionDateTime;
    }

    public byte[] getCardVerificationMethodList() {
        return cardVerificationMethodList;
    }
}
