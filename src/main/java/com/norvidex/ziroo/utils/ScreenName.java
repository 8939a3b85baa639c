/*
 * Turns a class's simple name into the screen label sent to Google Tag Manager. getClassScreenName
 * does the lookup and throws a checked ClassNotFoundException for any name it doesn't know. Both
 * getGtmScreenName overloads catch that exception, print the trace and fall back to the raw class
 * name, optionally followed by an action. Most labels are private, so the lookup is how callers
 * reach them; only the edit-profile and network-settings labels are public.
 */
package com.norvidex.ziroo.utils;

public class ScreenName {

    // Start screen
    private static final String APP_INITIAL_SCREEN  = "App initial screen";

    // Front page
    private static final String SPLASH_SCREEN = "Start screen";

    // User accounts
    private static final String CREATE_ACCOUNT_SCREEN = "Create account";
    private static final String LOGIN_SCREEN = "Login";

    // Main Menu
    private static final String NAVIGATION_DRAWER = "Side main menu";
    public static final String EDIT_PROFILE_SCREEN = "Edit profile";
    public static final String NETWORK_CONFIGURATIONS_SCREEN = "Network settings";
    private static final String SETTINGS_SCREEN = "Settings";
    private static final String PIN_SCREEN = "Pin screen";
    private static final String SUPPORT_SCREEN = "Support";

    // Sales
    private static final String SALES_SCREEN = "Sales";
    private static final String SALES_SUMMARY_SCREEN = "Sales summary";
    private static final String SALES_HISTORY_SCREEN = "Sales history";
    private static final String SALES_TRENDS_SCREEN = "Sales trends";
    private static final String PURCHASE_DETAIL_VIEW = "Receipt";

    // Order Terminal
    private static final String NEW_ORDER_SCREEN = "New order";
    private static final String ORDER_TERMINAL_SCREEN = "Order terminal";
    private static final String ADD_PRODUCT_SCREEN = "Add product";
    private static final String CUSTOM_AMOUNT_SCREEN = "Custom amount";
    private static final String EDIT_PRODUCT_SCREEN = "Edit product";
    private static final String ADVANCE_PAYMENT_OPTIONS_SCREEN = "Advance payment options";

    // Post CheckOut
    private static final String POST_CHECKOUT_SCREEN = "Post checkout";

    // Progress dialogs
    private static final String PAYMENT_PROGRESS_DIALOG = "Payment in progress";
    private static final String REQUEST_EMV_CONFIG = "Download EMV configurations";

    // HTML screen
    private static final String HTML_SCREEN = "Web view";

    // SMS sent
    private static final String SMS_SENT = "SMS sent";

    // Return the name of a screen formatted for Google Tag Manager
    // example: classSimpleName "SplashScreenActivity" returns the String "Start screen"
    public static String getClassScreenName(String classSimpleName) throws ClassNotFoundException {
        // A switch on a String compares with equals, so matching is exact and case-sensitive. A
        // name with a package prefix falls to default, and a null name throws
        // NullPointerException.
        switch (classSimpleName) {
            // Start screen
            case "App":
                return APP_INITIAL_SCREEN;

            // Front page
            case "SplashScreenActivity":
                return SPLASH_SCREEN;

            // User accounts
            case "CreateAccountActivity":
                return CREATE_ACCOUNT_SCREEN;
            case "LoginActivity":
                return LOGIN_SCREEN;

            // Main pages
            case "BaseActivity":
                // BaseActivity maps to the side-menu label rather than to a page of its own.
                return NAVIGATION_DRAWER;
            case "EditProfileActivity":
                return EDIT_PROFILE_SCREEN;
            case "NetworkConfigurationsActivity":
                return NETWORK_CONFIGURATIONS_SCREEN;
            case "SettingsActivity":
                return SETTINGS_SCREEN;
            case "PinActivity":
                return PIN_SCREEN;
            case "SupportActivity":
                return SUPPORT_SCREEN;

             // Sales
            case "SalesActivity":
                return SALES_SCREEN;
            case "SalesSummaryFragment":
                return SALES_SUMMARY_SCREEN;
            case "SalesHistoryFragment":
                return SALES_HISTORY_SCREEN;
            case "SalesTrendsFragment":
                return SALES_TRENDS_SCREEN;
            case "PurchaseDetailViewActivity":
                return PURCHASE_DETAIL_VIEW;

             // Order Terminal
            case "NewOrderActivity":
                return NEW_ORDER_SCREEN;
            case "OrderTerminalActivity":
                return ORDER_TERMINAL_SCREEN;
            case "AddProductActivity":
                return ADD_PRODUCT_SCREEN;
            case "CustomAmountActivity":
                return CUSTOM_AMOUNT_SCREEN;
            case "EditProductActivity":
                return EDIT_PRODUCT_SCREEN;
            case "AdvancePaymentOptionsActivity":
                return ADVANCE_PAYMENT_OPTIONS_SCREEN;

             // PostCheckOut
            case "PostCheckoutActivity":
                return POST_CHECKOUT_SCREEN;

            // Progress dialogs
            case "PaymentProgressDialog":
                return PAYMENT_PROGRESS_DIALOG;
            // A service and a broadcast receiver are listed too, so these non-activity components
            // report their own labels.
            case "NibssEmvConfigService":
                return REQUEST_EMV_CONFIG;

            // HTML screen
            case "HtmlActivity":
                return HTML_SCREEN;

            // SMS broadcast
            case "SmsSentBroadcastReceiver":
                return SMS_SENT;

            default:
                // Thrown without a message, so the trace callers print doesn't name the unknown
                // class.
                throw new ClassNotFoundException();
        }
    }

    /**
     * E.g. "SalesActivity" gives "Sales", while an unknown "ReportsActivity" gives
     * "ReportsActivity" after the trace is printed.
     */
    public static String getGtmScreenName(String className) {
        try {
            return getClassScreenName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return className;
        }
    }

    // Add an action after the name
    // Example: "Start screen — User agreement"
    public static String getGtmScreenName(String className, String action) {

        try {
            // For an unknown name, className stays unchanged and is still joined with the action,
            // e.g. "ReportsActivity — Refund"; a known name gives, e.g., "Sales — Manual
            // synchronization".
            className = getClassScreenName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return className + " — " + action;
    }
}
