/*
 * Fetches the terminal bank id for the NIBSS acquirer from the terminal API, stores it in
 * preferences and returns the parsed response. The stored merchant supplies the access token and
 * the email used to build the device code. The body is buffered, then parsed as a FailureMessage
 * on a non-200 status or as NibssTerminalBankIdResponse on 200. Every failure leaves as an
 * exception.
 */
package com.norvidex.ziroo.payments.acquirer.nibss.merchant;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.android.model.AcquirerType;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.model.Merchant;
import com.norvidex.ziroo.android.model.TerminalType;
import com.norvidex.ziroo.network.FailureMessage;
import com.norvidex.ziroo.payments.acquirer.core.merchant.TerminalBankIdRequest;
import com.norvidex.ziroo.payments.acquirer.core.merchant.TerminalBankIdRequestException;
import com.norvidex.ziroo.payments.acquirer.core.merchant.TerminalNotAuthenticException;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.commons.io.IOUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class NibssTerminalBankIdService {
    /**
     * Not-authentic terminals surface as TerminalNotAuthenticException; other failures are
     * TerminalBankIdRequestException with a readable message.
     */
    public static NibssTerminalBankIdResponse request(final TerminalType terminalType, final String serialNumber, final String verificationCode) throws TerminalBankIdRequestException {
        final Merchant merchant = DBHelper.getMerchantInfo();
        String accessToken = merchant.getAccessToken();
        String deviceCode = Utils.getDeviceCodeWithEmail(merchant.getEmail());
        retrofit.client.Response response;

        // The acquirer type is fixed to NIBSS; the other request values come from the caller.
        final TerminalBankIdRequest request = new TerminalBankIdRequest(AcquirerType.NIBSS, terminalType, serialNumber, verificationCode);
        try {
            response = App.terminalApi.terminalBankId(deviceCode, accessToken, request);
        } catch (RetrofitError e) {
            // Retrofit raises RetrofitError for HTTP error statuses as well as network failures;
            // taking its response keeps the error body for the status handling below, so only a
            // missing response ends here with the error kind.
            response = e.getResponse();
            if (response == null) {
                throw new TerminalBankIdRequestException("Terminal bank id response error: " + e.getKind());
            }//end of if response is null block
        }//end of catch block

        byte[] bytes;
        try {
            // The whole body is read into bytes so whichever branch applies below can parse it;
            // any exception while reading is wrapped.
            InputStream inputStream = response.getBody().in();
            bytes = IOUtils.toByteArray(inputStream);
        } catch (Exception e) {
            throw new TerminalBankIdRequestException("Can't read terminal bank id response", e);
        }//end of catch block

        final InputStreamReader responseStream = new InputStreamReader(new ByteArrayInputStream(bytes));

        //on a non-200 status, try to read the server's failure message to tell the error apart
        if (response.getStatus() != 200) {
            try {
                // Every path in this block throws, so the reader is read at most once and the
                // success parse below runs only on status 200.
                FailureMessage failureMessage = new Gson().fromJson(responseStream, FailureMessage.class);

                //error code 11 means the terminal is not authentic
                if (failureMessage.getErrorCode() != FailureMessage.TERMINAL_NOT_AUTHENTIC) {
                    throw new TerminalBankIdRequestException("Terminal bank id response error message: " + failureMessage.getServerMessage());
                } else {
                    //for scenario where terminal is not authenticated, throw special exception
                    throw new TerminalNotAuthenticException();
                }
            } catch (JsonIOException | JsonSyntaxException e) {
                // A body that is not a valid FailureMessage falls back to reporting the HTTP
                // status.
                throw new TerminalBankIdRequestException("Terminal bank id response error HTTP status: " + response.getStatus());
            }//end of catch block
        }//end of if response not ok block

        try {
            NibssTerminalBankIdResponse terminalBankIdResponse = new Gson().fromJson(responseStream, NibssTerminalBankIdResponse.class);
            // Stored before returning, so later code can read the id from preferences instead of
            // this return value.
            PreferencesStorage.setTerminalBankId(terminalBankIdResponse.terminalBankId);//store terminal bank id for future use
            return terminalBankIdResponse;
        } catch (JsonIOException | JsonSyntaxException e) {
            throw new TerminalBankIdRequestException("Can't parse successful terminal bank id response", e);
        }//end of catch block
    }
}
