/*
 * Runs one of two agent lookups on a background thread and reports the parsed AgentInfoResponse
 * through AgentInfoCallbacks. The constructor used decides the mode. The bank-id constructor sets
 * bankAccountInfo, and sendInfoRequest sends a bank account lookup whenever that field is
 * non-null; otherwise it sends a customer lookup built from customerId, paymentItemId and
 * billerId. Both paths read the stored merchant's access token and email-derived device code, call
 * the Retrofit service, require status 200 and parse the body with Gson. Each handled error
 * returns null, so onPostExecute calls onFailure.
 */
package com.norvidex.ziroo.payments.acquirer.generic;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.model.Merchant;
import com.norvidex.ziroo.payments.acquirer.generic.requests.AgentBankAccountInfoRequest;
import com.norvidex.ziroo.payments.acquirer.generic.requests.AgentCustomerInfoRequest;
import com.norvidex.ziroo.payments.acquirer.generic.requests.AgentInfoResponse;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.Utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

import org.apache.commons.io.IOUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * This class extends Asynctask which can do two types of request. One for customer info(AgentCustomerInfoRequest) and another for bank
 * account info(AgentBankAccountInfoRequest). This depends on whether customerId, paymentItemId and billerId are passed in or bankId and
 * account info. It returns with AgentInfoResponse, or null if the request fails.
 * 
 */
public class AgentRequestInfoAsyncTask extends AsyncTask<String, Integer, AgentInfoResponse> {

    /**
     * Must be non-null: onPostExecute calls it without a check on the main thread.
     */
    private AgentInfoCallbacks agentInfoCallbacks;

    /**
     * Customer-mode fields, set only by the four-argument constructor; in bank mode they keep
     * their defaults of null and 0.
     */
    private String customerId;
    private int paymentItemId;
    private int billerId;

    /**
     * Bank-mode fields; bankAccountInfo also acts as the mode switch read by sendInfoRequest.
     */
    private int bankId;
    private String bankAccountInfo;

    private static String TAG = AgentRequestInfoAsyncTask.class.getSimpleName();

    /**
     * A null accountId does not select bank mode. For example, (3, null, callbacks) leaves
     * bankAccountInfo null, so a customer request is sent with customerId null and both ids 0.
     */
    public AgentRequestInfoAsyncTask(int bankID, String accountId, AgentInfoCallbacks agentInfoCallbacks) {
        this.bankId = bankID;
        this.bankAccountInfo = accountId;
        this.agentInfoCallbacks = agentInfoCallbacks;
    }

    /**
     * Leaves bankId 0 and bankAccountInfo null, which sendInfoRequest reads as customer mode.
     */
    public AgentRequestInfoAsyncTask(String customerId, int paymentItemId, int billerId,
                                     AgentInfoCallbacks agentInfoCallbacks) {

        this.customerId = customerId;
        this.paymentItemId = paymentItemId;
        this.billerId = billerId;
        this.agentInfoCallbacks = agentInfoCallbacks;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected AgentInfoResponse doInBackground(String... arg0) {

        return sendInfoRequest();
    }

    @Override
    protected void onPostExecute(AgentInfoResponse agentInfoResponse) {

        super.onPostExecute(agentInfoResponse);

        if (agentInfoResponse != null) {
            agentInfoCallbacks.onSuccess(agentInfoResponse);
        } else {
            agentInfoCallbacks.onFailure();
        }
    }

    private AgentInfoResponse sendInfoRequest() {

        Merchant merchantInfo = DBHelper.getMerchantInfo();
        String accessToken = merchantInfo.getAccessToken();
        String deviceCode = Utils.getDeviceCodeWithEmail(merchantInfo.getEmail());

        // The choice rests only on bankAccountInfo; customerId is never checked, so a null
        // customerId still yields a customer request.
        if(bankAccountInfo != null)
            return sendBankAccountInfoRequest(deviceCode, accessToken);
        else
            return sendCustomerInfoRequest(deviceCode, accessToken);
    }

    /**
     * Deals with AgentBankAccountInfoRequest
     * 
     * @param deviceId
     * @param accessToken
     * @return This returns null if a error occurs
     */
    private AgentInfoResponse sendBankAccountInfoRequest(String deviceId, String accessToken) {

        AgentBankAccountInfoRequest bankInfoRequest = new AgentBankAccountInfoRequest(bankId, bankAccountInfo);

        try {
            LogMe.logIntoLogFile(TAG, "Sending agent bank account info request");

            Response response = App.agentInfo.agentBankAccountInfo(deviceId, accessToken, bankInfoRequest);

            // Only status 200 counts as success; any other status returned here is logged and
            // gives null.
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
                    // readLine drops line breaks, joining a multi-line JSON body into one string;
                    // Gson still parses it because newlines are only whitespace between JSON
                    // tokens.
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuffer.append(line);
                    }
                } catch (Exception e) {
                    // A read error is only logged; parsing goes on with the text read so far,
                    // which may then fail in the JsonParseException catch below.
                    LogMe.logIntoLogFile(TAG, "Response to string failed: " + e.getMessage());

                }

                // Only the body length is logged on this path, not its content.
                LogMe.logIntoLogFile(TAG, "Customer bank account info request response received, length: " + stringBuffer.length());

                AgentInfoResponse infoResponse;
                try {
                    // Gson returns null for an empty body; that null passes through unchanged and
                    // ends in onFailure.
                    infoResponse = new Gson().fromJson(stringBuffer.toString(), AgentInfoResponse.class);
                } catch (JsonParseException e) {
                    LogMe.logIntoLogFile(TAG, "Customer bank account info response parse failed: " + e.getMessage());
                    return null;
                }
                return infoResponse;

            } else {
                LogMe.logIntoLogFile(TAG, "Customer bank account info request failed status: " + response.getStatus());
                return null;
            }

        } catch (RetrofitError error) {

            LogMe.logIntoLogFile(TAG, "Customer bank account info request failed: " + error.getMessage());

            return null;
        }
    }

    /**
     * Deals with AgentCustomerInfoRequest
     * 
     * @param deviceId
     * @param accessToken
     * @return This returns null if a error occurs
     */
    private AgentInfoResponse sendCustomerInfoRequest(String deviceId, String accessToken) {

        AgentCustomerInfoRequest infoRequest = new AgentCustomerInfoRequest(customerId, paymentItemId, billerId);

        try {

            LogMe.logIntoLogFile(TAG, "Sending agent customer info request");

            Response response = App.agentInfo.agentCustomerInfo(deviceId, accessToken, infoRequest);

            if (response.getStatus() == 200) {


                byte[] responseBytes;
                try {
                    responseBytes = IOUtils.toByteArray(response.getBody().in());
                } catch (Exception e) {
                    LogMe.logIntoLogFile(TAG, "Customer customer info request failed: " + e.getMessage());
                    return null;
                }

                // Unlike the bank account path, this one streams the bytes straight into Gson
                // without joining lines or logging the body; the reader uses the platform default
                // charset.
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(responseBytes);
                InputStreamReader inputStreamReader = new InputStreamReader(byteArrayInputStream);

                AgentInfoResponse infoResponse;
                try {
                    // JsonParseException covers malformed or mistyped JSON; an empty body yields
                    // null from Gson, which onPostExecute also reports as a failure.
                    infoResponse = new Gson().fromJson(inputStreamReader, AgentInfoResponse.class);
                } catch (JsonParseException e) {
                    LogMe.logIntoLogFile(TAG, "Customer customer info response parse failed: " + e.getMessage());
                    return null;
                }
                return infoResponse;

            } else {

                LogMe.logIntoLogFile(TAG, "Customer customer info request failed status: " + response.getStatus());
                return null;
            }

        } catch (RetrofitError error) {

            LogMe.logIntoLogFile(TAG, "Customer customer info request failed: " + error.getMessage());

            return null;
        }
    }
}
