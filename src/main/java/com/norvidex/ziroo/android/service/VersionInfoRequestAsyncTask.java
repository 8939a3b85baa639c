/*
 * Runs VersionInfoService.request off the UI thread and reports the outcome to the callbacks on
 * the UI thread.
 */
package com.norvidex.ziroo.android.service;

import android.os.AsyncTask;

import com.norvidex.ziroo.utils.LogMe;

public class VersionInfoRequestAsyncTask extends AsyncTask<String, Integer, VersionInfoResponse> {

    private static String TAG = "VersionInfoRequestAsyncTask";
    VersionInfoRequestCallbacks versionInfoRequestCallbacks;

    public VersionInfoRequestAsyncTask(VersionInfoRequestCallbacks callback) {
        this.versionInfoRequestCallbacks = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected VersionInfoResponse doInBackground(String... params) {
        return request();
    }

    /**
     * Logs and swallows every exception, so a network, status or parse failure all reach
     * onPostExecute as a null result.
     */
    private static VersionInfoResponse request() {
        VersionInfoResponse versionInfoResponse = null;
        try {
            versionInfoResponse = VersionInfoService.request();
        } catch (Exception exception) {
            LogMe.logIntoLogFile(TAG, exception.getMessage());
        }
        return versionInfoResponse;
    }


    @Override
    protected void onPostExecute(VersionInfoResponse result) {
        super.onPostExecute(result);
        // A null result means failure; onFailed takes no argument, so the cause is recorded only
        // in the log file.
        if (result != null) {
            versionInfoRequestCallbacks.onReceived(result);
        } else {
            versionInfoRequestCallbacks.onFailed();
        }
    }
}
