/*
 * Runs remote key injection for a Miura terminal through the backend. request sends the terminal's
 * certificates and suggested IKSN for the chosen BDK type and turns the JSON reply into an
 * RkiResponse, while getLastTerminalSredBdk fetches the SRED BDK again. Both read the merchant
 * from DBHelper for the device code and token, and both store a received SRED BDK in
 * PreferencesStorage under the terminal serial number.
 */
package com.norvidex.ziroo.payments.terminal.miura.rki;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvidex.tlvtools.HexUtils;
import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.model.Merchant;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.Utils;
import com.torvevia.miura.controller.enums.RkiBdkType;
import com.torvevia.miura.core.RkiResponse;
import com.torvevia.miura.core.TerminalRkiFiles;
import com.torvevia.miura.core.TerminalStatus;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Remote key injection of the Miura PED through the backend, which holds the BDKs and the HSM.
 */
public class MiuraRkiService {
    private static final String TAG = MiuraRkiService.class.getSimpleName();
    /**
     * Every certificate part is sent as raw binary with this type.
     */
    private static final String MIME_TYPE = "application/octet-stream";

    /**
     * Returns null if the merchant lookup, the call or the JSON parse fails. The fields are read
     * after the try, so a reply lacking one of them throws instead of returning null.
     */
    public static RkiResponse request(TerminalStatus terminalStatus, TerminalRkiFiles terminalRkiFiles, RkiBdkType requestType) {
        Merchant merchant = DBHelper.getMerchantInfo();
        String serialNumber = terminalStatus.getInterfaceDeviceSerialNumber();
        JsonObject reply;
        try {
            // Header values come from the stored merchant: a device code built from the email, and
            // the access token.
            Response response = App.rkiApi.requestKeys(Utils.getDeviceCodeWithEmail(merchant.getEmail()), merchant.getAccessToken(),
                    requestType, serialNumber,
                    new TypedByteArray(MIME_TYPE, terminalRkiFiles.getProdSignCertificate()),
                    new TypedByteArray(MIME_TYPE, terminalRkiFiles.getTerminalCertificate()),
                    new TypedByteArray(MIME_TYPE, terminalRkiFiles.getTempKeyloadCertificate()),
                    new TypedByteArray(MIME_TYPE, terminalRkiFiles.getSuggestedIksn()));
            reply = readJson(response);
        } catch (Exception e) {
            // Only the message is logged; the caller sees just null.
            LogMe.logIntoLogFile(TAG, "RKI request failed: " + e.getMessage());
            return null;
        }

        // Only SRED requests store a BDK, so the reply must carry bdk for that type; other types
        // skip the preference write.
        if (requestType == RkiBdkType.SRED) {
            PreferencesStorage.setSredBdk(serialNumber, HexUtils.hexToBytes(reply.get("bdk").getAsString()));
        }

        // acquirerId is read as an int and the three certificate and key fields are hex decoded,
        // while dukptTr31 and dukptIksn are taken as US-ASCII text bytes; the server must
        // therefore send those two as text and the others as hex.
        return new RkiResponse.Builder()
                .withAcquirerId(reply.get("acquirerId").getAsInt())
                .withHsmCertificate(HexUtils.hexToBytes(reply.get("hsmCertificate").getAsString()))
                .withKbpkRsa(HexUtils.hexToBytes(reply.get("kbpkRsa").getAsString()))
                .withKbpkRsaSig(HexUtils.hexToBytes(reply.get("kbpkRsaSig").getAsString()))
                .withDukptTr31(reply.get("dukptTr31").getAsString().getBytes(StandardCharsets.US_ASCII))
                .withDukptIksn(reply.get("dukptIksn").getAsString().getBytes(StandardCharsets.US_ASCII))
                .build();
    }

    /**
     * Returns true only after the bdk field was decoded and stored; any failure, including a
     * missing field, is logged and gives false.
     */
    public static boolean getLastTerminalSredBdk(TerminalStatus terminalStatus) {
        Merchant merchant = DBHelper.getMerchantInfo();
        String serialNumber = terminalStatus.getInterfaceDeviceSerialNumber();
        try {
            Response response = App.rkiApi.lastSredBdk(Utils.getDeviceCodeWithEmail(merchant.getEmail()), merchant.getAccessToken(), serialNumber);
            JsonObject reply = readJson(response);
            PreferencesStorage.setSredBdk(serialNumber, HexUtils.hexToBytes(reply.get("bdk").getAsString()));
            return true;
        } catch (Exception e) {
            LogMe.logIntoLogFile(TAG, "Last SRED BDK request failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Parses the whole body as UTF-8 JSON; a reply that is not an object throws from
     * getAsJsonObject, which both callers catch.
     */
    private static JsonObject readJson(Response response) throws Exception {
        return JsonParser.parseReader(new InputStreamReader(response.getBody().in(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
