package com.dorvovan.libpboc.callback;

/**
 * Carries the values for a PIN entry prompt: an amount string, a PIN try count and an
 * iccEncryptWay code. The fields are plain and have no checks.
 */
public class InputPwdInfo {

    private String amount;
    /**
     * Both ints stay 0 until set.
     */
    private int pinTryCount;
    private int iccEncryptWay;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getPinTryCount() {
        return pinTryCount;
    }

    public void setPinTryCount(int pinTryCount) {
        this.pinTryCount = pinTryCount;
    }

    public int getIccEncryptWay() {
        return iccEncryptWay;
    }

    public void setIccEncryptWay(int iccEncryptWay) {
        this.iccEncryptWay = iccEncryptWay;
    }
}
