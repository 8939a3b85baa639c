/*
 * Holds fixed English labels for user actions and states, grouped by screen, for use in analytics
 * strings. Most are public constants read directly. The four post-checkout labels are private and
 * reachable only through getPostCheckoutAction, which turns a numeric checkout state into its
 * label.
 */
package com.norvidex.ziroo.utils;

public class ScreenAction {

    // User agreement screen
    public static final String USER_AGREEMENT = "User agreement";

    // Side menu
    public static final String SALES_DAILY_VIEW = "Daily view";
    public static final String SALES_MONTHLY_VIEW = "Monthly view";
    public static final String SALES_DATE_VIEW = "Date view";
    public static final String SALES_DETAIL_VIEW = "Transaction Detail view";
    public static final String HELP = "Help";
    public static final String LOGOUT = "Logout";
    public static final String RATE = "Rate";
    public static final String EMAIL = "Email";
    public static final String FACEBOOK = "Facebook";
    public static final String TWITTER = "Twitter";
    public static final String WEBSITE = "Website";
    public static final String YOUTUBE = "Youtube";

    // Add product screen
    public static final String ADD_PRODUCT_INSTRUCTIONS = "Add product instructions";

    // Order terminal screen
    public static final String SHOPPING_CART = "Shopping cart";
    public static final String DISCOUNT = "Discount";

    // Advance payment screen
    public static final String REFUND = "Refund";
    public static final String CASH_BACK = "Cash back";
    public static final String CASH_ADVANCE = "Cash advance";

    // Make sale screen
    public static final String MAKE_SALE_INSTRUCTIONS = "Make sale instructions";

    // Receipt Search screen
    public static final String RECEIPT_SEARCH_RESULT = "Receipt search results";

    // Pair terminal screen
    public static final String PAIR_FIRST_TERMINAL = "Pairing first terminal";

    // Settings screen
    public static final String PAIR_PRINTER = "Pair printer";
    public static final String AGENCY_PIN = "Agency Pin Code";
    public static final String AGENCY_PIN_THRESHOLD = "Agency Pin Threshold";
    public static final String DEFAULT_VAT = "Default VAT";
    public static final String CURRENCY_CODES = "Currency codes";
    public static final String PIN = "Pin Code";

    // Pin PushUp screen
    public static final String AUTH_COMPLETE = "Auth Complete";
    public static final String BALANCE_ENQUIRY = "Balance enquiry";
    public static final String PRE_AUTH = "Pre-Auth";

    // Synch button on Sales screen
    public static final String MANUAL_SYNC = "Manual synchronization";

    // Create account screen
    public static final String PRIVACY_POLICY = "Privacy policy";

    // Login screen
    public static final String FORGOT_PASSWORD = "Forgot password";

    // Nibss error
    public static final String OPERATION_FAILED = "Operation failed";

    // -----------------------------------------------------------
    // PostCheckout screen values
    // -----------------------------------------------------------
    //
    // Below are the actions for PostCheckout screen, depending on its state
    //

    private static final String CARD_TRANSACTION_SUCCESSFUL = "Card transaction successful";
    private static final String CARD_TRANSACTION_DECLINE = "Card transaction declined";
    private static final String CARD_TRANSACTION_ERROR = "Card transaction error";
    private static final String CASH_TRANSACTION_SUCCESSFUL = "Cash transaction successful";

    /**
     * State 0 maps to card success, 1 to card declined, 2 to card error and 3 to cash success,
     * e.g. getPostCheckoutAction(1) returns "Card transaction declined".
     */
    public static String getPostCheckoutAction(int state) {
        switch (state) {
            case 0:
                return CARD_TRANSACTION_SUCCESSFUL;
            case 1:
                return CARD_TRANSACTION_DECLINE;
            case 2:
                return CARD_TRANSACTION_ERROR;
            case 3:
                return CASH_TRANSACTION_SUCCESSFUL;
            // Any other state, such as -1 or 4, returns null, and concatenating that result gives
            // the text "null".
            default:
                return null;
        }
    }

    // Payment process

    public static final String PURCHASE_ERROR = "Purchase error GUID missing";
    public static final String TRANSACTION_CARD_STARTED = "Card transaction started";
    public static final String TRANSACTION_CASH_STARTED = "Cash transaction started";
}
