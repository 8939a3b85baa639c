/*
 * Callback pair that a terminal configuration download uses to report success or failure, called
 * on the UI thread from onPostExecute.
 */
package com.norvidex.ziroo.payments.terminal.core.config.emv.terminal;

public interface TerminalEmvDownloadAsyncCallbacks {

    void onCompleted();

    void onError();
}
