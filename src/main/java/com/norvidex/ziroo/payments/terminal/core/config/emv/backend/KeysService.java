/*
 * Downloads the PIN keys through the terminal API and stores them in preferences as JSON, together
 * with their LAST-MODIFIED stamp, once per terminal type. request always sends stamp 0, while
 * update sends the stored stamp so the backend can reply 304 when nothing changed. Unlike the
 * configuration services, it parses the body into KeysUpdateResponse and stores Gson's
 * re-serialized form of that object rather than the raw text. The request is authorised with the
 * merchant's token and a device id taken from the merchant's email.
 */
package com.norvidex.ziroo.payments.terminal.core.config.emv.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.model.Merchant;
import com.norvidex.ziroo.android.model.TerminalType;
import com.norvidex.ziroo.payments.terminal.core.config.emv.template.KeysRequestException;
import com.norvidex.ziroo.payments.terminal.core.config.emv.template.KeysUpdateRequest;
import com.norvidex.ziroo.payments.terminal.core.config.emv.template.KeysUpdateResponse;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

import org.apache.commons.io.IOUtils;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

public class KeysService {

    static String TAG = "KeysService";

    /**
     * Stamp 0 forces a full key download; the boolean result is discarded.
     */
    public static void request(TerminalType type, String terminalBankId) throws KeysRequestException {
        update(type, terminalBankId, /*last-modified*/0);
    }

    /**
     * True when keys were replaced after a 200, false after a 304 for the stored stamp.
     */
    public static boolean update(TerminalType type, String terminalBankId) throws KeysRequestException {
        int lastModified = PreferencesStorage.getPinKeysLastModified(type);

        return update(type, terminalBankId, lastModified);
    }

    private static boolean update(TerminalType type, String terminalBankId, int lastModified) throws KeysRequestException {
        Merchant merchant = DBHelper.getMerchantInfo();
        String accessToken = merchant.getAccessToken();
        String deviceId = Utils.getDeviceCodeWithEmail(merchant.getEmail());

        Response res;
        try {
            // The request carries only the stamp and the bank id; the terminal type is used only
            // to choose the preference slot.
            KeysUpdateRequest request = new KeysUpdateRequest(lastModified, terminalBankId);

            res = App.terminalApi.keysUpdates(deviceId, accessToken, request);
        } catch (RetrofitError e) {
            // An HTTP error response carried by the RetrofitError is kept for the status switch
            // below; an error with no response throws.
            if ((res = e.getResponse()) == null) {
                throw new KeysRequestException("Keys response error: " + e.getKind());
            }
        }

        // Read response body from stream
        byte[] body;
        try {
            // An empty array stands in for a bodyless 304; a missing body on any other status
            // throws and is wrapped as KeysRequestException.
            body = (res.getBody() == null && res.getStatus() == 304) ? new byte[0] : IOUtils.toByteArray(res.getBody().in());
        } catch (Exception e) {
            throw new KeysRequestException("Can't read keys response from the backend", e);
        }

        // Decodes the bytes with the platform default charset; the reader is used only in the 200
        // branch.
        InputStreamReader streamReader = new InputStreamReader(new ByteArrayInputStream(body));

        switch (res.getStatus()) {
            case 200:
                try {
                    // Only fields mapped by KeysUpdateResponse survive the parse and re-serialize
                    // round trip into preferences.
                    KeysUpdateResponse response =
                            new Gson().fromJson(streamReader, KeysUpdateResponse.class);

                    PreferencesStorage.setTerminalPinKeys(type, new GsonBuilder().create().toJson(response));
                    // Only a NumberFormatException from this stamp is wrapped below; the keys are
                    // saved before the stamp is parsed.
                    PreferencesStorage.setPinKeysLastModified(type, Integer.parseInt(getHeader(res, "LAST-MODIFIED")));
                } catch (NumberFormatException e) {
                    throw new KeysRequestException("Can't parse successful keys response", e);
                }
                return true;

            case 304:
                LogMe.d(TAG, "Keys were not modified since: " + lastModified);
                return false;

            default:
                throw new KeysRequestException("Keys response error HTTP status: " + res.getStatus());
        }
    }

    /**
     * Case-insensitive header lookup that returns the first match, or throws KeysRequestException
     * when the header is absent.
     */
    private static String getHeader(Response response, String name) throws KeysRequestException {
        for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase(name)) {
                return header.getValue();
            }
        }

        throw new KeysRequestException("Can't find last-modified header in the keys response from the backend");
    }

}
