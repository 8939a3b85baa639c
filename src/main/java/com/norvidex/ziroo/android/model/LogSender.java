/*
 * Collects a log package off the UI thread and uploads it for the stored merchant. doInBackground
 * first overwrites the logs/miura_log file with the connected terminal's status read from
 * preferences. It then picks which terminal log to send and uploads it together with the app log
 * through ServerCommunication. onPreExecute shows a progress dialog, and onPostExecute dismisses
 * it and toasts the string that doInBackground returned, so the background result is also the
 * message the user sees.
 */
package com.norvidex.ziroo.android.model;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.activity.MaterialDialogService;
import com.norvidex.ziroo.storage.files.UserExternalFilesStorage;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.sync.ServerCommunication;
import com.norvidex.ziroo.utils.Utils;
import com.renvovo.n5sdk.N5Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import retrofit.mime.TypedFile;

/**
 * Every return path in doInBackground yields a localized string resource, never data from the
 * server.
 */
public class LogSender extends AsyncTask<String, Integer, String> {

    private static final String TAG = "LogSender";
    private final Activity activity;
    /**
     * Set in onPreExecute and dismissed in onPostExecute, so it holds a dialog only between those
     * two callbacks.
     */
    private MaterialDialog materialDialog;

    public LogSender(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... args) {
        try {
            // This runs before any other check, so the status file is replaced even when the
            // upload is later skipped or fails.
            BufferedWriter bw = new BufferedWriter(getLogFileWriter());
            bw.write("TERMINAL STATUS (START):");
            bw.newLine();
            bw.write("OS IDENTIFIER: " + PreferencesStorage.getConnectedDeviceOsIdentifier());
            bw.newLine();
            bw.write("OS VERSION:" + PreferencesStorage.getConnectedDeviceOsVersion());
            bw.newLine();
            bw.write("SOFTWARE IDENTIFIER: " + PreferencesStorage.getConnectedDeviceMpiIdentifier());
            bw.newLine();
            bw.write("SOFTWARE VERSION: " + PreferencesStorage.getConnectedDeviceApiVersion());
            bw.newLine();
            bw.write("SERIAL NUMBER: " + PreferencesStorage.getConnectedDeviceSerialNumber());
            bw.newLine();
            bw.write("IS PIN READY: " + PreferencesStorage.getConnectedDevicePinReadyStatus());
            bw.newLine();
            bw.write("IS SRED READY: " + PreferencesStorage.getConnectedDeviceSredReadyStatus());
            bw.newLine();
            bw.write("TERMINAL STATUS (END)");
            bw.close();

            // getByValue returns null for a missing or unknown stored type, and null is not N5, so
            // such terminals send the status file written above. Only N5 terminals send the SDK's
            // own log file instead.
            File miuraLogs = TerminalType.getByValue(PreferencesStorage.getTerminalType()) == TerminalType.N5 ?
                    N5Log.getLogFile() : UserExternalFilesStorage.prepareFile("logs", "miura_log");
            File zirooLogs = UserExternalFilesStorage.prepareFile("logs", "log");
            // Without the app log nothing is uploaded and the no_logs message is returned; the
            // terminal log file is not checked here.
            if (!zirooLogs.exists())
                return activity.getResources().getString(R.string.no_logs);
            Merchant merchant = DBHelper.getMerchantInfo();
            // When no merchant is stored, the upload is skipped and the success message is still
            // returned.
            if (merchant != null) {
                String token = merchant.getAccessToken();
                String deviceCode = Utils.getDeviceCodeWithEmail(merchant.getEmail());
                ServerCommunication serverCommunication = new ServerCommunication(deviceCode, token, merchant.getMerchantId());
                serverCommunication.uploadLogs(new TypedFile("", zirooLogs), new TypedFile("", miuraLogs));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return activity.getResources().getString(R.string.send_logs_fail);
        }
        return activity.getResources().getString(R.string.logs_success);

    }

    /**
     * The false argument truncates the file, so each run writes the status block afresh instead of
     * appending to earlier runs.
     */
    private FileWriter getLogFileWriter() throws IOException {
        File file = UserExternalFilesStorage.createFile("logs", "miura_log");
        return new FileWriter(file, false);
    }


    @Override
    protected void onPreExecute() {
        materialDialog = MaterialDialogService.INSTANCE.displayInProgress(activity, R.string.sending_logs);
    }

    @Override
    protected void onPostExecute(String response) {
        materialDialog.dismiss();
        Toast.makeText(activity.getApplicationContext(), response, Toast.LENGTH_SHORT).show();
    }
}
