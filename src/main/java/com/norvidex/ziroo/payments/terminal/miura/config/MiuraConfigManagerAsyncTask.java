/*
 * Runs a Miura settings check off the UI thread. A progress dialog is shown first. The background
 * step connects through a new MpiService and lets MiuraSettingsManager drive MiuraConfigCallbacks,
 * and the result picks which caller callback runs after the dialog is dismissed. The dialog field
 * is set in onPreExecute and read in onPostExecute, and both run on the UI thread around the
 * background work.
 */
package com.norvidex.ziroo.payments.terminal.miura.config;

import android.app.Activity;
import android.os.AsyncTask;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.activity.MaterialDialogService;
import com.norvidex.ziroo.payments.terminal.core.info.TerminalDeviceInfo;
import com.norvidex.ziroo.utils.LogMe;
import com.torvevia.miura.controller.MpiService;
import com.torvevia.miura.controller.settings.MiuraSettingsManager;
import com.torvevia.miura.exceptions.TerminalRkiRequestException;

public class MiuraConfigManagerAsyncTask extends AsyncTask<String, Integer, Boolean> {

    String TAG = MiuraConfigManagerAsyncTask.class.getSimpleName();

    private Activity activity;
    private MaterialDialog materialDialog;
    private TerminalDeviceInfo terminalDeviceInfo;

    private final MiuraConfigManagerAsyncCallbacks miuraConfigManagerAsyncCallbacks;

    public MiuraConfigManagerAsyncTask(Activity activity,
                                       TerminalDeviceInfo terminalDeviceInfo,
                                       final MiuraConfigManagerAsyncCallbacks miuraConfigManagerAsyncCallbacks) {
        this.activity = activity;
        this.terminalDeviceInfo = terminalDeviceInfo;
        this.miuraConfigManagerAsyncCallbacks = miuraConfigManagerAsyncCallbacks;
    }

    @Override
    protected void onPreExecute() {
        materialDialog = MaterialDialogService.INSTANCE.displayInProgress(activity, R.string.applying_terminal_configurations);
    }

    /**
     * Returns true only when the check finishes without throwing. RKI request failures and every
     * other exception are logged under separate codes and give false, and the connection is closed
     * in every case.
     */
    @Override
    protected Boolean doInBackground(String[] mpi) {
        MpiService mpiService = new MpiService(activity);

        try {
            MiuraSettingsManager settingsManager = new MiuraSettingsManager(mpiService, new MiuraConfigCallbacks());
            settingsManager.check(terminalDeviceInfo.getTerminalMac());
            return true;
        } catch (TerminalRkiRequestException ex) {
            LogMe.gtmException("ERROR-918-UNABLE-TO-GET-TERMINAL-RKI-FILES-ERROR", ex, true);
            return false;
        } catch (Exception ex) {
            LogMe.gtmException("ERROR-911-UNKNOWN-ERROR", ex, true);
            return false;
        } finally {
            mpiService.closeConnection();
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Dismissed before either callback runs.
        materialDialog.dismiss();
        if (result) {
            miuraConfigManagerAsyncCallbacks.onCompleted();
        } else {
            miuraConfigManagerAsyncCallbacks.onError();
        }
    }

}
