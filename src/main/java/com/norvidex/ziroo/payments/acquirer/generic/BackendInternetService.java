/*
 * Sends payment transactions to the backend over HTTP and parses the JSON reply into a
 * TransactionResponse. The three public entry points serialize their input with JsonDataConverter
 * into a TransactionRequest. Agent requests add the NIBSS acquirer ordinal, payment method and
 * payment type, and are sent with the AGENCY environment; retail requests use RETAIL.
 * sendTransactionRequest picks the matching API call, records the round-trip time in preferences,
 * buffers the body and decodes it with Gson. Each failure is logged and returned as null, so
 * callers must treat null as no response.
 */
package com.norvidex.ziroo.payments.acquirer.generic;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.android.model.AcquirerType;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.model.Merchant;
import com.norvidex.ziroo.payments.acquirer.JsonDataConverter;
import com.norvidex.ziroo.payments.acquirer.PaymentEnvironmentType;
import com.norvidex.ziroo.payments.acquirer.generic.requests.AgentPaymentDetails;
import com.norvidex.ziroo.payments.acquirer.generic.requests.TransactionRequest;
import com.norvidex.ziroo.payments.acquirer.generic.responses.TransactionResponse;
import com.norvidex.ziroo.payments.terminal.OnlineAuthMessage;
import com.norvidex.ziroo.payments.terminal.TransactionType;
import com.norvidex.ziroo.provider.purchase.BankAccountType;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

import org.apache.commons.io.IOUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class BackendInternetService {
    private static final String TAG = BackendInternetService.class.getSimpleName();

    /**
     * Builds an agent request from non-card payment details; the result is null when sending,
     * reading or parsing fails.
     */
    public static TransactionResponse sendAgentTransactionRequest(AgentPaymentDetails paymentDetails, Integer paymentType, Integer paymentMethod) {
        String stringData = JsonDataConverter.convert(paymentDetails);
        // The constructor receives paymentMethod before paymentType, the reverse of this method's
        // own parameter order.
        TransactionRequest data = new TransactionRequest(stringData, AcquirerType.NIBSS.ordinal(), paymentMethod, paymentType);
        return sendTransactionRequest(PaymentEnvironmentType.AGENCY, data);
    }

    public static TransactionResponse sendAgentCardTransactionRequest(OnlineAuthMessage authData, TransactionType transactionType, BankAccountType bankAccountType, int terminalInfoType, Integer paymentType, Integer paymentMethod) {
        String stringData = JsonDataConverter.convert(authData, transactionType, bankAccountType, terminalInfoType);
        TransactionRequest request = new TransactionRequest(stringData, AcquirerType.NIBSS.ordinal(), paymentMethod, paymentType);
        return sendTransactionRequest(PaymentEnvironmentType.AGENCY, request);
    }

    public static TransactionResponse sendRetailCardTransactionRequest(OnlineAuthMessage authData, TransactionType transactionType, BankAccountType bankAccountType, int terminalInfoType) {
        String stringData = JsonDataConverter.convert(authData, transactionType, bankAccountType, terminalInfoType);
        // Retail requests use the single-argument constructor, so no acquirer, method or type is
        // passed here.
        TransactionRequest data = new TransactionRequest(stringData);
        return sendTransactionRequest(PaymentEnvironmentType.RETAIL, data);
    }

    private static TransactionResponse sendTransactionRequest(PaymentEnvironmentType paymentEnvironmentType, TransactionRequest request) {
        Response response;
        Merchant merchant = DBHelper.getMerchantInfo();
        String accessToken = merchant.getAccessToken();
        String deviceCode = Utils.getDeviceCodeWithEmail(merchant.getEmail());
        // The start time is taken just before the try block, so the recorded time covers little
        // more than the network exchange.
        long requestTimeStamp = System.currentTimeMillis();

        try {
            LogMe.logIntoLogFile(TAG, "Sending transactional request over Internet");

            switch (paymentEnvironmentType) {
                case AGENCY: {
                    response = App.paymentsApi.agentTransaction(deviceCode, accessToken, request);
                    break;
                }
                case RETAIL: {
                    response = App.paymentsApi.transaction(deviceCode, accessToken, request);
                    break;
                }
                default: {
                    // Only AGENCY and RETAIL are handled. Any other value throws an exception that
                    // is not caught below, though the finally block still records a time.
                    throw new RuntimeException("Not supported payment environment");
                }
            }
        } catch (RetrofitError e) {
            LogMe.logIntoLogFile(TAG, "Transactional request over Internet failed: " + e.getMessage());
            return null;
        } finally {
            // This runs on success, on a RetrofitError and on the default-branch exception alike,
            // storing the elapsed milliseconds as an int. For example, a call started at 10000 ms
            // and ending at 12500 ms stores 2500.
            PreferencesStorage.setCurrentTransactionCommunicationTime((int) (System.currentTimeMillis() - requestTimeStamp));
        }

        byte[] body;
        try {
            // The body is copied into a byte array first, so read errors and parse errors are
            // logged separately.
            body = IOUtils.toByteArray(response.getBody().in());
        } catch (Exception e) {
            LogMe.e(TAG, e.getMessage());
            LogMe.logIntoLogFile(TAG, "Can't read Internet transactional response " + e.getMessage());
            LogMe.gtmException("ERROR-800-UNABLE-TO-PARSE-DATA", "READING TRANSACTION RESPONSE FROM BACKEND", e, false);
            return null;
        }

        InputStreamReader r;
        try {
            LogMe.logIntoLogFile(TAG, "Parsing Internet transactional response JSON");
            r = new InputStreamReader(new ByteArrayInputStream(body));
            // Gson returns null for an empty body, which callers see the same way as a failure.
            return new Gson().fromJson(r, TransactionResponse.class);
        } catch (JsonIOException | JsonSyntaxException e) {
            LogMe.e(TAG, e.getMessage());
            LogMe.gtmException("ERROR-800-UNABLE-TO-PARSE-DATA", "READING TRANSACTION RESPONSE FROM BACKEND", e, false);
            LogMe.logIntoLogFile(TAG, "Parsing Internet transactional response JSON failed");
            return null;
        }
    }
}
