/*
 * Requests the terminal bank id off the UI thread behind a progress dialog, then reports through
 * NibssMerchantInfoRequestCallbacks. onPreExecute opens the dialog. doInBackground calls
 * NibssTerminalBankIdService.request and turns its exceptions into a
 * NibssMerchantInfoRequestError. onPostExecute closes the dialog and then calls onReceived or
 * onError.
 */
package com.norvidex.ziroo.payments.acquirer.nibss.merchant;

import android.app.Activity;
import android.os.AsyncTask;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.activity.MaterialDialogService;
import com.norvidex.ziroo.payments.acquirer.core.merchant.MerchantInfoRequestException;
import com.norvidex.ziroo.payments.acquirer.core.merchant.TerminalNotAuthenticException;
import com.norvidex.ziroo.payments.terminal.core.info.TerminalDeviceInfo;
import com.norvidex.ziroo.utils.LogMe;

public class NibssTerminalBankIdRequestAsyncTask extends AsyncTask<String, Integer, NibssMerchantInfoRequestError> {

    private TerminalDeviceInfo terminalDeviceInfo;
    private String verificationCode;
    private MaterialDialog materialDialog;
    private Activity activity;
    private final NibssMerchantInfoRequestCallbacks nibssMerchantInfoRequestCallbacks;

    public NibssTerminalBankIdRequestAsyncTask(Activity activity, TerminalDeviceInfo terminalDeviceInfo, String verificationCode, NibssMerchantInfoRequestCallbacks nibssMerchantInfoRequestCallbacks) {
        this.activity = activity;
        this.nibssMerchantInfoRequestCallbacks = nibssMerchantInfoRequestCallbacks;
        this.terminalDeviceInfo = terminalDeviceInfo;
        this.verificationCode = verificationCode;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before the background step; onPostExecute dismisses this same
        // dialog, so it must be created here.
        materialDialog = MaterialDialogService.INSTANCE.displayInProgress(activity, R.string.requesting_account_details);
    }

    @Override
    protected NibssMerchantInfoRequestError doInBackground(String... params) {
        // Stays null when the request returns normally, which onPostExecute reads as success.
        NibssMerchantInfoRequestError nibssMerchantInfoRequestError = null;
        //call terminalBankId in service class
        try {
            // The returned response is ignored here; the service itself stores the terminal bank
            // id in preferences.
            NibssTerminalBankIdService.request(terminalDeviceInfo.getTerminalType(), terminalDeviceInfo.getTerminalSerialNumber(), verificationCode);
        } catch (TerminalNotAuthenticException e) {
            LogMe.gtmException("ERROR-914-UNABLE-TO-GET-MECHANT-INFO-ERROR", "REQUESTING TERMINAL BANK ID", e, true);
            nibssMerchantInfoRequestError = NibssMerchantInfoRequestError.TERMINAL_NOT_AUTHENTIC;
        } catch (MerchantInfoRequestException e) {
            LogMe.gtmException("ERROR-914-UNABLE-TO-GET-MECHANT-INFO-ERROR", "REQUESTING TERMINAL BANK ID", e, true);
            nibssMerchantInfoRequestError = NibssMerchantInfoRequestError.GENERAL_ERROR;
        }//end of catch block
        return nibssMerchantInfoRequestError;
    }

    @Override
    protected void onPostExecute(NibssMerchantInfoRequestError error) {
        // Dismissed first, before either callback runs, on every outcome.
        materialDialog.dismiss();
        if (error == null) {
            nibssMerchantInfoRequestCallbacks.onReceived();
        } else {
            nibssMerchantInfoRequestCallbacks.onError(error);
        }//end of else block
    }
}
