/*
 * Runs one chip-card EMV transaction on the device kernel and reports each stage through the two
 * callback objects passed to the constructor. start builds the kernel's transaction data and hands
 * it a listener whose methods are driven by the kernel: application selection, card-number
 * confirmation, PIN entry, online authorisation and the final result. The instance fields carry
 * state between these callbacks, notably the card info stored at card-number confirmation and the
 * single online request filled by PIN entry and then by online processing. Every ending path,
 * whether error, cancellation, start failure or finish, calls onFinished on the processing
 * callbacks.
 */
package com.renvovo.n5sdk.flow;

import android.util.Log;

import com.norvidex.tlvtools.HexUtils;
import com.norvidex.tlvtools.Tlv;
import com.dorvovan.oaf.apiv3.DeviceEngine;
import com.dorvovan.oaf.apiv3.device.pinpad.OnPinPadInputListener;
import com.dorvovan.oaf.apiv3.device.pinpad.PinAlgorithmModeEnum;
import com.dorvovan.oaf.apiv3.device.pinpad.PinPad;
import com.dorvovan.oaf.apiv3.device.reader.CardInfoEntity;
import com.dorvovan.oaf.apiv3.device.reader.CardReader;
import com.dorvovan.oaf.apiv3.device.reader.CardSlotTypeEnum;
import com.dorvovan.oaf.apiv3.emv.CandidateAppInfoEntity;
import com.dorvovan.oaf.apiv3.emv.EmvChannelTypeEnum;
import com.dorvovan.oaf.apiv3.emv.EmvDataSourceEnum;
import com.dorvovan.oaf.apiv3.emv.EmvHandler;
import com.dorvovan.oaf.apiv3.emv.EmvOnlineResultEntity;
import com.dorvovan.oaf.apiv3.emv.EmvProcessResultEntity;
import com.dorvovan.oaf.apiv3.emv.EmvTransDataEntity;
import com.dorvovan.oaf.apiv3.emv.EmvTransFlowEnum;
import com.dorvovan.oaf.apiv3.emv.OnEmvProcessListener;
import com.renvovo.n5sdk.N5CardInputMethod;
import com.renvovo.n5sdk.N5Log;
import com.renvovo.n5sdk.N5SelectApplicationCallback;
import com.renvovo.n5sdk.N5Utils;
import com.renvovo.n5sdk.R;
import com.renvovo.n5sdk.callback.N5TransactionCallbacks;
import com.renvovo.n5sdk.callback.N5TransactionProcessingCallbacks;
import com.renvovo.n5sdk.model.N5OnlineAuthRequest;
import com.renvovo.n5sdk.model.N5OnlineAuthResponse;
import com.renvovo.n5sdk.model.N5TransactionData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * This class processes transactions, which are going as "chip read".
 */

public class N5IccPaymentFlow implements N5PaymentFlow {
    private static final String TAG = "N5IccPaymentFlow";
    /**
     * Tags read from the kernel by generateEmvData after the KERNEL_EMV_TAGS list, so these appear
     * second in the emitted EMV data, in this order.
     */
    private static List<String> ONLINE_AUTH_KERNEL_EMV_TAGS = Arrays.asList("9A", "9F21", "9F03", "9F02", "9C",
            "5F2A", "9F1A", "9F26", "9F27", "9F10", "9F37", "9F36", "95", "82", "5F34");
    /**
     * Read and emitted by generateEmvData before the online-auth tags; a tag the kernel returns
     * with no bytes is left out.
     */
    private static List<String> KERNEL_EMV_TAGS = Arrays.asList("5A", "5F24", "9F1C", "5F20", "9F34", "50");
    /**
     * Passed unchanged as the accepted-length list to both the online and offline PIN-pad calls.
     */
    private static int[] PIN_LENGTH = new int[]{0, 4, 5, 6, 7, 8, 9, 10, 11};
    /**
     * Key index used both to encrypt the online PIN and to read the DUKPT KSN that goes with the
     * resulting PIN block.
     */
    public static int PIN_MASTER_KEY_ID = 10;
    /**
     * Passed unchanged as the timeout argument to both PIN-pad input calls.
     */
    private static int PIN_ENTER_TIMEOUT = 60;

    private final N5TransactionData n5TransactionData;
    private final N5TransactionCallbacks n5TransactionCallbacks;
    private final N5TransactionProcessingCallbacks n5TransactionProcessingCallbacks;
    /**
     * Read later by onCardHolderInputPin for the card number and by onOnlineProc for track 2 and
     * the PAN, so onConfirmCardNo must have run before either.
     */
    private CardInfoEntity cardInfoEntity; //instance variable here, because of we need initialize it in other listener

    /**
     * One request per flow: processPinData writes the PIN block and KSN, and onOnlineProc later
     * adds the EMV, CVM and track data before sending it.
     */
    private final N5OnlineAuthRequest n5OnlineAuthRequest = new N5OnlineAuthRequest();
    private DeviceEngine deviceEngine;

    public N5IccPaymentFlow(N5TransactionData transactionData, N5TransactionCallbacks transactionCallbacks,
                            N5TransactionProcessingCallbacks transactionProcessingCallbacks) {
        this.n5TransactionData = transactionData;
        this.n5TransactionCallbacks = transactionCallbacks;
        this.n5TransactionProcessingCallbacks = transactionProcessingCallbacks;
    }

    @Override
    public void start(DeviceEngine deviceEngine) {
        this.deviceEngine = deviceEngine;
        // The handler and reader are captured by the listener below, so every kernel callback of
        // this transaction talks to these same instances.
        final EmvHandler emvHandler = deviceEngine.getEmvHandler("renvovo");
        final CardReader cardReader = deviceEngine.getCardReader();

        // Taking one Date keeps the transaction date and time from the same instant.
        Date date = new Date();
        EmvTransDataEntity transData = new EmvTransDataEntity();
        // Terminal, merchant and trace numbers are fixed constants; only the amount, date and time
        // come from the transaction.
        transData.setTermId("00000001");
        transData.setMerId("000000000000001");
        transData.setTraceNo("00000000");
        transData.setB9C((byte) 0x00);
        transData.setTransAmt(n5TransactionData.getAmountAuthorised());
        transData.setTransDate(N5Utils.getTransactionDate(date));
        transData.setTransTime(N5Utils.getTransactionTime(date));
        transData.setProcType(EmvTransFlowEnum.FULL);
        transData.setChannelType(EmvChannelTypeEnum.FROM_ICC);

        // A non-zero return means the kernel did not start the flow, which is handled after the
        // call.
        int sdkEmvProcessCode = emvHandler.emvProcess(transData, new OnEmvProcessListener() {
            @Override
            public void onRequestAmount() {
                Log.d(TAG, "onRequestAmount");
            }

            @Override
            public void onSelApp(List<String> aidList, List<CandidateAppInfoEntity> appInfoList, boolean firstSelect) {
                N5Log.addIntoLogFile(TAG, "On select application was called.");
                n5TransactionCallbacks.onSelectApplication(aidList, new N5SelectApplicationCallback() {
                    @Override
                    public void onApplicationSelected(int index) {

                        // The selection is answered only while a card sits in one of the three ICC
                        // slots; otherwise the transaction is cancelled through processError.
                        if (cardReader.isCardExist(CardSlotTypeEnum.ICC1) ||
                                cardReader.isCardExist(CardSlotTypeEnum.ICC2) ||
                                cardReader.isCardExist(CardSlotTypeEnum.ICC3)) {
                            N5Log.addIntoLogFile(TAG, "Card is in one of the slots and application is selected.");
                            // The callback's index is shifted by one before it reaches the kernel,
                            // so the first entry of aidList (index 0) is sent as 1.
                            emvHandler.onSetSelAppResponse(index + 1);
                        } else {
                            N5Log.addIntoLogFile(TAG, "Card was removed.");
                            processError(emvHandler, 8);
                        }
                    }
                });
            }

            @Override
            public void onConfirmEcSwitch() {
                Log.d(TAG, "onConfirmEcSwitch");
                N5Log.addIntoLogFile(TAG, "On confirmation switch is called.");
            }

            @Override
            public void onConfirmCardNo(CardInfoEntity cardInfoEntity) {
                N5Log.addIntoLogFile(TAG, "On confirm card number was called.");
                // Stored on the outer instance because the PIN and online callbacks need it; the
                // number is always confirmed without asking the cardholder.
                N5IccPaymentFlow.this.cardInfoEntity = cardInfoEntity;
                emvHandler.onSetConfirmCardNoResponse(true);
            }

            @Override
            public void onCardHolderInputPin(final boolean isOnlinePin, int pinTryCount) {
                N5Log.addIntoLogFile(TAG, "On PIN required is called.");
                // The application is told first, so it can prompt before the PIN pad starts.
                n5TransactionCallbacks.onPinRequired(pinTryCount);
                PinPad pinPad = deviceEngine.getPinPad();

                N5Log.addIntoLogFile(TAG, "Preparing PIN pad.");
                OnPinPadInputListener onPinPadInputListener = new OnPinPadInputListener() {
                    @Override
                    public void onInputResult(int retCode, byte[] data) {
                        N5Log.addIntoLogFile(TAG, "On input result.");
                        processPinData(retCode, data, cardReader, emvHandler, pinPad, isOnlinePin);
                    }

                    @Override
                    public void onSendKey(byte byKey) {
                        N5Log.addIntoLogFile(TAG, "On send key.");
                        processPinKey(byKey);
                    }
                };

                int retCode;
                if (isOnlinePin) {
                    N5Log.addIntoLogFile(TAG, "Online PIN chosen.");
                    // Online PIN is encrypted with the card number and PIN_MASTER_KEY_ID in ISO
                    // 9564 format 1; the result arrives later in onInputResult, not in retCode.
                    retCode = pinPad.inputOnlinePin(PIN_LENGTH, PIN_ENTER_TIMEOUT,
                            cardInfoEntity.getCardNo().getBytes(), PIN_MASTER_KEY_ID,
                            PinAlgorithmModeEnum.ISO9564FMT1, onPinPadInputListener);
                } else {
                    N5Log.addIntoLogFile(TAG, "Offline PIN chosen.");
                    retCode = pinPad.inputOfflinePin(PIN_LENGTH, PIN_ENTER_TIMEOUT, onPinPadInputListener);
                }
                // retCode only says whether the PIN pad started; a non-zero value cancels the
                // transaction straight away.
                if (retCode != 0) {
                    processError(emvHandler, 11);
                    N5Log.addIntoLogFile(TAG, "PinPad not started. Error code: " + retCode);
                }
            }

            @Override
            public void onCertVerify(final String certType, String certInfo) {
                Log.d(TAG, "onCertVerify");
                N5Log.addIntoLogFile(TAG, "On certify is called");
            }

            @Override
            public void onOnlineProc() {
                try {
                    N5Log.addIntoLogFile(TAG, "Online PIN processing.");
                    //prepare authorisation data:
                    n5OnlineAuthRequest.setEmvData(generateEmvData(emvHandler));
                    n5OnlineAuthRequest.setCvmResultsEmvData(generateCVMResultsData(emvHandler));
                    n5OnlineAuthRequest.setEmvTrackData(generateTrack2Data(cardInfoEntity.getTk2()));
                    n5OnlineAuthRequest.setPan(cardInfoEntity.getCardNo());

                    // The application's callback is called on this thread and its return value is
                    // used directly.
                    N5OnlineAuthResponse authResponse = processOnlineAuthRequest(n5OnlineAuthRequest);

                    if (authResponse != null) {

                        //prepare authorisation result:
                        EmvOnlineResultEntity emvOnlineResultEntity = new EmvOnlineResultEntity();
                        // The issuer response code and the issuer data from field 55 are handed
                        // back to the kernel so it can finish the card dialogue.
                        emvOnlineResultEntity.setRejCode(authResponse.getResponseCode());
                        emvOnlineResultEntity.setRecvField55(generateField55(authResponse));
                        emvHandler.onSetOnlineProcResponse(0, emvOnlineResultEntity);
                    } else {
                        // A null response is treated the same as an exception: error reported and
                        // the kernel cancelled.
                        processError(emvHandler, 12);
                        N5Log.addIntoLogFile(TAG, "Online authorisation response is empty.");
                    }
                } catch (Exception e) {
                    processError(emvHandler, 12);
                    N5Log.addIntoLogFile(TAG, e);
                }
            }

            @Override
            public void onReadCardAgain() {
                Log.d(TAG, "onReadCardAgain");
            }

            @Override
            public void onAfterFinalSelectedApp() {
                Log.d(TAG, "onAfterFinalSelectedApp");
            }

            @Override
            public void onFinish(int retCode, EmvProcessResultEntity emvProcessResultEntity) {
                try {
                    // -8020: EMV process was cancelled
                    if (retCode != -8020) {
                        // Tag 9F27 decides the outcome; see processTransactionResponse for how it
                        // maps to approved, declined or completed.
                        byte[] cryptogramStatus = emvHandler.getTlv(HexUtils.hexToBytes("9F27"), EmvDataSourceEnum.FROM_KERNEL);
                        processTransactionResponse(cryptogramStatus);
                    } else {
                        N5Log.addIntoLogFile(TAG, "EMV process canceled.");
                    }
                } catch (Exception e) {
                    //something went wrong
                    n5TransactionCallbacks.onError(0);
                    N5Log.addIntoLogFile(TAG, e);
                } finally {
                    //inform implemented app about processing finished
                    n5TransactionProcessingCallbacks.onFinished();
                }
            }
        });
        // When the kernel refuses to start, no listener callback is relied on, so the error and
        // onFinished are reported here.
        if (sdkEmvProcessCode != 0) {
            n5TransactionCallbacks.onError(11);
            n5TransactionProcessingCallbacks.onFinished();
        }
    }

    /**
     * Maps each key press from the PIN pad to a UI callback; only the clear key is told apart,
     * every other key counts as a digit entered.
     */
    private void processPinKey(byte key) {
        switch (key) {
            case -2: // clear key
                n5TransactionCallbacks.onPinClear();
                break;
            default:
                n5TransactionCallbacks.onPinEnter();
        }
    }

    /**
     * Turns the PIN-pad result into the kernel's PIN response or a cancellation: success needs the
     * card still in a slot, and each group of failure codes maps to its own error resource.
     */
    private void processPinData(int retCode, byte[] encrytedData, CardReader cardReader, EmvHandler emvHandler,
                                PinPad pinPad, boolean isOnlinePin) {
        switch (retCode) {
            case 0:
                if (cardReader.isCardExist(CardSlotTypeEnum.ICC1) ||
                        cardReader.isCardExist(CardSlotTypeEnum.ICC2) ||
                        cardReader.isCardExist(CardSlotTypeEnum.ICC3)) {
                    if (isOnlinePin) {
                        // encrytedData must hold at least 8 bytes or arraycopy throws; only the
                        // first 8 form the PIN block.
                        byte[] pinBlock = new byte[8]; // from 0 index to 7 element inclusively. The rest data not required here.
                        System.arraycopy(encrytedData, 0, pinBlock, 0, 8);
                        n5OnlineAuthRequest.setEncryptedPinBlock(pinBlock);
                        // The KSN is read right after entry so it matches the key state that
                        // encrypted this block.
                        n5OnlineAuthRequest.setPinBlockKsn(pinPad.dukptCurrentKsn(PIN_MASTER_KEY_ID));
                    }
                    emvHandler.onSetPinInputResponse(true, false);
                } else {
                    processError(emvHandler, 8);
                }
                break;

            case -7009:
            case -1:
                processError(emvHandler, 9);
                break;

            case -7004:
            case -7003:
                processError(emvHandler, 10);
                break;

            // Codes not listed above all report resource 0 and are logged for diagnosis.
            default:
                processError(emvHandler, 0);
                N5Log.addIntoLogFile(TAG, "PIN input error code: " + retCode);
                break;
        }
    }

    /**
     * Order matters: the application gets the error, the kernel is told to stop, then processing
     * is marked finished.
     */
    private void processError(EmvHandler emvHandler, int resourceId) {
        n5TransactionCallbacks.onError(resourceId);
        emvHandler.emvProcessCancel();
        n5TransactionProcessingCallbacks.onFinished();
    }

    /**
     * Prepare EMV TAG 57 ready to response.
     *
     * @param track2 HEX string
     */
    private String generateTrack2Data(String track2) {
        // Builds tag 57 as tag, one length byte, value: a 19-byte track becomes "57" "13" followed
        // by those 19 bytes, returned as hex.
        byte[] track2Bytes = HexUtils.hexToBytes(track2);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try {
            data.write(HexUtils.hexToBytes("57"));
            // The length is written as two hex digits, so it is meant for values up to 255 bytes.
            data.write(HexUtils.hexToBytes(String.format(Locale.ENGLISH, "%02x", track2Bytes.length)));
            data.write(track2Bytes);
        } catch (IOException e) {
            Log.e(TAG, "Can't generate track 2 data field");
        }
        return HexUtils.bytesToHex(data.toByteArray());
    }

    /**
     * Joins TLV records for tags 91, 71 and 72 in that order as hex, leaving out any the response
     * left null or empty, then converts the joined hex to bytes.
     */
    private byte[] generateField55(N5OnlineAuthResponse authResponse) {
        String field55 = getRecord("91", authResponse.getIssuerAuthenticationData());
        field55 += getRecord("71", authResponse.getIssuerScriptTemplate_71());
        field55 += getRecord("72", authResponse.getIssuerScriptTemplate_72());
        return HexUtils.hexToBytes(field55);
    }

    private static String getRecord(String tag, String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        return Tlv.create(tag, value).serializeToHexString();
    }

    /**
     * Builds the EMV data for the online request by reading each listed tag from the kernel and
     * writing tag, one length byte and value back to back; e.g. 9F02 with 6 value bytes becomes 9F
     * 02 06 and those 6 bytes.
     */
    private byte[] generateEmvData(EmvHandler handler) {
        ByteArrayOutputStream field55Data = new ByteArrayOutputStream();

        for (String tag : KERNEL_EMV_TAGS) {
            byte[] currTag = HexUtils.hexToBytes(tag);
            byte[] data = handler.getTlv(currTag, EmvDataSourceEnum.FROM_KERNEL);
            if (data.length > 0) {
                byte[] len = HexUtils.hexToBytes(String.format(Locale.ENGLISH, "%02x", data.length));
                field55Data.write(currTag, 0, currTag.length);
                field55Data.write(len, 0, len.length);
                field55Data.write(data, 0, data.length);
            }
        }
        for (String tag : ONLINE_AUTH_KERNEL_EMV_TAGS) {
            byte[] currTag = HexUtils.hexToBytes(tag);
            byte[] data = handler.getTlv(currTag, EmvDataSourceEnum.FROM_KERNEL);
            if (data.length > 0) {
                byte[] len = HexUtils.hexToBytes(String.format(Locale.ENGLISH, "%02x", data.length));
                field55Data.write(currTag, 0, currTag.length);
                field55Data.write(len, 0, len.length);
                field55Data.write(data, 0, data.length);
            }
        }

        return field55Data.toByteArray();
    }

    /**
     * Returns the raw value of tag 9F34 as the kernel gives it, without tag or length.
     */
    private byte[] generateCVMResultsData(EmvHandler handler) {
        return handler.getTlv(HexUtils.hexToBytes("9F34"), EmvDataSourceEnum.FROM_KERNEL);
    }

    /**
     * Tag 9F27 mapped to "40" reports approval and "00" reports decline; the default branch logs
     * the raw bytes and reports completion.
     */
    private void processTransactionResponse(byte[] cryptogramStatus) {

        switch (extractCryptogramStatus(cryptogramStatus)) {
            case "40":
                n5TransactionCallbacks.onApproved();
                break;
            case "00":
                n5TransactionCallbacks.onDeclined();
                break;
            default:
                Log.e(TAG, "Unexpected transaction CID: " + HexUtils.bytesToHex(cryptogramStatus));
                n5TransactionCallbacks.onCompleted();
        }
    }

    /**
     * Detect the cryptogram status.
     * Return :
     * "40" ==> TC, "00" ==> AAC
     */
    private static String extractCryptogramStatus(byte[] emvTag9f27) {
        // The masks are tried in order: a first byte with bit 0x40 set, e.g. 0x40, yields "40";
        // with that bit clear the 0x00 mask always matches, so e.g. 0x80 yields "00".
        if (emvTag9f27 != null) {
            final int[] tagCodeArray = {0x40, 0x00};
            for (int i = 0; i < tagCodeArray.length; i++) {
                if (((tagCodeArray[i]) & (emvTag9f27[0])) == tagCodeArray[i]) {
                    switch (i) {
                        case 0:
                            return "40";
                        case 1:
                            return "00";
                    }
                }
            }
            N5Log.addIntoLogFile(TAG, "Unexpected cryptogram: " + Byte.toString(emvTag9f27[0]));
            throw new RuntimeException("Unexpected cryptogram: " + Byte.toString(emvTag9f27[0]));
        }
        return null;
    }

    /**
     * Posts the authorisation notice first, then lets the application perform the request and
     * return its response on this thread.
     */
    private N5OnlineAuthResponse processOnlineAuthRequest(N5OnlineAuthRequest authRequest) {
        N5Log.addIntoLogFile(TAG, "Online auth processing.");
        n5TransactionCallbacks.onNotification(R.string.n5_online_authorisation);
        return n5TransactionCallbacks.onOnlineAuthorizationRequired(authRequest, n5TransactionData, N5CardInputMethod.CHIP);
    }
}
