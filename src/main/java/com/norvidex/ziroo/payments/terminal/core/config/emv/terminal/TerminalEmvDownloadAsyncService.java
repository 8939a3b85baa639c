/*
 * Background task with the same callback contract as the backend download task, but its background
 * step performs no work and always reports success.
 */
package com.norvidex.ziroo.payments.terminal.core.config.emv.terminal;

import android.app.Activity;
import android.os.AsyncTask;

public class TerminalEmvDownloadAsyncService extends AsyncTask<String, Integer, Boolean> {

    String TAG = TerminalEmvDownloadAsyncService.class.getSimpleName();

    private Activity activity;
    private final TerminalEmvDownloadAsyncCallbacks terminalEmvDownloadAsyncCallbacks;

    public TerminalEmvDownloadAsyncService(Activity activity,
                                           TerminalEmvDownloadAsyncCallbacks terminalEmvDownloadAsyncCallbacks) {

        this.activity = activity;
        this.terminalEmvDownloadAsyncCallbacks = terminalEmvDownloadAsyncCallbacks;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Ignores its arguments and returns true unconditionally, so onPostExecute always calls
        // onCompleted.
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Comparing the Boolean with true unboxes it, so a null result would throw here.
        if (result == true) {
            terminalEmvDownloadAsyncCallbacks.onCompleted();
        } else {
            terminalEmvDownloadAsyncCallbacks.onError();
        }
    }
}
