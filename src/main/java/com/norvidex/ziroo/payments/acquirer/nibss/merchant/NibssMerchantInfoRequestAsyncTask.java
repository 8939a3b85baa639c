/*
 * Wraps a merchant-info request in an AsyncTask and reports the outcome on the UI thread. A null
 * NibssMerchantInfoRequestError means success and goes to onReceived, and any other value goes to
 * onError. The terminal device info and verification code are taken at construction.
 */
package com.norvidex.ziroo.payments.acquirer.nibss.merchant;

import android.app.Activity;
import android.os.AsyncTask;

import com.norvidex.ziroo.payments.terminal.core.info.TerminalDeviceInfo;

public class NibssMerchantInfoRequestAsyncTask extends AsyncTask<String, Integer, NibssMerchantInfoRequestError> {

    String TAG = NibssMerchantInfoRequestAsyncTask.class.getSimpleName();

    private TerminalDeviceInfo terminalDeviceInfo;
    private String verificationCode;
    private Activity activity;
    private final NibssMerchantInfoRequestCallbacks nibssMerchantInfoRequestCallbacks;

    public NibssMerchantInfoRequestAsyncTask(Activity activity, TerminalDeviceInfo terminalDeviceInfo, String verificationCode, NibssMerchantInfoRequestCallbacks nibssMerchantInfoRequestCallbacks) {
        this.activity = activity;
        this.nibssMerchantInfoRequestCallbacks = nibssMerchantInfoRequestCallbacks;
        this.terminalDeviceInfo = terminalDeviceInfo;
        this.verificationCode = verificationCode;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected NibssMerchantInfoRequestError doInBackground(String... params) {

        // No step here sets an error, so onPostExecute reads the returned null as success.
        NibssMerchantInfoRequestError nibssMerchantInfoRequestError = null;

        return nibssMerchantInfoRequestError;

    }//end of doInBackground

    @Override
    protected void onPostExecute(NibssMerchantInfoRequestError error) {
        super.onPostExecute(error);
        // onReceived gets no data; on failure the error kind is the only detail passed on.
        if(error == null){
            nibssMerchantInfoRequestCallbacks.onReceived();
        }else{
            nibssMerchantInfoRequestCallbacks.onError(error);
        }//end of else block
    }//end of onPostExecute

}//end of NibssMerchantInfoRequestAsyncTask class
