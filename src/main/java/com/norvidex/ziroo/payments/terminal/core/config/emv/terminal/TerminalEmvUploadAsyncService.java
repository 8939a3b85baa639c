/*
 * Uploads EMV configuration for a Miura terminal on a background thread and reports the outcome
 * through MiuraConfigManagerAsyncCallbacks. doInBackground passes the first string given to
 * execute to the Miura upload service, and onPostExecute picks the callback from the returned
 * flag. No progress dialog is shown.
 */
package com.norvidex.ziroo.payments.terminal.core.config.emv.terminal;

import android.app.Activity;
import android.os.AsyncTask;

import com.norvidex.ziroo.payments.terminal.miura.config.MiuraConfigManagerAsyncCallbacks;
import com.norvidex.ziroo.payments.terminal.miura.config.emv.MiuraBackendEmvConfigService;

public class TerminalEmvUploadAsyncService extends AsyncTask<String, Integer, Boolean> {

    String TAG = TerminalEmvUploadAsyncService.class.getSimpleName();

    private Activity activity;
    private final MiuraConfigManagerAsyncCallbacks miuraConfigManagerAsyncCallbacks;

    public TerminalEmvUploadAsyncService(Activity activity,
                                         MiuraConfigManagerAsyncCallbacks miuraConfigManagerAsyncCallbacks) {

        this.activity = activity;
        this.miuraConfigManagerAsyncCallbacks = miuraConfigManagerAsyncCallbacks;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        Boolean result = true;
        try {
            MiuraBackendEmvConfigService.upload(urls[0]);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result == true) {
            miuraConfigManagerAsyncCallbacks.onCompleted();
        } else {
            miuraConfigManagerAsyncCallbacks.onError();
        }
    }
}
