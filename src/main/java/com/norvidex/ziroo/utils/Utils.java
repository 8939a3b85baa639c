/*
 * Gathers static helpers that the app's screens and services share. Money is kept as long minor
 * units, formatted with a currency symbol and parsed back; ISO currency codes map to numeric
 * codes, symbols and symbol position. IDs are built from the stored merchant and the device ID.
 * Other helpers read and write PreferencesStorage settings, hold off sync on low storage, show a
 * PIN lock dialog, probe connectivity and convert streams and Base64. Most methods read global
 * state through PreferencesStorage, DBHelper or App's context instead of parameters, so results
 * depend on the stored currency code and merchant.
 */
package com.norvidex.ziroo.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.android.activity.MaterialDialogCallback;
import com.norvidex.ziroo.android.activity.MaterialDialogService;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.model.Merchant;
import com.norvidex.ziroo.payments.acquirer.nibss.merchant.NibssMerchantInfo;
import com.norvidex.ziroo.payments.terminal.core.info.TerminalDeviceInfo;
import com.norvidex.ziroo.provider.purchase.PaymentMethod;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.sync.SyncService;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

public class Utils {

    public static final String AUTHTOKEN_TYPE_FULL_ACCESS = "full_access";
    /**
     * Account type that getAccount and isSyncRunning use to look up the sync account in
     * AccountManager.
     */
    public static final String SYNC_ACCOUNT_TYPE = "irofitservice.net";
    /**
     * Content authority whose sync state isSyncRunning queries for the sync account.
     */
    public static final String SYNC_AUTHORITY = "com.norvidex.ziroo.provider";

    /**
     * Tag for the log file lines that requestSync writes.
     */
    static final String TAG = Utils.class.getSimpleName();

    /**
     * Pads minor units with zeros to 12 characters, so 1500 becomes "000000001500".
     */
    public static String convertAmount(long price) {
        return String.format("%012d", price);
    }

    /**
     * Maps the three known methods to upper-case names; any other value, including null, yields
     * the empty string.
     */
    public static String paymentMethodToString(PaymentMethod paymentMethod) {

        if (paymentMethod == PaymentMethod.CARD) {
            return "CARD";
        }

        if (paymentMethod == PaymentMethod.CASH) {
            return "CASH";
        }

        if (paymentMethod == PaymentMethod.INVOICE) {
            return "INVOICE";
        }

        return "";
    }

    public static String amountToStringDecimal(long price) {
        return amountToStringDecimal(price, true);
    }

    /**
     * Divides minor units by 100 and prints two decimals in the default format locale;
     * presentation mode adds grouping, so 123456 gives "1,234.56" against "1234.56" in an English
     * locale.
     */
    public static String amountToStringDecimal(long price, boolean used4Presentation) {
        if (used4Presentation) {
            return String.format("%,.2f", price / 100.0);
        } else {
            return String.format("%.2f", price / 100.0);
        }
    }

    public static long parseCurrencyString(String priceStr) {
        return parseCurrencyString(priceStr, PreferencesStorage.getKeyCurrencyCode());
    }

    /**
     * Reverses getPriceWithCurrencySymbol. It cuts two characters (the one-character symbol and
     * its space) from the side that getCurrencyCodePosition picks, then removes the locale's
     * separators so the digits read as minor units: "₦ 1,234.56" becomes "1,234.56", then
     * "123456", then 123456. Input shorter than two characters makes substring throw.
     */
    public static long parseCurrencyString(String priceStr, String currencyCode) {
        StringBuilder priceStrWithoutSymbols;
        if (getCurrencyCodePosition(currencyCode) == CurrencyPosition.LEFT) {
            priceStrWithoutSymbols = new StringBuilder(priceStr.substring(2));
        } else {
            priceStrWithoutSymbols = new StringBuilder(priceStr.substring(0, priceStr.length() - 2));
        }

        long priceLong = 0;

        try {
            String priceStrTmp = priceStrWithoutSymbols.toString();
            priceStrTmp = removeDecimalSeparators(priceStrTmp);
            priceLong = Long.parseLong(priceStrTmp);
        } catch (NumberFormatException nfe) {
            LogMe.printStackTrace(nfe);
            LogMe.gtmException("ERROR-800-UNABLE-TO-PARSE-DATA", "PARSING CURRENCY STRING", nfe, true);
        }

        return priceLong;
    }

    /**
     * Takes separators from the default format locale, the same locale String.format uses in
     * amountToStringDecimal, so text formatted there is stripped here.
     */
    public static String removeDecimalSeparators(String value) {
        return value.replace("" + DecimalFormatSymbols.getInstance().getDecimalSeparator(), "").replace("" + DecimalFormatSymbols.getInstance().getGroupingSeparator(), "");
    }

    /**
     * Under JUnit, or with no stored merchant, the ID is a bare random UUID. Otherwise it joins
     * the merchant ID, the device code and the UUID, with no separator between the ID and the
     * device code.
     */
    public static String generateGuid() {
        if (isJUnitTest()) {
            return UUID.randomUUID().toString();
        }
        Merchant merchant = DBHelper.getMerchantInfo();
        if (merchant == null) {
            return UUID.randomUUID().toString();
        }
        return String.valueOf(merchant.getMerchantId()) + getDeviceCodeWithEmail(merchant.getEmail()) + UUID.randomUUID().toString();
    }

    /**
     * Detects JUnit by scanning the current thread's stack for any frame whose class lies in an
     * org.junit package, so it is true only when JUnit is on the calling stack.
     */
    public static boolean isJUnitTest() {
        List<StackTraceElement> list = Arrays.asList(Thread.currentThread().getStackTrace());
        for (StackTraceElement element : list) {
            if (element.getClassName().startsWith("org.junit.")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whole values print without a fraction: 3.0 gives "3" and 2.5 gives "2.5".
     */
    public static String doubleToString(double value) {
        long intValue = (long) value;
        if (value == intValue) {
            return String.format("%d", intValue);
        }
        return String.format("%s", value);
    }

    /**
     * Joins ANDROID_ID and the given string with a dash.
     */
    public static String getDeviceCodeWithEmail(String str) {
        String android_id = Settings.Secure.getString(App.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return android_id + "-" + str;
    }

    /**
     * Same format as the one-argument overload, using the stored merchant's email; with no
     * merchant the result ends in a bare dash.
     */
    public static String getDeviceCodeWithEmail() {
        String email = "";

        Merchant merchant = DBHelper.getMerchantInfo();

        if (merchant != null) {
            email = merchant.getEmail();
        }

        String android_id = Settings.Secure.getString(App.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return android_id + "-" + email;
    }

    /**
     * Unix time in seconds, narrowed to int.
     */
    public static int getTimeStamp() {
        long timeMillis = System.currentTimeMillis() / 1000;
        return (int) timeMillis;
    }

    /**
     * Counts as authenticated only with a nonzero stored user ID and a non-empty access token from
     * DBHelper.
     */
    public static boolean isAuthenticated() {
        // Checks if merchant is currently authenticated
        if(PreferencesStorage.getCurrentUserId() != 0
                && DBHelper.getAccessToken() != null
                && !DBHelper.getAccessToken().isEmpty()
                ) {
            return true;
        }
        return false;
    }

    /**
     * Keys are English country names and values are ISO 3166 alpha-3 codes; the TreeMap keeps them
     * sorted by name.
     */
    public static TreeMap<String, String> getIsoCountriesList() {
        String[] countries = Locale.getISOCountries();
        TreeMap<String, String> map = new TreeMap<String, String>();

        for (int i = 0; i < countries.length; i++) {
            String code = countries[i];
            Locale locale = new Locale("", code);
            String iso3Code = locale.getISO3Country();
            map.put(locale.getDisplayName(Locale.US), iso3Code);
        }
        return map;
    }

    /**
     * ISO 4217 numeric codes. Unknown codes fall back to NGN's 566, and a null code throws
     * NullPointerException from the string switch.
     */
    public static String currencyCodeToNumber(String currCode) {
        String currNumber;
        switch (currCode) {
            case "NGN":
                currNumber = "566";
                break;
            case "EUR":
                currNumber = "978";
                break;
            case "USD":
                currNumber = "840";
                break;
            case "GBP":
                currNumber = "826";
                break;
            default:
                currNumber = "566";
        }
        return currNumber;
    }

    /**
     * Unknown codes fall back to the naira sign, matching the numeric fallback in
     * currencyCodeToNumber.
     */
    public static String currencyCodeToSymbol(String currCode) {
        String currSymbol;
        switch (currCode) {
            case "NGN":
                currSymbol = "₦";
                break;
            case "EUR":
                currSymbol = "€";
                break;
            case "USD":
                currSymbol = "$";
                break;
            case "GBP":
                currSymbol = "£";
                break;
            default:
                currSymbol = "₦";
        }
        return currSymbol;
    }

    /**
     * Unlike the forward mappings, an unsupported number throws instead of defaulting.
     */
    public static String currencyNumberToCode(String currNumber) throws CurrencyNumberParsingException{
        String currCode;
        switch (currNumber) {
            case "566":
                currCode = "NGN";
                break;
            case "978":
                currCode = "EUR";
                break;
            case "840":
                currCode = "USD";
                break;
            case "826":
                currCode = "GBP";
                break;
            default:
                throw new CurrencyNumberParsingException("Currency number is not supported: " + currNumber);
        }
        return currCode;
    }

    public static String getCurrencySymbol() {
        return currencyCodeToSymbol(PreferencesStorage.getKeyCurrencyCode());
    }

    public static String getCurrencyNumber() {
        return currencyCodeToNumber(PreferencesStorage.getKeyCurrencyCode());
    }

    public static String getPriceWithCurrencySymbol(long price) {
        return getPriceWithCurrencySymbol(price, true);
    }

    /**
     * Reads the stored currency code once and uses it for both the symbol and its position.
     */
    public static String getPriceWithCurrencySymbol(long price, boolean used4Presentation) {
        String currencyCode = PreferencesStorage.getKeyCurrencyCode();
        CurrencyPosition currencyPosition = getCurrencyCodePosition(currencyCode);
        return getPriceWithCurrencySymbol(price, used4Presentation,
                currencyCodeToSymbol(currencyCode), currencyPosition);
    }

    /**
     * Text with a dot is scaled to cents: "12.5" becomes 12.50 and then 1250. More than two
     * fractional digits make setScale with UNNECESSARY throw ArithmeticException. Text without a
     * dot is parsed directly as a long, and non-numeric text throws NumberFormatException.
     */
    public static Long convertStringAmountToLong(String price){
        if(price.contains(".")){
            BigDecimal bigDecimal = new BigDecimal(price);
            bigDecimal = bigDecimal.setScale(2,RoundingMode.UNNECESSARY)
                    .multiply(BigDecimal.valueOf(100));
            return bigDecimal.longValue();
        }
        return Long.parseLong(price);
    }

    /**
     * Symbol and amount are separated by one space, as in "₦ 1,234.56" or "1,234.56 €";
     * parseCurrencyString relies on that space.
     */
    public static String getPriceWithCurrencySymbol(long price, boolean used4Presentation,
                                                    String currencySymbol, CurrencyPosition currencyPosition) {
        if (currencyPosition == CurrencyPosition.LEFT) {
            return currencySymbol + " " + amountToStringDecimal(price, used4Presentation);
        }
        return amountToStringDecimal(price, used4Presentation) + " " + currencySymbol;
    }

    /**
     * Only EUR places its symbol on the right; every other code, known or not, goes left.
     */
    public static CurrencyPosition getCurrencyCodePosition(String currCode) {
        switch (currCode) {
            case "EUR":
                return CurrencyPosition.RIGHT;
            case "GBP":
            case "NGN":
            case "USD":
            default:
                return CurrencyPosition.LEFT;
        }
    }

    public static String getDefaultVat() {
        return PreferencesStorage.getKeyDefaultVat();
    }

    public static boolean isStatusBarShown() {
        return PreferencesStorage.getKeyShowStatusBar();
    }

    /**
     * Splits on dot or comma: "1234.56" gives 4, ".5" gives 0, and "" gives 0 because the split
     * yields a single empty field.
     */
    public static int numberOfIntegerDigits(final String number) {
        String[] fields = number.split("[.,]");
        if (fields.length > 0) {
            return fields[0].length();
        }
        return 0;
    }

    /**
     * "1234.56" gives 2; text without a dot or comma gives 0.
     */
    public static int numberOfFractionalDigits(final String number) {
        String[] fields = number.split("[.,]");
        if (fields.length > 1) {
            return fields[1].length();
        }
        return 0;
    }

    /**
     * Starts the intent only after the typed PIN equals the stored app PIN. A wrong PIN leaves the
     * dialog open and shows an error on the field.
     */
    public static void showLockDialog(final Activity activity,
                                       final Intent intent) {

        MaterialDialog lockDialog = MaterialDialogService.INSTANCE.displayLockDialog(activity, new MaterialDialogCallback() {
            @Override
            public void onPositive(MaterialDialog dialog, View dialogView) {
                MaterialEditText pinCode = dialogView.findViewById(R.id.dialog_et_enter_pin);
                String pinNo = pinCode.getText().toString();
                if (pinNo.equals(PreferencesStorage.getAppPin())) {
                    dialog.dismiss();
                    activity.startActivity(intent);
                } else {
                    pinCode.setError(activity.getString(R.string.pin_wrong));
                }

            }

            @Override
            public void onNegative(MaterialDialog dialog, View dialogView) {
                dialog.dismiss();
            }
        });

        final View customView = MaterialDialogService.INSTANCE.getCustomView(lockDialog);

        final MaterialEditText pinCode = (MaterialEditText) customView
                .findViewById(R.id.dialog_et_enter_pin);

        // Waits 150 ms before asking for the soft keyboard so the PIN field is attached and can
        // take input.
        pinCode.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(pinCode, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 150);


        pinCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The confirm button is enabled from four characters on; deleting below four
                // disables it again.
                if (s.toString().length() >= 4) {
                    MaterialDialogService.INSTANCE.enableActionButton(lockDialog, WhichButton.POSITIVE);


                } else {
                    MaterialDialogService.INSTANCE.disableActionButton(lockDialog, WhichButton.POSITIVE);

                }
            }
        });



    }

    // Start a manual sync
    public static void requestSync(Context context) {
        requestSync(context, false);
    }

    // Start a manual sync unless the device is low on storage
    public static void requestSync(Context context, Boolean isExpedited) {
        // Low storage is read from the sticky broadcast in hasLowStorage; in that case a toast is
        // shown instead of starting sync.
        if (!hasLowStorage(context)) {
            LogMe.logIntoLogFile(TAG, "Trying to start sync");
            SyncService.start(isExpedited);
        } else {
            LogMe.logIntoLogFile(TAG, "Not enough memory to start sync");
            Toast.makeText(context, context.getString(R.string.low_phone_memory_message), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reuses the account of SYNC_ACCOUNT_TYPE named after the merchant's email. Otherwise it
     * creates one with an empty password and stores the merchant's access token as its full-access
     * auth token. An account that already exists keeps its token.
     */
    private static Account getAccount(Merchant merchant, Context context) {
        AccountManager accountManager = AccountManager.get(context);
        Account availableAccounts[] = accountManager.getAccountsByType(SYNC_ACCOUNT_TYPE);
        for (Account account : availableAccounts) {
            if (account.name.equals(merchant.getEmail())) {
                // Already made
                return account;
            }
        }

        // Need to make one
        Account account = new Account(merchant.getEmail(), SYNC_ACCOUNT_TYPE);
        accountManager.addAccountExplicitly(account, "", null);
        accountManager.setAuthToken(account, AUTHTOKEN_TYPE_FULL_ACCESS, merchant.getAccessToken());
        return account;
    }

    public static boolean isSyncRunning() {
        AccountManager accountManager = AccountManager.get(App.getAppContext());
        Account[] availableAccounts = accountManager.getAccountsByType(SYNC_ACCOUNT_TYPE);

        if (availableAccounts.length == 0) {
            return false;
        }

        // Only the first account of the sync type is checked.
        Account account = availableAccounts[0];

       return ContentResolver.isSyncActive(account, SYNC_AUTHORITY);
    }

    /**
     * Copies five terminal fields into preferences; the stored name is what isAnyTerminalPaired
     * later reads.
     */
    public static void setConnectedDeviceInfo(final TerminalDeviceInfo deviceInfo) {
        PreferencesStorage.setConnectedDeviceOsVersion(deviceInfo.getTerminalOSVersion());
        PreferencesStorage.setConnectedDeviceApiVersion(deviceInfo.getTerminalApiVersion());
        PreferencesStorage.setConnectedDeviceSerialNumber(deviceInfo.getTerminalSerialNumber());
        PreferencesStorage.setConnectedDeviceMac(deviceInfo.getTerminalMac());
        PreferencesStorage.setConnectedDeviceName(deviceInfo.getTerminalName());
    }

    /**
     * "7" gives true; "0", "-3", "abc" and null give false, because parseInt throws
     * NumberFormatException for null too.
     */
    public  static boolean isParsablePostiveInt(String number) {
        try {
            int integer = Integer.parseInt(number);
            return integer > 0;
        } catch (NumberFormatException ignored) {
        }
        return false;
    }

    /**
     * Treats the stored call-home value as hours: 1 gives 3,600,000 ms.
     */
    public static long getCallHomeIntervalInMilliseconds() {
        return NibssMerchantInfo.getStoredInfo().getCallHome()*60*60*1000;
    }

    /**
     * The acquirer is the fixed value "NIBSS-PRODUCTION", so this returns true.
     */
    public static boolean isAcquirerNibss() {
        final String acquirer = "NIBSS-PRODUCTION";
        switch(acquirer) {
            case "NIBSS-TEST":
                return true;
            case "NIBSS-PRODUCTION":
                return true;
            default:
                return false;
        }
    }

    /**
     * Each random int adds up to eight hex digits (negative ints give all eight). The loop runs
     * until the text reaches numchars and then cuts it: for 10, two ints are appended and trimmed
     * to 10. A numchars of 0 gives "".
     */
    public static String getRandomHexString(int numchars){
        Random r = new Random();
        StringBuffer sb = new StringBuffer();
        while(sb.length() < numchars){
            sb.append(Integer.toHexString(r.nextInt()));
        }
        return sb.toString().substring(0, numchars);
    }

    /**
     * Copies the stream in 16 KiB chunks until read returns -1. The stream is left open, so the
     * caller still owns and closes it.
     */
    public static byte[] inputStreamToByteArray(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int bufferSize = 16 * 1024;
        byte[] buffer = new byte[bufferSize];
        int len;
        while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
            byteArrayOutputStream.write(buffer, 0, len);
        }
        byteArrayOutputStream.flush();
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * NO_WRAP keeps the output on one line with no line breaks.
     */
    public static String encodeToBase64String(byte[] inputByteArr) {
        return Base64.encodeToString(inputByteArr, Base64.NO_WRAP);
    }

    /**
     * Uses the same NO_WRAP flag as encodeToBase64String; malformed input makes Base64.decode
     * throw IllegalArgumentException.
     */
    public static byte[] decodeFromBase64String(String inputString) {
        return Base64.decode(inputString, Base64.NO_WRAP);
    }

    /**
     * The probe URL comes from the ziroo.connectivity.url system property and defaults to Google.
     * The connect timeout is 1.5 seconds, the result is true only on HTTP 200, and any IOException
     * is logged and gives false.
     */
    public static boolean hasActiveInternetConnection(Context context) {
        try {
            HttpURLConnection urlc = (HttpURLConnection) (new URL(System.getProperty("ziroo.connectivity.url", "http://www.google.com"))
                    .openConnection());
            urlc.setRequestProperty("User-Agent", "Test");
            urlc.setRequestProperty("Connection", "close");
            urlc.setConnectTimeout(1500);
            urlc.connect();
            return (urlc.getResponseCode() == 200);
        } catch (IOException e) {
            Log.e("IOException:", "Error checking internet connection", e);
        }
        return false;
    }

    /**
     * Registering a null receiver does not subscribe; it only returns the current sticky intent,
     * which is non-null while the low-storage state is posted.
     */
    public static boolean hasLowStorage(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
        Intent isLowStorage = context.registerReceiver(null, filter);
        return isLowStorage != null;
    }

    /**
     * A terminal counts as paired when setConnectedDeviceInfo has stored a non-empty device name.
     */
    public static boolean isAnyTerminalPaired() {
        String connectedDeviceName = PreferencesStorage.getConnectedDeviceName();
        return !connectedDeviceName.isEmpty();
    }

    /**
     * False when no merchant is stored or the merchant has no terminal order.
     */
    public static boolean isTerminalOrdered() {
        Merchant merchant = DBHelper.getMerchantInfo();
        return merchant != null && merchant.getTerminalOrder() != null;
    }
}
