/*
 * Mutable record of what was read from one detected card: its identifiers, its slot and
 * contactless type, the three track strings with expiry date and service code, and an error code
 * per track. Setters store values as given, with no checks. Each isTkNValid method reads only the
 * matching error field, so a track's validity and its content are set independently.
 */
package com.dorvovan.oaf.apiv3.device.reader;

public class CardInfoEntity {
    private String cardNo; //account
    private CardSlotTypeEnum cardExistslot;
    private RfCardTypeEnum rfCardType;
    private boolean isICC;

    private String csn; //IC card: ATM PBOC; Sim card: ICCID; M1 card: card_no

    private String tk1;
    private String tk2;
    private String tk3;
    private String expiredDate;
    private String serviceCode;

    private TrackErrorEnum tk1ErrInfo;//null means no error on track1
    private TrackErrorEnum tk2ErrInfo;//null means no error  on track2
    private TrackErrorEnum tk3ErrInfo;//null means no error  on track3


    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public CardSlotTypeEnum getCardExistslot() {
        return cardExistslot;
    }


    public void setCardExistslot(CardSlotTypeEnum cardExistslot) {
        this.cardExistslot = cardExistslot;
    }

    public RfCardTypeEnum getRfCardType() {
        return rfCardType;
    }

    public void setRfCardType(RfCardTypeEnum rfCardType) {
        this.rfCardType = rfCardType;
    }

    public boolean isICC() {
        return isICC;
    }

    /**
     * The parameter is named ICC, so the field is assigned without this., and the bean property is
     * ICC.
     */
    public void setICC(boolean ICC) {
        isICC = ICC;
    }


    public String getCsn() {
        return csn;
    }

    public void setCsn(String csn) {
        this.csn = csn;
    }

    public String getTk1() {
        return tk1;
    }

    public void setTk1(String tk1) {
        this.tk1 = tk1;
    }

    public String getTk2() {
        return tk2;
    }

    public void setTk2(String tk2) {
        this.tk2 = tk2;
    }

    public String getTk3() {
        return tk3;
    }

    public void setTk3(String tk3) {
        this.tk3 = tk3;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public TrackErrorEnum getTk1ErrInfo() {
        return tk1ErrInfo;
    }

    /**
     * Passing null clears the error, which makes isTk1Valid return true; a non-null value marks
     * track 1 invalid.
     */
    public void setTk1ErrInfo(TrackErrorEnum tk1ErrInfo) {
        this.tk1ErrInfo = tk1ErrInfo;
    }

    public TrackErrorEnum getTk2ErrInfo() {
        return tk2ErrInfo;
    }

    public void setTk2ErrInfo(TrackErrorEnum tk2ErrInfo) {
        this.tk2ErrInfo = tk2ErrInfo;
    }

    public TrackErrorEnum getTk3ErrInfo() {
        return tk3ErrInfo;
    }

    public void setTk3ErrInfo(TrackErrorEnum tk3ErrInfo) {
        this.tk3ErrInfo = tk3ErrInfo;
    }

    /**
     * Returns true when no error code is set, whatever tk1 holds; a new object reports all three
     * tracks valid because the error fields start as null.
     */
    public boolean isTk1Valid() {
        return tk1ErrInfo == null;
    }

    public boolean isTk2Valid() {
        return tk2ErrInfo == null;
    }

    /**
     * Follows the same rule as tracks 1 and 2: only tk3ErrInfo is checked.
     */
    public boolean isTk3Valid() {
        return tk3ErrInfo == null;
    }
}
