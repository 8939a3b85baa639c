package com.dorvovan.oaf.apiv3.device.printer;

/**
 * Called with the outcome of Printer.startPrint. This is separate from the value startPrint
 * returns when it starts.
 */
public interface OnPrintListener {

    /**
     * @param retCode: 0 success, otherwise failure
     */
    void onPrintResult(int retCode);
}
