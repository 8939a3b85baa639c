/*
 * Asks a paired Bluetooth terminal for its device details on a background thread while a progress
 * dialog is shown. doInBackground calls the Miura info service with the stored device, and
 * onPostExecute either passes the result to the callback or shows a toast when no result came
 * back.
 */
package com.norvidex.ziroo.payments.terminal.core.info;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.activity.MaterialDialogService;
import com.norvidex.ziroo.payments.terminal.miura.info.MiuraTerminalInfoService;
import com.torvevia.bluetoothpairer.BtDeviceInfo;

public class TerminalInfoRequestAsyncTask extends AsyncTask<String, Integer, TerminalDeviceInfo> {

    String TAG = TerminalInfoRequestAsyncTask.class.getSimpleName();

    private Activity activity;
    private BtDeviceInfo btDeviceInfo;
    private MaterialDialog materialDialog;
    private final TerminalInfoRequestAsyncCallbacks terminalInfoRequestAsyncCallbacks;

    public TerminalInfoRequestAsyncTask(Activity activity, BtDeviceInfo btDeviceInfo, TerminalInfoRequestAsyncCallbacks terminalInfoRequestAsyncCallbacks) {
        this.activity = activity;
        this.btDeviceInfo = btDeviceInfo;
        this.terminalInfoRequestAsyncCallbacks = terminalInfoRequestAsyncCallbacks;
    }

    @Override
    protected void onPreExecute() {
        materialDialog = MaterialDialogService.INSTANCE.displayInProgress(activity, R.string.verifying_terminal);
    }

    @Override
    protected TerminalDeviceInfo doInBackground(String... parameters) {
        TerminalDeviceInfo terminalDeviceInfo = null;
        try {
            terminalDeviceInfo = MiuraTerminalInfoService.request(activity, btDeviceInfo);
        } catch (TerminalInfoRequestException tire) {
            terminalDeviceInfo = null;
        }
        return terminalDeviceInfo;
    }

    @Override
    protected void onPostExecute(TerminalDeviceInfo result) {
        materialDialog.dismiss();
        if (result != null) {
            terminalInfoRequestAsyncCallbacks.onCompleted(result);
        } else {
            // The callback is not called on failure, so callers receive nothing beyond this toast.
            Toast.makeText(activity, "Can't reach a payment terminal", Toast.LENGTH_SHORT).show();
        }
    }
}
