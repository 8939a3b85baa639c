/*
 * Runs a chip card payment on the QPOS device. It installs a listener that answers each device
 * request, then starts the ICC trade. Device events drive the flow: application choice and online
 * authorisation go to QPosTransactionCallbacks, the final approve or decline is read from tag
 * 9F27, and errors end the flow through processError. The result, error and card-removed paths
 * signal completion through QPosTransactionProcessingCallbacks.onFinished. Teardown uses static
 * QPosDeviceService members (disconnect, clean, deviceShowDisplay, status), so this flow shares
 * device state with any other user of that class.
 */
package com.example.qpos.flow;

import android.os.SystemClock;
import android.util.Log;

import com.dspread.xpos.QPOSService;
import com.example.qpos.QPosCardInputMethod;
import com.example.qpos.QPosDeviceService;
import com.example.qpos.QPosError;
import com.example.qpos.QPosServiceListener;
import com.example.qpos.R;
import com.example.qpos.TLVContentParser;
import com.example.qpos.callback.QPosSelectApplicationCallback;
import com.example.qpos.callback.QPosTransactionCallbacks;
import com.example.qpos.callback.QPosTransactionProcessingCallbacks;
import com.example.qpos.model.QPosOnlineAuthRequest;
import com.example.qpos.model.QPosOnlineAuthResponse;
import com.example.qpos.model.QPosTransactionData;
import com.norvidex.tlvtools.HexUtils;
import com.norvidex.tlvtools.Tlv;
import com.norvidex.tlvtools.TlvParser;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

public class QPosIccPaymentFlow implements QPosPaymentFlow {
    private final static String TAG = "QPosIccPaymentFlow";
    private final QPosTransactionData qPosTransactionData;
    private final QPosTransactionCallbacks qPosTransactionCallbacks;
    private final QPosTransactionProcessingCallbacks qPosTransactionProcessingCallbacks;
    /**
     * Tags read from the device when online authorisation is requested; each tag returned becomes
     * an entry in the name/value map that feeds the EMV data, PAN, track data and CVM results.
     */
    private static List<String> TAGS_TO_REQUEST = Arrays.asList("9A", "9F21", "9F03", "9F02", "9C", "5F2A", "9F1A",
            "9F26", "9F27", "9F10", "9F37", "9F36", "95", "82", "5F34", "5A", "5F24", "9F1C", "5F20", "9F34", "50",
            "57", "8E","9F33", "9F1B", "80"
    );
    private static int[] PIN_LENGTH = {0, 4, 5, 6, 7, 8, 9, 10, 11};
    public static int PIN_MASTER_KEY_ID = 10;
    private static int PIN_ENTER_TIMEOUT = 60;
    QPosDeviceService _qPosDeviceService;

    /**
     * Stores the transaction data and both callback sets; nothing is sent to the device until
     * start is called.
     */
    public QPosIccPaymentFlow(QPosTransactionData qPosTransactionData,
                              QPosTransactionCallbacks qPosTransactionCallbacks,
                              QPosTransactionProcessingCallbacks qPosTransactionProcessingCallbacks) {
        this.qPosTransactionData = qPosTransactionData;
        this.qPosTransactionCallbacks = qPosTransactionCallbacks;
        this.qPosTransactionProcessingCallbacks = qPosTransactionProcessingCallbacks;

    }


    @Override
    public void start(QPosDeviceService qPosDeviceService) {


        // The listener is installed before startICCTrade so that the device's first requests
        // during the trade reach this flow.
        qPosDeviceService.resetListener(new QPosServiceListener() {

            @Override
            public void onRequestSelectEmvApp(ArrayList<String> appList) {
                // The host may answer at any later point, so the card is checked again before the
                // chosen index goes to the device. If the card has gone, the selection is
                // cancelled and the flow ends with error 24, the same code used for CARD_REMOVED.
                qPosTransactionCallbacks.onSelectApplication(appList, new QPosSelectApplicationCallback() {
                    @Override
                    public void onApplicationSelected(int check) {


                        if (qPosDeviceService.isCardExist()) {
                            qPosDeviceService.selectEmvApp(check);
                        } else {
                            qPosDeviceService.cancelSelectEmvApp();
                            processError(qPosDeviceService, 24);
                        }
                    }
                });
            }

            @Override
            public void onRequestSetPin() {
                // Only a notification is raised here; this method passes no PIN value back to the
                // device.
                qPosTransactionCallbacks.onNotification(R.string.qpos_enter_pin);
            }

            @Override
            public void onRequestTime() {
                // The time string supplied by the host app is forwarded unchanged to the device.
                qPosDeviceService.sendTime(qPosTransactionCallbacks.onTimeRequired());
            }

            @Override
            public void onRequestFinalConfirm() {
                // Final confirmation is given automatically, without asking the host app.
                qPosDeviceService.confirmTransaction();
            }

            @Override
            public void onRequestOnlineProcess(String tlv) {
                qPosTransactionCallbacks.onNotification(R.string.qpos_authorising);

                try {
                    // The tag map is built before the online block is parsed; it supplies EMV
                    // data, track data, PAN and CVM results below.
                    String tags = qPosDeviceService.getTags(TAGS_TO_REQUEST);
                    List<Tlv> tlvList = TlvParser.parseToList(tags);
                    HashMap<String, String> tlvNameValueMap = convertToNameValuePairs(tlvList);


                    QPosOnlineAuthRequest authRequest = new QPosOnlineAuthRequest();

                    // Encrypted PIN data comes from the parsed online block: c7 is taken as the
                    // PIN block and c1 as its KSN. Both are set only when c7 is present.
                    Hashtable<String, String> onlineAuthData = qPosDeviceService.parseOnlineAuthData(tlv);

                    if (onlineAuthData.containsKey("tlv")) {
                        List<TLVContentParser.TLVContent> tlvContents = TLVContentParser.parse(onlineAuthData.get("tlv"));

                        String[] pinKeys = {"c0", "c2", "c1", "c7", "9F34"};

                        TLVContentParser.searchTLVContent(tlvContents, pinKeys[0]);
                        TLVContentParser.searchTLVContent(tlvContents, pinKeys[1]);
                        TLVContentParser.TLVContent ksnContent = TLVContentParser.searchTLVContent(tlvContents, pinKeys[2]);
                        TLVContentParser.TLVContent pinBlockContent = TLVContentParser.searchTLVContent(tlvContents, pinKeys[3]);
                        TLVContentParser.searchTLVContent(tlvContents, pinKeys[4]);

                        if (pinBlockContent != null) {
                            authRequest.setEncryptedPinBlock(HexUtils.hexToBytes(pinBlockContent.value));
                            authRequest.setPinBlockKsn(HexUtils.hexToBytes(ksnContent.value));
                        }

                    }

                    // EMV data holds every non-empty tag from the map, while track data is only
                    // the 57 value rebuilt as its own TLV record.
                    authRequest.setEmvData(generateOnlineRequestEmvData(tlvNameValueMap));
                    authRequest.setEmvTrackData(generateTrackData(tlvNameValueMap));
                    authRequest.setPan(tlvNameValueMap.get("5A"));
                    authRequest.setCvmResultsEmvData(HexUtils.hexToBytes(tlvNameValueMap.get("9F34")));
                    // The host's authorisation callback is called synchronously. Its response is
                    // turned into 8A/91/71/72 records and sent back to the device.
                    QPosOnlineAuthResponse response = processOnlineAuthRequest(authRequest);

                    if (response != null) {
                        String onlineProcessResult = generateOnlineProcessResult(response);
                        qPosDeviceService.sendOnlineProcessResult(onlineProcessResult);
                    } else {
                        // A null response and any exception while building or sending the request
                        // both end the flow with error 25.
                        processError(qPosDeviceService, 25);
                    }
                } catch (Exception e) {
                    processError(qPosDeviceService, 25);
                }

            }

            @Override
            public void onRequestTransactionResult(QPOSService.TransactionResult transactionResult) {
                // APPROVED and DECLINED are not taken at face value: both read tag 9F27 and let
                // its cryptogram bits decide which host callback fires. onFinished follows in
                // either case.
                switch (transactionResult) {
                    case APPROVED:
                    case DECLINED:
                        Tlv tlv = TlvParser.parse(qPosDeviceService.getTag("9F27"));
                        byte[] valueInBytes = tlv.getValue();
                        processTransactionResponse(valueInBytes);
                        qPosTransactionProcessingCallbacks.onFinished();
                        break;
                    case TERMINATED:
                        // TERMINATED and CARD_REMOVED show a message on the device and end with
                        // fixed codes 26 and 24; other results are mapped through QPosError.getBy.
                        QPosDeviceService.deviceShowDisplay("TERMINATED");
                        processError(qPosDeviceService, 26);
                        break;
                    case CARD_REMOVED:
                        QPosDeviceService.deviceShowDisplay("CARD REMOVED");
                        processError(qPosDeviceService, 24);
                        break;
                    default:
                        processError(qPosDeviceService, transactionResult);
                        break;
                }
            }

            @Override
            public void onRequestDisplay(QPOSService.Display value) {
                // Display requests from the device are only logged, not shown to the host.
                Log.d("", value.name());
            }

            @Override
            public void onError(int i) {

                // error code 6 does not end the flow
                if (i != 6) {
                    processError(qPosDeviceService, i);
                }

            }
        });

        qPosDeviceService.startICCTrade();

    }

    /**
     * Converts a device transaction result to this flow's integer error code, then takes the
     * common error path.
     */
    private void processError(QPosDeviceService qPosDeviceService, QPOSService.TransactionResult transactionResult) {
        processError(qPosDeviceService, QPosError.getBy(transactionResult));
    }

    /**
     * Ends the flow. The device is disconnected and cleaned before the host receives onError, then
     * onFinished closes the processing side.
     */
    private void processError(QPosDeviceService qPosDeviceService, int error) {
        QPosDeviceService.disconnect();
        QPosDeviceService.clean();
        qPosTransactionCallbacks.onError(error);
        qPosTransactionProcessingCallbacks.onFinished();
    }

    /**
     * Concatenates up to four TLV records in the order 8A, 91, 71, 72. A null or empty field adds
     * nothing, so a response carrying only a response code yields just the 8A record. The response
     * code is first converted from ASCII text to hex, e.g. "00" becomes "3030".
     */
    private String generateOnlineProcessResult(QPosOnlineAuthResponse response) {
        return new StringBuilder()
                .append(createTlvRecord("8A", HexUtils.asciiToHex(response.getResponseCode())))
                .append(createTlvRecord("91", response.getIssuerAuthenticationData()))
                .append(createTlvRecord("71", response.getIssuerScriptTemplate_71()))
                .append(createTlvRecord("72", response.getIssuerScriptTemplate_72()))
                .toString();
    }

    /**
     * Gives an empty string instead of a record when the value is null or empty, so callers can
     * append without checking.
     */
    private static String createTlvRecord(String tag, String value) {
        return Optional.ofNullable(value)
                .map(v -> v.isEmpty() ? null : v)
                .map(v -> Tlv.create(tag, v).serializeToHexString())
                .orElse("");
    }

    /**
     * Builds tag-length-value bytes from the map and skips tags whose value is empty. The length
     * is one byte taken from the hex of the byte count: an 8-byte value gives "08", which becomes
     * the byte 0x08. Record order follows HashMap iteration, not TAGS_TO_REQUEST.
     */
    private byte[] generateOnlineRequestEmvData(HashMap<String, String> tlvSearchResult) {
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        for (String key : tlvSearchResult.keySet()) {
            byte[] bytesTag = HexUtils.hexToBytes(key);
            byte[] bytesValue = HexUtils.hexToBytes(tlvSearchResult.get(key));
            if (bytesValue.length > 0) {
                byte[] bytesLength = HexUtils.hexToBytes(String.format(Locale.ENGLISH, "%02x", bytesValue.length));
                bs.write(bytesTag, 0, bytesTag.length);
                bs.write(bytesLength, 0, bytesLength.length);
                bs.write(bytesValue, 0, bytesValue.length);
            }
        }
        return bs.toByteArray();
    }


    private byte[] generateCvmResultsData(HashMap<String, String> tlvSearchResult) {
        Tlv tlv = Tlv.create("9F34", tlvSearchResult.get("9F34"));
        return tlv.serialize();
    }

    /**
     * Wraps the raw 57 value back into a single TLV record, returned as a hex string.
     */
    private String generateTrackData(HashMap<String, String> tlvSearchResult) {
        Tlv tlv = Tlv.create("57", tlvSearchResult.get("57"));
        return tlv.serializeToHexString();
    }

    /**
     * Keys are the tags as the parser reports them and values are hex strings; a tag seen twice
     * keeps its last value.
     */
    private HashMap<String, String> convertToNameValuePairs(List<Tlv> tlvList) {
        HashMap<String, String> result = new HashMap<>();

        for (Tlv tlv : tlvList) {
            result.put(tlv.getTag(), tlv.getHexStringValue());
        }
        return result;
    }

    /**
     * Cryptogram "40" calls onApproved and "00" calls onDeclined. In both cases the thread waits
     * one second before the device shows QPosDeviceService.status. Any other value logs the raw
     * bytes, calls onCompleted and cleans the device.
     */
    private void processTransactionResponse(byte[] tag9F27value) {
        String cid = extractCryptogramStatus(tag9F27value);
        switch (cid) {
            case "40":
                qPosTransactionCallbacks.onApproved();
                Log.e("execute error:", "deviceShowDisplay");
                SystemClock.sleep(1000);
                QPosDeviceService.deviceShowDisplay(QPosDeviceService.status);
                break;
            case "00":
                qPosTransactionCallbacks.onDeclined();
                Log.e("execute error:", "deviceShowDisplay");
                SystemClock.sleep(1000);
                QPosDeviceService.deviceShowDisplay(QPosDeviceService.status);
                break;
            default:
                Log.e(TAG, "Unexpected transaction CID: " + HexUtils.bytesToHex(tag9F27value));
                qPosTransactionCallbacks.onCompleted();
                QPosDeviceService.clean();
                break;
        }
    }

    /**
     * Only the first byte is examined. If bit 0x40 is set the result is "40"; otherwise the 0x00
     * test matches and the result is "00". For example, 0x40 gives "40" and 0x80 gives "00". A
     * null array gives null.
     */
    private static String extractCryptogramStatus(byte[] tag9F27value) {
        if (tag9F27value != null) {
            int[] cid = {0x40, 0x00};
            for (int i = 0; i < cid.length; i++) {
                if ((cid[i] & tag9F27value[0]) == cid[i]) {
                    switch (i) {
                        case 0:
                            return "40";
                        case 1:
                            return "00";
                        default:
                            throw new RuntimeException("Unexpected cryptogram: " + tag9F27value[0]);
                    }
                }
            }
            throw new RuntimeException("Unexpected cryptogram: " + tag9F27value[0]);
        }
        return null;
    }

    /**
     * The input method is always reported as CHIP, because the factory creates this flow only for
     * chip transactions.
     */
    private QPosOnlineAuthResponse processOnlineAuthRequest(QPosOnlineAuthRequest authRequest) {
        return qPosTransactionCallbacks.onOnlineAuthorizationRequired(authRequest, qPosTransactionData, QPosCardInputMethod.CHIP);
    }
}
