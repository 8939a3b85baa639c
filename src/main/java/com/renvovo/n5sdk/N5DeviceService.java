/*
 * Caches the N5 terminal's identity and prints card receipts. init reads the device info once from
 * the device engine, and the four getters return those cached values, which stay null until init
 * has run. Print fetches the printer and initialises it, then appends the receipt lines to its
 * buffer and starts printing. Failures and the final print result go only to N5Log, so the caller
 * never gets a return value or an exception from printing.
 */
package com.renvovo.n5sdk;

import com.dorvovan.oaf.apiv3.APIProxy;
import com.dorvovan.oaf.apiv3.DeviceInfo;
import com.dorvovan.oaf.apiv3.device.printer.AlignEnum;
import com.dorvovan.oaf.apiv3.device.printer.OnPrintListener;
import com.dorvovan.oaf.apiv3.device.printer.Printer;
import com.renvovo.n5sdk.model.N5Purchase;

/**
 * Identity of the N5 terminal and its built-in printer
 */
public class N5DeviceService {
    private static final String TAG = N5DeviceService.class.getSimpleName();
    private static final int FONT_SIZE = 24;
    /**
     * A separator row appended between receipt sections.
     */
    private static final String LINE = "________________________________";

    private String sdkVersion;
    private String osVersion;
    private String serialNumber;
    private String model;

    /**
     * Call this before any getter; calling it again re-reads all four values.
     */
    public void init() {
        DeviceInfo deviceInfo = APIProxy.getDeviceEngine().getDeviceInfo();
        sdkVersion = deviceInfo.getSdkVer();
        osVersion = deviceInfo.getOsVer();
        serialNumber = deviceInfo.getSn();
        model = deviceInfo.getModel();
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getModel() {
        return model;
    }

    /**
     * Prints the receipt of a card transaction; the printer reports its result to the N5 log
     */
    public void Print(N5Purchase purchase) {
        Printer printer = APIProxy.getDeviceEngine().getPrinter();
        // A non-zero code means the printer could not be initialised, so the method logs it and
        // returns without printing anything.
        int ret = printer.initPrinter();
        if (ret != 0) {
            N5Log.addIntoLogFile(TAG, "Printer not ready. Error code: " + ret);
            return;
        }
        printer.appendPrnStr("RENVOVO RECEIPT", FONT_SIZE, AlignEnum.CENTER, true);
        printer.appendPrnStr(LINE, FONT_SIZE, AlignEnum.LEFT, false);
        // The amount, transaction type, verification, currency code and status are used with
        // replace or toUpperCase, so a null in any of them throws NullPointerException before
        // printing starts.
        printer.appendPrnStr(purchase.getDate(), purchase.getTime(), FONT_SIZE, false);
        printer.appendPrnStr("SUM", purchase.getAmount().replace("\u20a6 ", "N "), FONT_SIZE, true);
        printer.appendPrnStr(LINE, FONT_SIZE, AlignEnum.LEFT, false);
        printer.appendPrnStr("PAN", purchase.getPAN(), FONT_SIZE, false);
        printer.appendPrnStr("Card Expiry Date", purchase.getExpiry(), FONT_SIZE, false);
        printer.appendPrnStr("Transaction Type", purchase.getTransactionType().toUpperCase(), FONT_SIZE, false);
        printer.appendPrnStr("Verification", purchase.getVerification().toUpperCase(), FONT_SIZE, false);
        printer.appendPrnStr("Card Type", purchase.getCardType(), FONT_SIZE, false);
        printer.appendPrnStr("STAN", purchase.getSTAN(), FONT_SIZE, false);
        printer.appendPrnStr("RRN", purchase.getRRN(), FONT_SIZE, false);
        printer.appendPrnStr("Terminal Id", purchase.getTerminalId(), FONT_SIZE, false);
        printer.appendPrnStr("Merchant Id", purchase.getMerchantId(), FONT_SIZE, false);
        printer.appendPrnStr("Acquirer", purchase.getAcquirer(), FONT_SIZE, false);
        printer.appendPrnStr("PTSP", purchase.getPTSP(), FONT_SIZE, false);
        printer.appendPrnStr("Currency Code", purchase.getCurrencyCode().toUpperCase(), FONT_SIZE, false);
        printer.appendPrnStr("Authorisation Code", purchase.getAuthCode(), FONT_SIZE, false);
        printer.appendPrnStr(LINE, FONT_SIZE, AlignEnum.LEFT, false);
        printer.appendPrnStr("Status", purchase.getStatus().toUpperCase(), FONT_SIZE, true);
        printer.appendPrnStr("THANK YOU!", FONT_SIZE, AlignEnum.CENTER, true);
        printer.appendPrnStr("Powered by ZIROO", FONT_SIZE, AlignEnum.CENTER, false);
        // The paper is fed after the last line, before startPrint runs.
        printer.feedPaper(4);
        // The return value only says whether printing started. The real outcome arrives later in
        // onPrintResult, where it is written to the log.
        ret = printer.startPrint(true, new OnPrintListener() {
            @Override
            public void onPrintResult(int retCode) {
                N5Log.addIntoLogFile(TAG, "Print result: " + retCode);
            }
        });
        // A start failure is logged and nothing is thrown, so the caller cannot tell that the
        // receipt was not printed.
        if (ret != 0) {
            N5Log.addIntoLogFile(TAG, "Printing not started. Error code: " + ret);
        }
    }
}
