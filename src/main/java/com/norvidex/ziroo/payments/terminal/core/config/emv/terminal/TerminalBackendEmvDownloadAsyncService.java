/*
 * Downloads terminal configuration for one terminal type on a background thread while a progress
 * dialog is shown, then reports the outcome through TerminalEmvDownloadAsyncCallbacks.
 * onPreExecute opens the dialog on the UI thread, doInBackground picks the request services by
 * terminalType and hands each the first string given to execute, and onPostExecute closes the
 * dialog and calls onCompleted or onError. The dialog stored by onPreExecute is the one
 * onPostExecute dismisses, so the task has to be started through execute for that field to be set.
 */
package com.norvidex.ziroo.payments.terminal.core.config.emv.terminal;

import android.app.Activity;
import android.os.AsyncTask;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.activity.MaterialDialogService;
import com.norvidex.ziroo.android.model.TerminalType;
import com.norvidex.ziroo.payments.terminal.a70.config.A70BackendCapksConfigService;
import com.norvidex.ziroo.payments.terminal.a70.config.A70BackendEmvConfigService;
import com.norvidex.ziroo.payments.terminal.a70.config.A70BackendKeysService;
import com.norvidex.ziroo.payments.terminal.core.config.TerminalConfigRequestException;
import com.norvidex.ziroo.payments.terminal.miura.config.emv.MiuraBackendEmvConfigService;
import com.norvidex.ziroo.payments.terminal.n5.config.N5BackendCapksConfigService;
import com.norvidex.ziroo.payments.terminal.n5.config.N5BackendEmvConfigService;
import com.norvidex.ziroo.payments.terminal.n5.config.N5BackendKeysService;
import com.norvidex.ziroo.payments.terminal.qpos.config.QPosBackendEmvConfigService;
import com.norvidex.ziroo.payments.terminal.qpos.config.QPosBackendKeysService;

public class TerminalBackendEmvDownloadAsyncService extends AsyncTask<String, Integer, Boolean> {

    private Activity activity;
    /**
     * Set only in onPreExecute and read in onPostExecute; it stays null until the task is
     * executed.
     */
    private MaterialDialog materialDialog;
    private final TerminalType terminalType;
    private final TerminalEmvDownloadAsyncCallbacks terminalEmvDownloadAsyncCallbacks;

    public TerminalBackendEmvDownloadAsyncService(Activity activity, TerminalEmvDownloadAsyncCallbacks terminalEmvDownloadAsyncCallbacks, TerminalType terminalType) {
        this.activity = activity;
        this.terminalEmvDownloadAsyncCallbacks = terminalEmvDownloadAsyncCallbacks;
        this.terminalType = terminalType;
    }

    @Override
    protected void onPreExecute() {
        materialDialog = MaterialDialogService.INSTANCE.displayInProgress(activity, R.string.requesting_terminal_configurations);
    }

    @Override
    protected Boolean doInBackground(String... params) {

        try {
            // Only MIURA, A75, N5 and QPOS lead to requests; every other terminal type returns
            // false at once, which ends in onError.
            switch (terminalType) {
                case MIURA:
                    MiuraBackendEmvConfigService.request(params[0]);
                    break;

                case A75:
                    // Keys, then EMV config, then CAPKs are requested in that order; a failure in
                    // one skips the remaining calls, and calls that already finished are not
                    // rolled back here.
                    A70BackendKeysService.request(params[0]);
                    A70BackendEmvConfigService.request(params[0]);
                    A70BackendCapksConfigService.request(params[0]);
                    break;

                case N5:
                    N5BackendKeysService.request(params[0]);
                    N5BackendEmvConfigService.request(params[0]);
                    N5BackendCapksConfigService.request(params[0]);
                    break;
                case QPOS:
                    // For QPOS the EMV config is requested before the keys, which is the reverse
                    // of the A75 and N5 order.
                    QPosBackendEmvConfigService.request(params[0]);
                    QPosBackendKeysService.request(params[0]);
                    break;

                default:
                    return false;
            }
        } catch (TerminalConfigRequestException e) {
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Dismissing first means the dialog is closed before either callback runs, whether the
        // download succeeded or not.
        materialDialog.dismiss();
        if (result) {
            terminalEmvDownloadAsyncCallbacks.onCompleted();
        } else {
            terminalEmvDownloadAsyncCallbacks.onError();
        }
    }
}
