/*
 * Downloads the CAPK configuration through the terminal API and stores both the body and its
 * LAST-MODIFIED stamp in preferences, once per terminal type. request always sends stamp 0, while
 * update sends the stored stamp so the backend can answer 304 when nothing changed. Each call
 * reads the merchant's token and email from the database and turns the email into a device id; for
 * A75 terminals it first passes merchant details to the SDK's EMV layer. Transport, read and parse
 * failures, and any status other than 200 or 304, surface as CapksRequestException.
 */
package com.norvidex.ziroo.payments.terminal.core.config.emv.backend;

import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.android.model.AcquirerType;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.model.Merchant;
import com.norvidex.ziroo.android.model.TerminalType;
import com.norvidex.ziroo.payments.terminal.core.config.emv.template.CapksRequestException;
import com.norvidex.ziroo.payments.terminal.core.config.emv.template.CapksUpdatesRequest;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.Utils;
import com.renvovo.a70sdk.trans.EmvCommon;

import java.io.UnsupportedEncodingException;

import org.apache.commons.io.IOUtils;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

public class CapksService {

    static String TAG = "CapksService";

    /**
     * Stamp 0 asks the backend for the full configuration; the true/false result is dropped.
     */
    public static void request(TerminalType type, String appName) throws CapksRequestException {
        update(type, appName, /*last-modified*/0);
    }

    /**
     * Returns true when a new configuration was stored (200) and false when the backend answered
     * 304 for the stored stamp.
     */
    public static boolean update(TerminalType type, String appName) throws CapksRequestException {
        int lastModified = PreferencesStorage.getCapksConfigLastModified(type);

        return update(type, appName, lastModified);
    }

    private static boolean update(TerminalType terminalType, String appName, int terminalLastModified) throws CapksRequestException {
        Merchant merchant = DBHelper.getMerchantInfo();
        String accessToken = merchant.getAccessToken();
        String deviceId = Utils.getDeviceCodeWithEmail(merchant.getEmail());
        AcquirerType acquirerType = AcquirerType.getCurrent();

        Response res;

        // The SDK receives the merchant name, registration number, app name and acquirer before
        // the request is sent, whatever the outcome of the request.
        if (terminalType == TerminalType.A75) {
            EmvCommon.setMerchant(merchant.getName(), merchant.getRegistrationNumber(), appName, acquirerType.name());
        }

        try {
            CapksUpdatesRequest capksUpdateRequest = new CapksUpdatesRequest(terminalLastModified, acquirerType, terminalType, appName);

            res = App.terminalApi.capksUpdates(deviceId, accessToken, capksUpdateRequest);
        } catch (RetrofitError e) {
            // Retrofit throws on non-2xx statuses such as 304, so an error that still carries an
            // HTTP response is kept for the status switch below; only an error with no response
            // stops here.
            if ((res = e.getResponse()) == null) {
                throw new CapksRequestException("CAPKS configurations response error: " + e.getKind());
            }
        }

        // Read response body from stream
        byte[] body;
        try {
            // A 304 with no body gives an empty array; in any other case a missing body throws
            // while being read and is rethrown as CapksRequestException.
            body = (res.getBody() == null && res.getStatus() == 304) ? new byte[0] : IOUtils.toByteArray(res.getBody().in());
        } catch (Exception e) {
            throw new CapksRequestException("Can't read CAPKS configurations response from the backend", e);
        }

        switch (res.getStatus()) {
            case 200:
                try {
                    PreferencesStorage.setTerminalCapksConfig(terminalType, new String(body, "UTF-8"));
                    // The body is saved before the header is parsed, so a non-integer stamp throws
                    // only after the new configuration is already stored; a missing header throws
                    // CapksRequestException straight from getHeader.
                    PreferencesStorage.setCapksConfigLastModified(terminalType, Integer.parseInt(getHeader(res, "LAST-MODIFIED")));
                } catch (UnsupportedEncodingException | NumberFormatException e) {
                    throw new CapksRequestException("Can't parse successful CAPKS configurations response", e);
                }
                return true;

            case 304:
                LogMe.d(TAG, "CAPKS configurations were not modified since: " + terminalLastModified);
                return false;

            default:
                throw new CapksRequestException("CAPKS configurations response error HTTP status: " + res.getStatus());
        }
    }

    /**
     * Compares names case-insensitively and returns the first match; if none matches it throws,
     * and the message names last-modified whatever name was asked for.
     */
    private static String getHeader(Response response, String name) throws CapksRequestException {
        for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase(name)) {
                return header.getValue();
            }
        }

        throw new CapksRequestException("Can't find last-modified header in the CAPKS configurations response from the backend");
    }

}
