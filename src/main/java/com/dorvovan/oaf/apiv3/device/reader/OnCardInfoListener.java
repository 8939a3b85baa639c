package com.dorvovan.oaf.apiv3.device.reader;

/**
 * onCardInfo gets -3 on timeout. The other two callbacks report a bad swipe or several cards at
 * once.
 */
public interface OnCardInfoListener {

    /**
     * @param retCode: 0 card found, -3 timeout, otherwise failure
     */
    void onCardInfo(int retCode, CardInfoEntity cardInfo);

    void onSwipeIncorrect();

    void onMultipleCards();
}
