/*
 * Fetches the agent's virtual accounts on a background thread and passes the list to
 * AgentVirtualAccountCallbacks. sendVirtualAccountRequest reads the stored merchant's access token
 * and email-derived device code, then calls the Retrofit service and requires status 200. It
 * buffers the body, joins it into one string, logs it and parses it with Gson as a JSON array.
 * Handled failures return null, and onPostExecute maps null to onFailure and any list, even an
 * empty one, to onSuccess.
 */
package com.norvidex.ziroo.payments.acquirer.generic;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.model.Merchant;
import com.norvidex.ziroo.android.model.VirtualAccount;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.Utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Extends Asynctask and returns a list of virtual accounts ArrayList<VirtualAccount> to callback agentVirtualAccountCallbacks.
 * 
 */
public class AgentRequestVirtualAccountAsyncTask extends AsyncTask<String, Integer, ArrayList<VirtualAccount>> {

    /**
     * Must be non-null, since onPostExecute calls it without a check on the main thread.
     */
    private AgentVirtualAccountCallbacks agentVirtualAccountCallbacks;

    private static String TAG = AgentRequestVirtualAccountAsyncTask.class.getSimpleName();

    public AgentRequestVirtualAccountAsyncTask(AgentVirtualAccountCallbacks agentVirtualAccountCallbacks) {
        this.agentVirtualAccountCallbacks = agentVirtualAccountCallbacks;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ArrayList<VirtualAccount> doInBackground(String... arg0) {
        return sendVirtualAccountRequest();
    }

    @Override
    protected void onPostExecute(ArrayList<VirtualAccount> virtualAccounts) {
        super.onPostExecute(virtualAccounts);

        if (virtualAccounts != null) {
            agentVirtualAccountCallbacks.onSuccess(virtualAccounts);
        } else {
            agentVirtualAccountCallbacks.onFailure();
        }
    }

    private ArrayList<VirtualAccount> sendVirtualAccountRequest() {

        // The token and device code come from the locally stored merchant record and are sent with
        // each request.
        Merchant merchantInfo = DBHelper.getMerchantInfo();
        String accessToken = merchantInfo.getAccessToken();
        String deviceCode = Utils.getDeviceCodeWithEmail(merchantInfo.getEmail());

        try {

            LogMe.logIntoLogFile(TAG, "Sending agent virtual account info request");

            Response response = App.agentInfo.agentVirtualAccountsInfo(deviceCode, accessToken);

            // Any status other than 200 that returns normally is logged and gives null, so
            // onFailure runs.
            if (response.getStatus() == 200) {


                byte[] responseBytes;
                try {
                    responseBytes = IOUtils.toByteArray(response.getBody().in());
                } catch (Exception e) {
                    LogMe.logIntoLogFile(TAG, "virtual account info request failed: " + e.getMessage());
                    return null;
                }

                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(responseBytes);
                InputStreamReader inputStreamReader = new InputStreamReader(byteArrayInputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                StringBuffer stringBuffer = new StringBuffer();

                try {
                    String line;
                    // readLine strips line breaks, joining a multi-line JSON body into a single
                    // string that Gson can still parse.
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuffer.append(line);
                    }
                } catch (Exception e) {
                    // Read errors are only logged; the partial text still goes to Gson below.
                    LogMe.logIntoLogFile(TAG, "Response to string failed: " + e.getMessage());

                }

                String inputString = stringBuffer.toString();

                LogMe.logIntoLogFile(TAG, "virtual account info request response: " + inputString);

                // The TypeToken keeps the element type for Gson, and Gson builds an ArrayList for
                // a List target, which the ArrayList variable below relies on.
                Type type = new TypeToken<List<VirtualAccount>>(){}.getType();
                ArrayList<VirtualAccount> list;
                try {
                    // A body such as [] gives an empty list that still reaches onSuccess; an empty
                    // body gives null from Gson and so leads to onFailure.
                    list = new Gson().fromJson(inputString, type);
                } catch (JsonParseException e) {
                    LogMe.logIntoLogFile(TAG, "virtual account info response parse failed: " + e.getMessage());
                    return null;
                }

                return list;

            } else {

                LogMe.logIntoLogFile(TAG, "virtual account info request failed status: " + response.getStatus());
                return null;
            }

        } catch (RetrofitError error) {

            LogMe.logIntoLogFile(TAG, "virtual account info request failed: " + error.getMessage());

            return null;
        }
    }
}
