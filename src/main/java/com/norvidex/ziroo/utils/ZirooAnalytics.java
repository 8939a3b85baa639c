/*
 * Sends one-time analytics events through LogMe.gtmScreen, using flags in PreferencesStorage so
 * each milestone is reported once. Each record method checks its flag, logs the event path and
 * then clears the flag. Completed registration is also logged on every call.
 */
package com.norvidex.ziroo.utils;

import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;

public class ZirooAnalytics {
    private static final String FIRST_LAUNCH_EVENT = "/event/firstAppLaunch";

    private static final String REGISTER_COMPLETED_EVENT = "/event/registerCompleted";
    private static final String FIRST_REGISTER_EVENT = "/event/firstRegisterCompleted";
    private static final String FIRST_LOGIN_EVENT = "/event/firstLogin";

    private static final String FIRST_CARD_SALE_EVENT = "/event/firstSale";
    private static final String SECOND_CARD_SALE_EVENT = "/event/secondSale";

    public static final String USER_TIMING_CARD_COMPLETED = "CardCompleted";
    public static final String USER_TIMING_CASH_COMPLETED = "CashCompleted";
    public static final String USER_TIMING_NIBSS_COMPLETED = "NibssProcessingCompleted";

    public static void recordFirstLaunch() {
        if (PreferencesStorage.getFirstLaunch()) {
            LogMe.gtmScreen(FIRST_LAUNCH_EVENT);
            PreferencesStorage.setFirstLaunch(false);
        }
    }

    /**
     * The plain completion event fires every time; the first-registration event fires only while
     * its flag is still set.
     */
    public static void recordRegistrationCompleted() {
        LogMe.gtmScreen(REGISTER_COMPLETED_EVENT);
        if (PreferencesStorage.getFirstRegister()) {
            LogMe.gtmScreen(FIRST_REGISTER_EVENT);
            PreferencesStorage.setFirstRegister(false);
        }
    }

    /**
     * The stored count moves from 0 to 1 to 2 only when the DB card purchase count is exactly 1
     * and then exactly 2. If the DB count has already passed a step, for example 3 while the
     * stored count is 0, nothing fires and recording stays on.
     */
    public static void recordFirstTwoCardSales() {
        if(PreferencesStorage.getRecordingSalesRequired()) {
            int numberCardSales = PreferencesStorage.getNumberCardSales();
            if (numberCardSales == 0 && DBHelper.getCardPurchaseCount() == 1) {
                LogMe.gtmScreen(FIRST_CARD_SALE_EVENT);
                PreferencesStorage.setNumberCardSales(1);
            } else if (numberCardSales == 1 && DBHelper.getCardPurchaseCount() == 2) {
                LogMe.gtmScreen(SECOND_CARD_SALE_EVENT);
                PreferencesStorage.setNumberCardSales(2);
                PreferencesStorage.setRecordingSalesRequired(false);
            }
        }
    }

    public static void recordFirstSuccessfulLogin() {
        if (PreferencesStorage.getFirstLogin()) {
            LogMe.gtmScreen(FIRST_LOGIN_EVENT);
            PreferencesStorage.setFirstLogin(false);
        }
    }

    /**
     * A stored user ID of 0 means no user and is reported as the empty string.
     */
    public static String getGtmUserId(){
        return PreferencesStorage.getCurrentUserId() != 0 ? String.valueOf(PreferencesStorage.getCurrentUserId()) : "";
    }
}
