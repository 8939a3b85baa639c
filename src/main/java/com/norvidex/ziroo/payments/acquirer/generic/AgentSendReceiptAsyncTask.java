/*
 * Sends a purchase receipt to a destination by the chosen delivery type on a background thread and
 * reports the outcome through a callback. The constructor stores the receipt details, and
 * doInBackground ignores its arguments and calls sendReceiptRequest. That method posts a
 * ReceiptRequest with the merchant's device code and access token. onPostExecute then calls
 * onSuccess for true and onFailure for false.
 */
package com.norvidex.ziroo.payments.acquirer.generic;

import android.os.AsyncTask;

import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.model.Merchant;
import com.norvidex.ziroo.payments.acquirer.generic.requests.ReceiptRequest;
import com.norvidex.ziroo.provider.receiptmessage.ReceiptDeliveryType;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.Utils;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AgentSendReceiptAsyncTask extends AsyncTask<String, Integer, Boolean> {
    private static String TAG = AgentSendReceiptAsyncTask.class.getSimpleName();

    /**
     * Notified once per run, from the main thread.
     */
    private AgentReceiptSendCallbacks agentReceiptSendCallbacks;
    private ReceiptDeliveryType receiptDeliveryType;
    private String destination;
    private String purchaseGuid;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public AgentSendReceiptAsyncTask(ReceiptDeliveryType receiptDeliveryType, String destination,
                                     String purchaseGuid, AgentReceiptSendCallbacks agentReceiptSendCallbacks) {
        this.receiptDeliveryType = receiptDeliveryType;
        this.destination = destination;
        this.purchaseGuid = purchaseGuid;
        this.agentReceiptSendCallbacks = agentReceiptSendCallbacks;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return sendReceiptRequest() ;
    }

    /**
     * Public and blocking, so it can also be called directly from a background thread. It returns
     * true only for HTTP status 200, and false for any other status or a RetrofitError.
     */
    public Boolean sendReceiptRequest() {
        Merchant merchant = DBHelper.getMerchantInfo();
        String accessToken = merchant.getAccessToken();
        String deviceCode = Utils.getDeviceCodeWithEmail(merchant.getEmail());
        ReceiptRequest receiptRequest = new ReceiptRequest(receiptDeliveryType, destination, purchaseGuid);
        try {
            LogMe.logIntoLogFile(TAG, "Sending receipt request");
            Response response = App.paymentsApi.agentReceipt(deviceCode, accessToken, receiptRequest);
            if (response.getStatus() != 200) {
                return false;
            }
        } catch (RetrofitError e) {
            LogMe.logIntoLogFile(TAG, "Receipt sending failed: " + e.getMessage());
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // sendReceiptRequest returns only true or false and never null, so unboxing the result
        // here does not throw.
        if (result){
            agentReceiptSendCallbacks.onSuccess();
        } else {
            agentReceiptSendCallbacks.onFailure();
        }
    }
}
