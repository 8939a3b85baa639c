/*
 * Sends app events to the Google Tag Manager data layer, writes to logcat, and appends lines to a
 * per-user log file. The GTM methods build key/value maps with DataLayer.mapOf. Purchase figures
 * are reloaded from the database by GUID and converted from minor units to decimal values. Every
 * logcat method checks the enabled flag, which is false here, so they do nothing as written. The
 * file methods don't check it, except that logIsoMessage writes its full field dump only when
 * enabled. Each file write opens the log file fresh, empties it once it passes 9 MB, prunes the
 * logs directory, then appends and closes.
 */
package com.norvidex.ziroo.utils;

import android.util.Log;

import com.google.android.gms.tagmanager.DataLayer;
import com.norvidex.ziroo.android.model.AcquirerType;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.model.Product;
import com.norvidex.ziroo.android.model.Purchase;
import com.norvidex.ziroo.storage.OutOfUserSessionRunTimeException;
import com.norvidex.ziroo.storage.files.UserExternalFilesStorage;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.solab.iso8583.IsoMessage;
import com.torvevia.miura.utils.MiuraUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class LogMe {
    /**
     * Gates all logcat output and the full ISO dump in logIsoMessage; as a constant false, those
     * branches never run as written.
     */
    static final boolean enabled = false;
    /**
     * Used in place of a null logcat message or a null exception.
     */
    public static final String DEFAULT_LOG_MSG = "No Exception Message";

    // Logging to Google tag Manager

    public static void gtmScreen(String screen) {
        // Each openScreen event carries the GTM user id, the current acquirer and a fixed partner
        // string; AcquirerType.getCurrent() is dereferenced directly, so it must not return null
        // here.
        GoogleTagManager.pushEvent("openScreen",
                "screenName", screen,
                "userId", ZirooAnalytics.getGtmUserId(),
                "acquirer", AcquirerType.getCurrent().toString(),
                "partner", "com.norvidex.ziroo");
    }

    /**
     * Reports the card data of a sent transaction as an openScreen event with
     * transactionDataReportCount set to 1.
     */
    public static void gtmTransactionData(String cvm, String icc, String tvr, String cvs, String cvml) {
        GoogleTagManager.pushEvent("openScreen",
                "screenName", "Sent Transaction Data",
                "userId", ZirooAnalytics.getGtmUserId(),
                "CVM", cvm,
                "issuerApplicationData", icc,
                "TVR", tvr,
                "CVS", cvs,
                "CVML", cvml,
                "acquirer", AcquirerType.getCurrent().toString(),
                "partner", "com.norvidex.ziroo",
                "transactionDataReportCount", 1
                );

        // Sets the counter back to 0 right after the event, because values pushed to the GTM data
        // layer persist, and later events would otherwise still see 1.
        GoogleTagManager.push("transactionDataReportCount", 0);
    }

    /**
     * The product list comes from the caller, while id, payment method, revenue and tax come from
     * the purchase reloaded by guid; the loaded purchase is dereferenced with no null check.
     */
    public static void gtmPurchaseTransaction(final String guid, final ArrayList<Product> products) {
        List<Object> productObjectList = getProductObjectList(products);
        Purchase purchase = DBHelper.loadPurchaseFromDB(guid);
        String revenue = calculateRevenue(purchase).toString();

        // Revenue is sent as a String and tax as a Double, e.g. totalVat 1500 gives tax 15.0.
        // Shipping and coupon are fixed values, and the acquirer and partner keys sit inside the
        // ecommerce map rather than at the top level.
        GoogleTagManager.pushEvent("transaction", DataLayer.mapOf("ecommerce", DataLayer.mapOf(
                "purchase", DataLayer.mapOf(
                        "actionField", DataLayer.mapOf(
                                "id", purchase.getGuid(),
                                "affiliation", Utils.paymentMethodToString(purchase.getPaymentMethod()),
                                "revenue", revenue,
                                "tax", purchase.getTotalVat() / 100d,
                                "shipping", "0.0",
                                "coupon", ""),
                       "products", productObjectList),
                "acquirer", AcquirerType.getCurrent().toString(),
                "partner", "com.norvidex.ziroo"
        )));
    }

    /**
     * Reuses calculateRevenue for transactionAmount and marks the event with declinedTransactions
     * set to 1.
     */
    public static void gtmDeclinedTransaction(final String guid) {
        Purchase purchase = DBHelper.loadPurchaseFromDB(guid);
        String transactionAmount = calculateRevenue(purchase).toString();

        GoogleTagManager.pushEvent("openScreen",
                "screenName", "Sent Decline Transaction",
                "userId", ZirooAnalytics.getGtmUserId(),
                "transactionId", purchase.getGuid(),
                "transactionAmount", transactionAmount,
                "paymentMethod", Utils.paymentMethodToString(purchase.getPaymentMethod()),
                "transactionType", "Declined",
                "acquirer", AcquirerType.getCurrent().toString(),
                "partner", "com.norvidex.ziroo",
                "declinedTransactions", 1
                );

        // Reset for the same reason as transactionDataReportCount: a value left in the data layer
        // would carry into later events.
        GoogleTagManager.push("declinedTransactions", 0);
    }

    /**
     * A parent product that isn't a custom item is reported under its parent's name and GUID, with
     * its own name as the variant; any other product uses its own name and GUID and an empty
     * variant.
     */
    private static Map<String, Object> getProductObjectMap (Product product) {
        // Casting to double before dividing keeps the cents: a price of 1999 becomes "19.99".
        // Quantity is also sent as a string.
        String price = Double.valueOf((double) product.getPrice() / 100d).toString();
        String quantity = String.valueOf(product.getQuantity());

        String name;
        String id;
        String variant;
        if (product.isParent() && !product.isCustomItem()) {
            name = product.getParentName();
            id = product.getParentGuid();
            variant = product.getName();
        } else {
            name = product.getName();
            id = product.getGuid();
            variant = "";
        }

        return DataLayer.mapOf(
                "name", name,
                "id",  id,
                "price", price,
                "brand", "",
                "category", "",
                "variant", variant,
                "quantity", quantity);
    }

    /**
     * Keeps cart order; an empty list gives an empty product array, and a null list throws
     * NullPointerException in the for-each.
     */
    private static List<Object> getProductObjectList (final ArrayList<Product> productList) {
        List<Object> productObjectList = new ArrayList<>();
        for (Product product : productList) {
            productObjectList.add(getProductObjectMap(product));
        }
        return productObjectList;
    }

    /**
     * E.g. totalPrice 12000, discount 1000 and VAT 1500 give (12000 - 1000 - 1500) / 100 = 95.0;
     * the subtraction happens before the cast and division.
     */
    private static Double calculateRevenue (Purchase purchase) {
        // Revenue excludes discount and VAT, converted from minor units
        return (double) (purchase.getTotalPrice() - purchase.getTotalDiscount() - purchase.getTotalVat()) / 100d;
    }

    /**
     * Forwards timeDiff, screenName and eventName to GoogleTagManager.userTimings with the fixed
     * string "Payment process" as the first argument.
     */
    public static void gtmTransactionTimings(String screenName, long timeDiff, String eventName) {
        GoogleTagManager.userTimings("Payment process", timeDiff, screenName, eventName);
    }

    // todo: construct better exception handling

    public static void gtmException(String description, boolean isFatal) {
        // Only the overloads that take an exception append its stack trace to the log file first.
        // Without an exception the message is empty, so the pushed description ends in ": ".
        pushGtmException(getUniqueDescription(description, ""), "", "", isFatal);
    }

    public static void gtmException(String description, Exception exception, boolean isFatal) {
        addIntoLogFile(exception);
        pushGtmException(getUniqueDescription(description, ""), exception.getMessage(), getStackTrace(exception), isFatal);
    }

    public static void gtmException(String description, String guid, Exception exception, boolean isFatal) {
        addIntoLogFile(exception);
        pushGtmException(getUniqueDescription(description, guid), exception.getMessage(), getStackTrace(exception), isFatal);
    }

    public static void gtmException(String description, String guid, boolean isFatal) {
        pushGtmException(getUniqueDescription(description, guid), "", "", isFatal);
    }

    /**
     * A null getMessage() becomes the text "null" through string concatenation.
     */
    private static void pushGtmException(String description, String errorMessage, String stackTrace, boolean isFatal) {
        // Pushes straight to the data layer rather than through pushEvent. E.g. description "Sync
        // failed: ab12" with message "timeout" yields "Sync failed: ab12: timeout".
        DataLayer dataLayer = GoogleTagManager.getDataLayer();
        dataLayer.push(DataLayer.mapOf("event", "exception",
                "exceptionDescription", description + ": " + errorMessage,
                "stackTrace", stackTrace,
                "isFatal", isFatal)
        );
    }

    /**
     * Appends the guid only when it is non-empty: ("Refund", "") gives "Refund" and ("Refund",
     * "x9") gives "Refund: x9". A null guid throws NullPointerException.
     */
    private static String getUniqueDescription(String description, String guid) {
        if (guid.isEmpty()) {
            return description;
        } else {
            return description + ": " + guid;
        }
    }

    /**
     * Captures the full printStackTrace output, causes included, as one string.
     */
    private static String getStackTrace(Exception exception) {
        final StringWriter sw = new StringWriter();
        exception.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    // Logging in logcat

    public static void v(String tag, String msg) {
        // The null check runs only when enabled; d, i and e below follow the same pattern, each at
        // its own log level.
        if (enabled) {
            if (msg == null) {
                Log.v(tag, DEFAULT_LOG_MSG);
            } else {
                Log.v(tag, msg);
            }
        }
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            if (msg == null) {
                Log.d(tag, DEFAULT_LOG_MSG);
            } else {
                Log.d(tag, msg);
            }
        }
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            if (msg == null) {
                Log.i(tag, DEFAULT_LOG_MSG);
            } else {
                Log.i(tag, msg);
            }
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            if (msg == null) {
                Log.e(tag, DEFAULT_LOG_MSG);
            } else {
                Log.e(tag, msg);
            }
        }
    }

    /**
     * Logs the message and the top stack frame under the tag "LogMe ", and sends the full trace to
     * standard error; the closing separator is logged only for a non-null exception.
     */
    public static void printStackTrace(Exception exception) {
        if (enabled) {
            Log.e("LogMe ", "------------------------------- Ex. Message -------------------------------");
            if (exception == null) {
                Log.e("LogMe ", DEFAULT_LOG_MSG);
            } else {
                Log.e("LogMe ", exception.getMessage());
                if (exception.getStackTrace() != null
                        && exception.getStackTrace().length > 0) {
                    Log.e("LogMe ", exception.getStackTrace()[0].toString());
                }
                exception.printStackTrace();
                Log.e("LogMe ", "----------------------------------------------------------------------------");
            }
        }
    }

    //Logging to log file

    public static void logIntoLogFile(String tag, String msg) {
        // The logcat half is silent while enabled is false, but the file write is attempted
        // regardless.
        LogMe.d(tag, msg);
        addIntoLogFile("TAG: " + tag + " " + msg);
    }

    /**
     * Writes a timestamp followed directly by the stack trace. IOException and
     * OutOfUserSessionRunTimeException are caught and handed to printStackTrace, which is silent
     * while enabled is false, so callers never see them.
     */
    private static void addIntoLogFile(Throwable throwable) {
        try {
            final PrintWriter pw = new PrintWriter(getLogFileWriter());
            pw.write(getLogTime());
            throwable.printStackTrace(pw);
            pw.close();
        } catch (IOException | OutOfUserSessionRunTimeException e) {
            LogMe.printStackTrace(e);
        }
    }

    /**
     * Each message becomes one timestamped line; close() flushes the buffer and closes the
     * underlying FileWriter.
     */
    private static void addIntoLogFile(String msg) {
        try {
            final BufferedWriter bw = new BufferedWriter(getLogFileWriter());
            bw.write(getLogTime());
            bw.write(msg);
            bw.newLine();
            bw.close();
        } catch (IOException | OutOfUserSessionRunTimeException e) {
            LogMe.printStackTrace(e);
        }
    }

    private static String getLogTime() {
        // Uses the default locale's date-time format and adds ": " so the message follows on the
        // same line.
        return SimpleDateFormat.getDateTimeInstance().format(System.currentTimeMillis()) + ": ";
    }

    private static FileWriter getLogFileWriter() throws IOException {
        // Each write reopens the file, so no writer is held between calls. The file is created if
        // needed and emptied if oversized, then the directory is pruned, and only then is it
        // opened for appending, so the append starts from the truncated file.
        final File file = UserExternalFilesStorage.createFile(UserExternalFilesStorage.LOGS_DIRECTORY, FileUtils.LOG_FILE);
        resetLogFile(file);
        cleanUpLogDirectory();
        return new FileWriter(file, true);//append mode
    }

    private static void cleanUpLogDirectory() {
        // Passes the logs directory to FileUtils.deleteOldestFiles on every write.
        FileUtils.deleteOldestFiles(UserExternalFilesStorage.prepareFile(UserExternalFilesStorage.LOGS_DIRECTORY));
    }

    private static void resetLogFile(final File file) throws IOException {
        final DateTime nowDateTime = new DateTime();
        final long todayTimeInMillis = getMidnightMilliseconds(nowDateTime);

        // Truncates by reopening in overwrite mode. E.g. a 10 MB file is over 9437184 bytes and is
        // emptied, while a file of exactly 9437184 bytes is kept.
        if (file.length() > 9437184L) {//9 * 1024 * 1024 (9mb)
            FileWriter fileWriter = new FileWriter(file, false);//rewriting file
            fileWriter.write("");
            fileWriter.close();
            // Records today's midnight as the last reset date; a file under the limit leaves the
            // stored date unchanged.
            PreferencesStorage.setLogLastResetDate(todayTimeInMillis);
        }
    }

    /**
     * Keeps the date and time zone of dateTime and zeroes the time fields, giving the start of
     * that day in epoch milliseconds.
     */
    private static long getMidnightMilliseconds(final DateTime dateTime) {
        return dateTime
                .withHourOfDay(0)
                .withMinuteOfHour(0)
                .withSecondOfMinute(0)
                .withMillisOfSecond(0)
                .getMillis();
    }

    public static void logIsoMessage(String tag, IsoMessage isoMessage) {
        final StringBuilder sb = new StringBuilder();
        sb.append("******************************************* STARTS HERE :( ******************************************* ").append("\n");

        // Prints the type as four hex digits, e.g. 0x200 becomes "0200". This header line goes to
        // the log file even while enabled is false.
        final String txtMsg = tag + " ISO-MESSAGE: " + String.format("%04x", isoMessage.getType());
        sb.append(txtMsg).append("\n");
        addIntoLogFile(txtMsg);

        final int fieldCount = 128;
        // Checks every field number from 1 to 128 and prints only the fields present.
        for (int i = 1; i <= fieldCount; i++) {
            if (isoMessage.hasField(i)) {
                // In ISO 8583, field 2 is the primary account number and field 35 is track 2 data;
                // these two pass through the MiuraUtils masking helpers, and other fields are
                // printed as they are.
                if (i == 2) {
                    sb.append("Field[").append(i).append("] ").append(MiuraUtils.maskPan(isoMessage.getField(i).toString()));
                } else if (i == 35) {
                    sb.append("Field[").append(i).append("] ").append(MiuraUtils.maskTrack2(isoMessage.getField(i).toString()));
                } else {
                    sb.append("Field[").append(i).append("] ").append(isoMessage.getField(i).toString());
                }
                sb.append("\n");
            }
        }
        sb.append("******************************************* ENDS HERE :) ******************************************* ").append("\n");
        LogMe.v("ISO-8583", sb.toString());
        // Only the full dump depends on enabled, unlike the type line written above.
        if (enabled) {
            addIntoLogFile(sb.toString());
        }
    }
}
