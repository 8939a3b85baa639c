package com.dorvovan.libpboc.callback;

/**
 * Holds one card number string, which stays null until set.
 */
public class ConfirmCardNoInfo {

    private String cardNo;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
