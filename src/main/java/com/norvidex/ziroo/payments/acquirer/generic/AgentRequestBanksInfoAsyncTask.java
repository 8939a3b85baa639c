/*
 * Fetches the agent's list of bank records on a background thread and reports it through
 * AgentBankInfoCallbacks. doInBackground calls sendInfoRequest, which reads the stored merchant's
 * access token and email-derived device code. sendBankInfoRequest then makes the Retrofit call,
 * reads the body into a string and parses it with Gson as a JSON array. Every failure along that
 * path becomes a null result, and onPostExecute turns null into onFailure and anything else into
 * onSuccess.
 */
package com.norvidex.ziroo.payments.acquirer.generic;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.model.Merchant;
import com.norvidex.ziroo.payments.acquirer.generic.requests.AgentBankInfoCallbacks;
import com.norvidex.ziroo.payments.acquirer.generic.requests.AgentBankInfoResponse;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.Utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * This class extends Asynctask which sends the merchant's device code and access token to the server, which returns with a list of
 * AgentBankInfoResponse.
 * 
 */
public class AgentRequestBanksInfoAsyncTask extends AsyncTask<String, Integer, ArrayList<AgentBankInfoResponse>> {

    /**
     * Must be non-null, since onPostExecute calls it without a check on the main thread.
     */
    private AgentBankInfoCallbacks agentBankInfoCallbacks;
    private static String TAG = AgentRequestBanksInfoAsyncTask.class.getSimpleName();

    public AgentRequestBanksInfoAsyncTask(AgentBankInfoCallbacks agentBankInfoCallbacks) {
        this.agentBankInfoCallbacks = agentBankInfoCallbacks;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ArrayList<AgentBankInfoResponse> doInBackground(String... arg0) {
        return sendInfoRequest();
    }

    @Override
    protected void onPostExecute(ArrayList<AgentBankInfoResponse> bankInfoResponse) {
        super.onPostExecute(bankInfoResponse);

        // A body of [] still yields a non-null, empty list and so reaches onSuccess. Only errors,
        // an empty body (Gson returns null for empty input) or a non-200 status reach onFailure.
        if (bankInfoResponse != null) {
            agentBankInfoCallbacks.onSuccess(bankInfoResponse);
        } else {
            agentBankInfoCallbacks.onFailure();
        }
    }

    /**
     * Builds bank info request and then send via sendBankInfoRequest(String, String)
     * 
     * @return This returns null if a error occurs
     */
    private ArrayList<AgentBankInfoResponse> sendInfoRequest() {

        // This broad catch also covers failures outside the Retrofit call, such as a
        // NullPointerException or a JsonParseException thrown by Gson in sendBankInfoRequest,
        // which has no parse catch of its own; all of them become null.
        try {

            Merchant merchantInfo = DBHelper.getMerchantInfo();
            String accessToken = merchantInfo.getAccessToken();
            String deviceCode = Utils.getDeviceCodeWithEmail(merchantInfo.getEmail());

            return sendBankInfoRequest(deviceCode, accessToken);
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Requests (sends soo), through retrofit service, agent bank information
     * 
     * @param deviceId
     * @param accessToken
     * @return This returns null if a error occurs
     */
    private ArrayList<AgentBankInfoResponse> sendBankInfoRequest(String deviceId, String accessToken) {

        try {
            LogMe.logIntoLogFile(TAG, "Sending agent banks info request");

            Response response = App.agentInfo.agentBanksInfo(deviceId, accessToken);

            // Only status 200 counts as success; any other status that returns here instead of
            // raising RetrofitError is logged and gives null.
            if (response.getStatus() == 200) {

                byte[] responseBytes;
                try {
                    responseBytes = IOUtils.toByteArray(response.getBody().in());
                } catch (Exception e) {
                    LogMe.logIntoLogFile(TAG, "Customer bank account info request failed: " + e.getMessage());
                    return null;
                }

                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(responseBytes);
                InputStreamReader inputStreamReader = new InputStreamReader(byteArrayInputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                StringBuffer stringBuffer = new StringBuffer();

                try {
                    String line;
                    // readLine strips line breaks, so a JSON body spread over several lines is
                    // joined into one string; Gson still parses it because newlines may only
                    // appear as whitespace between JSON tokens.
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuffer.append(line);
                    }
                } catch (Exception e) {
                    // A read error is only logged; parsing goes on with whatever text was appended
                    // so far.
                    LogMe.logIntoLogFile(TAG, "Response to string failed: " + e.getMessage());

                }

                LogMe.logIntoLogFile(TAG, "Bank info response: " + stringBuffer.toString());

                // An anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // AgentBankInfoResponse objects rather than generic maps.
                Type type = new TypeToken<ArrayList<AgentBankInfoResponse>>(){}.getType();
                ArrayList<AgentBankInfoResponse> list = new Gson().fromJson(stringBuffer.toString(), type);

                return list;

            } else {
                LogMe.logIntoLogFile(TAG, "Bank info request failed status: " + response.getStatus());

                return null;
            }

        } catch (RetrofitError error) {

            LogMe.logIntoLogFile(TAG, "Bank info request failed: " + error.getMessage());

            return null;
        }
    }
}
