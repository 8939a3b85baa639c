/*
 * Downloads the EMV configuration through the terminal API and stores both the body and its
 * LAST-MODIFIED stamp in preferences, once per terminal type. request always sends stamp 0 to
 * force a full download, while update sends the stored stamp so the backend can answer 304 when
 * nothing changed. The request carries the stamp, the current acquirer, the terminal type and the
 * terminal bank id, and is authorised with the merchant's token and a device id taken from the
 * merchant's email. Every failure surfaces as EmvRequestException.
 */
package com.norvidex.ziroo.payments.terminal.core.config.emv.backend;

import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.android.model.AcquirerType;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.model.Merchant;
import com.norvidex.ziroo.android.model.TerminalType;
import com.norvidex.ziroo.payments.terminal.core.config.emv.template.EmvRequestException;
import com.norvidex.ziroo.payments.terminal.core.config.emv.template.EmvUpdatesRequest;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.Utils;

import java.io.UnsupportedEncodingException;

import org.apache.commons.io.IOUtils;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

public class EmvService {

    static String TAG = "EmvService";

    /**
     * With stamp 0 the stored configuration is always replaced on a 200; the return value is
     * ignored.
     */
    public static void request(TerminalType type, String terminalBankId) throws EmvRequestException {
        update(type, terminalBankId, /*last-modified*/0);
    }

    /**
     * True means a new configuration was saved; false means a 304 for the stamp already in
     * preferences.
     */
    public static boolean update(TerminalType type, String terminalBankId) throws EmvRequestException {
        int lastModified = PreferencesStorage.getEmvConfigLastModified(type);

        return update(type, terminalBankId, lastModified);
    }

    private static boolean update(TerminalType type, String terminalBankId, int lastModified) throws EmvRequestException {
        Merchant merchant = DBHelper.getMerchantInfo();
        String accessToken = merchant.getAccessToken();
        String deviceId = Utils.getDeviceCodeWithEmail(merchant.getEmail());
        AcquirerType acquirerType = AcquirerType.getCurrent();

        Response res;
        try {
            EmvUpdatesRequest request = new EmvUpdatesRequest(lastModified, acquirerType, type, terminalBankId);

            res = App.terminalApi.emvUpdates(deviceId, accessToken, request);
        } catch (RetrofitError e) {
            // A RetrofitError with an HTTP response attached, such as a 304 or a 500, goes on to
            // the status switch; one with no response aborts here.
            if ((res = e.getResponse()) == null) {
                throw new EmvRequestException("EMV configurations response error: " + e.getKind());
            }
        }

        // Read response body from stream
        byte[] body;
        try {
            // Only a 304 may arrive without a body; in any other case a missing body throws here
            // and is wrapped as EmvRequestException.
            body = (res.getBody() == null && res.getStatus() == 304) ? new byte[0] : IOUtils.toByteArray(res.getBody().in());
        } catch (Exception e) {
            throw new EmvRequestException("Can't read EMV configurations response from the backend", e);
        }

        switch (res.getStatus()) {
            case 200:
                try {
                    PreferencesStorage.setTerminalEmvConfig(type, new String(body, "UTF-8"));
                    // For example, header "1500" stores stamp 1500, which the next update sends. A
                    // missing header throws from getHeader, and a non-integer one throws after the
                    // body has already been saved.
                    PreferencesStorage.setEmvConfigLastModified(type, Integer.parseInt(getHeader(res, "LAST-MODIFIED")));
                } catch (UnsupportedEncodingException | NumberFormatException e) {
                    throw new EmvRequestException("Can't parse successful EMV configurations response", e);
                }
                return true;

            case 304:
                LogMe.d(TAG, "EMV configurations were not modified since: " + lastModified);
                return false;

            default:
                throw new EmvRequestException("EMV configurations response error HTTP status: " + res.getStatus());
        }
    }

    /**
     * Case-insensitive match on the header name; the first match wins, and a missing header raises
     * EmvRequestException.
     */
    private static String getHeader(Response response, String name) throws EmvRequestException {
        for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase(name)) {
                return header.getValue();
            }
        }

        throw new EmvRequestException("Can't find last-modified header in the EMV configurations response from the backend");
    }

}
