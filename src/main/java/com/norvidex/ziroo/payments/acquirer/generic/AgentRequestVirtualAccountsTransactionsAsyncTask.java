/*
 * Fetches the transactions of a virtual account for a given code on a background thread and hands
 * the result to a callback on the main thread. doInBackground passes the first execute() argument
 * to sendVirtualAccountRequest. That method calls the payment status API with the stored
 * merchant's device code and access token, reads the body into a string and parses it with Gson as
 * a JSON list. Every failure path yields null, and onPostExecute turns null into onFailure and a
 * list into onSuccess.
 */
package com.norvidex.ziroo.payments.acquirer.generic;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.model.Merchant;
import com.norvidex.ziroo.android.model.VirtualAccountTransactions;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.Utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AgentRequestVirtualAccountsTransactionsAsyncTask extends AsyncTask<String, Integer, ArrayList<VirtualAccountTransactions>> {

    private static String TAG = AgentRequestVirtualAccountsTransactionsAsyncTask.class.getSimpleName();

    /**
     * Gets exactly one call per run, either onSuccess or onFailure, from onPostExecute.
     */
    private AgentVirtualAccountTransactionsCallbacks agentVirtualAccountTransactionsCallbacks;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public AgentRequestVirtualAccountsTransactionsAsyncTask(AgentVirtualAccountTransactionsCallbacks agentVirtualAccountTransactionsCallbacks) {
        this.agentVirtualAccountTransactionsCallbacks = agentVirtualAccountTransactionsCallbacks;
    }

    @Override
    protected ArrayList<VirtualAccountTransactions> doInBackground(String... params) {
        // Only the first argument is read, so the caller must supply the code there; any extra
        // arguments are ignored.
        return sendVirtualAccountRequest(params[0]) ;
    }

    @Override
    protected void onPostExecute(ArrayList<VirtualAccountTransactions> virtualAccounts) {
        super.onPostExecute(virtualAccounts);
        // Null covers a non-200 status, a body read failure, a RetrofitError, a JSON parse error
        // and an empty body, which Gson parses to null.
        if (virtualAccounts != null){
            agentVirtualAccountTransactionsCallbacks.onSuccess(virtualAccounts);
        } else {
            agentVirtualAccountTransactionsCallbacks.onFailure();
        }
    }

    private ArrayList<VirtualAccountTransactions> sendVirtualAccountRequest(String code) {
        Merchant merchant = DBHelper.getMerchantInfo();
        String accessToken = merchant.getAccessToken();
        String deviceCode = Utils.getDeviceCodeWithEmail(merchant.getEmail());

        try {
            LogMe.logIntoLogFile(TAG, "Sending agent virtual account transactions request");
            Response response = App.paymentsStatusApi.agentVirtualTransactions(deviceCode, accessToken, code);
            // Any status other than exactly 200 counts as failure, including other 2xx codes.
            if (response.getStatus() != 200) {
                LogMe.logIntoLogFile(TAG, "virtual account transactions request failed status: " + response.getStatus());
                return null;
            }
            byte[] responseByteArray ;
            try {
                responseByteArray = IOUtils.toByteArray(response.getBody().in());
            } catch (Exception e) {
                LogMe.logIntoLogFile(TAG, "virtual account transactions request failed: " + e.getMessage());
                return null;
            }
            InputStream inputStream = new ByteArrayInputStream(responseByteArray);
            InputStreamReader in = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(in);
            String line;
            StringBuffer output = new StringBuffer();
            try {
                // readLine drops line breaks, so a multi-line body is joined into one line; JSON
                // ignores whitespace between tokens, so parsing is unaffected. If reading fails
                // partway, whatever was already appended is still logged and parsed.
                while ((line = reader.readLine()) != null) {
                    output.append(line);
                }
            } catch (Exception e) {
                LogMe.logIntoLogFile(TAG, "Response to string failed: " + e.getMessage());
            }
            LogMe.logIntoLogFile(TAG, "virtual account transactions request response: " + output.toString());
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // VirtualAccountTransactions objects rather than untyped maps.
            Type listType = new TypeToken<List<VirtualAccountTransactions>>(){}.getType();

            return new Gson().fromJson(output.toString(),listType);
        } catch (RetrofitError e) {
            LogMe.logIntoLogFile(TAG, "virtual account transactions request failed: " + e.getMessage());
            return null;
        } catch (JsonParseException e) {
            LogMe.logIntoLogFile(TAG, "virtual account transactions response parse failed: " + e.getMessage());
            return null;
        }
    }
}
