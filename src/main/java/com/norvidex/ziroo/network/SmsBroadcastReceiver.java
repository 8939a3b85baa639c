/*
 * Waits for the SMS transaction response to one pending request. onReceive joins the text of the
 * broadcast's PDUs from the two accepted senders, strips a sender prefix and passes the result to
 * parseTransactionResponse. That method Base64-decodes the text, AES-decrypts it with a key built
 * from the access token, decompresses it, and splits the colon-separated fields into a
 * TransactionResponse. The response is stored and the latch counted down only when its transaction
 * ID equals the one given to the constructor, so a caller blocked on the latch can then read
 * getReceivedMessage. Parse failures are logged and leave the latch untouched.
 */
package com.norvidex.ziroo.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import com.norvidex.tlvtools.HexUtils;
import com.norvidex.ziroo.payments.acquirer.generic.responses.TransactionResponse;
import com.norvidex.ziroo.utils.CryptoUtil;
import com.norvidex.ziroo.utils.DataCompressionUtils;
import com.norvidex.ziroo.utils.LogMe;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.CountDownLatch;
import java.util.zip.DataFormatException;

import org.apache.commons.net.util.Base64;

/**
 * Receives incoming SMS messages and parses the transaction response sent by the SMS gateway.
 */
@SuppressWarnings("ALL")
public class SmsBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = SmsBroadcastReceiver.class.getSimpleName();

    /**
     * Counted down once for each parsed SMS whose transaction ID matches; the requesting side
     * waits on it.
     */
    private final CountDownLatch transactionRequestLatch;
    /**
     * Source of the AES key: it is passed through CryptoUtil.extendToAesEncKey and then
     * hex-decoded to bytes.
     */
    private final String accessToken;
    private final String transactionRequestId;
    private TransactionResponse transactionResponse;
    /**
     * Selects the field layout, because agency responses carry an extra wallet amount field before
     * the response code.
     */
    private boolean isAgencyTransaction;

    public SmsBroadcastReceiver(CountDownLatch latch, String transactionId, String accessTokenParam, boolean isAgencyTransaction) {
        this.transactionRequestLatch = latch;
        this.transactionRequestId = transactionId;
        this.accessToken = accessTokenParam;
        this.isAgencyTransaction = isAgencyTransaction;
    }

    /**
     * Returns null until a matching SMS has been parsed, so read it only after the latch is
     * released.
     */
    public TransactionResponse getReceivedMessage() {
        return transactionResponse;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        LogMe.i("SMS_TEST", "OnReceive called");

        if (bundle != null) {
            // Raw PDUs of the received SMS; a long message arrives as several PDUs, which are
            // joined in order below.
            Object[] pdus = (Object[]) bundle.get("pdus");

            if (pdus != null) {
                String smsBody = "";
                for (Object pdu : pdus) {
                    SmsMessage smsMessage;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        // From API 23 the PDU format must be named: CDMA phones use 3gpp2, and
                        // every other phone type falls back to 3gpp.
                        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        String f = "";
                        int phoneType = tm.getPhoneType();
                        switch (phoneType) {
                            case (TelephonyManager.PHONE_TYPE_CDMA):
                                f = "3gpp2";
                                break;
                            case (TelephonyManager.PHONE_TYPE_GSM):
                                f = "3gpp";
                                break;
                            default:
                                f = "3gpp";
                        }

                        smsMessage = SmsMessage.createFromPdu((byte[]) pdu, f);
                    } else {
                        smsMessage = SmsMessage.createFromPdu((byte[]) pdu);
                    }

                    // Only text from the gateway number or the sender name is kept, so a broadcast
                    // made up only of other senders leaves the body empty.
                    if (smsMessage.getDisplayOriginatingAddress().equalsIgnoreCase("+2340000000000") ||
                            smsMessage.getDisplayOriginatingAddress().equalsIgnoreCase("RenvoVo")) {
                        smsBody += smsMessage.getDisplayMessageBody();
                    } else {
                        LogMe.d(TAG, "Some of the SMS are not from RenvoVo");
                        LogMe.logIntoLogFile(TAG, "Some of the SMS are not from RenvoVo");
                    }

                }

                if (!smsBody.isEmpty()) {
                    try {
                        // strip the sender name prefix and the separator after it
                        if (smsBody.toLowerCase().startsWith("renvovo")) {
                            // Drops nine characters, the seven-letter sender name plus two more;
                            // the name is matched without regard to case.
                            smsBody = smsBody.substring(9);
                        }
                        LogMe.logIntoLogFile(TAG, "Parsing SMS body: " + smsBody);
                        parseTransactionResponse(smsBody.trim());
                    } catch (Exception e) {
                        LogMe.e(TAG, "Exception while parsing transactional SMS message: " + e.getMessage());
                        LogMe.logIntoLogFile(TAG, "Exception while parsing transactional SMS message: " + e.getMessage());
                    }
                } else {
                    LogMe.logIntoLogFile(TAG, "SMS body is empty");
                }
            } else {
                LogMe.d(TAG, "SMS data is missing");
                LogMe.logIntoLogFile(TAG, "SMS data is missing");
            }
        } else {
            LogMe.d(TAG, "SMS received broadcast message is empty");
            LogMe.logIntoLogFile(TAG, "SMS received broadcast message is empty");
        }
    }

    private void parseTransactionResponse(String encodedSmsResponse) throws UnsupportedEncodingException, DataFormatException {
        // The steps run in this order: Base64 text to bytes, AES decryption with the token-derived
        // key, then decompression to the plain colon-separated record.
        String responseBody = DataCompressionUtils.decompress(CryptoUtil.aesDecrypt(Base64.decodeBase64(encodedSmsResponse), HexUtils.hexToBytes(CryptoUtil.extendToAesEncKey(accessToken))));
        LogMe.logIntoLogFile(TAG, "SMS transactional response: " + responseBody);
        try {
            TransactionResponse transactionResponse;
            // The layout is id:guid:time[:walletAmount]:responseCode[:data]; for example, the
            // non-agency record "T1:G:123:00:ok:x" gives code "00" and data "ok:x".
            String[] parts = responseBody.split(":");
            String transactionId = parts[0];
            String transactionGuid = parts[1];
            String creationTime = parts[2];
            Long agentWalletAmount = 0L;
            String internalResponseCode;
            if(isAgencyTransaction){
                agentWalletAmount = Long.valueOf(parts[3]);
                internalResponseCode = parts[4];
            } else {
                internalResponseCode = parts[3];
            }

            StringBuilder message = new StringBuilder();

            // The data may itself contain colons, so the remaining parts are rejoined with ":";
            // split drops trailing empty strings, so a record ending in ":" yields no data.
            for(int i = isAgencyTransaction ? 5 : 4; i < parts.length; i++) {
                message.append(parts[i]);
                if(i != parts.length-1){
                    message.append(":");
                }
            }
            String transactionData = message.toString();
            // A missing data field becomes null rather than an empty string.
            if (transactionData.isEmpty()) {
                transactionData = null;
            }
            transactionResponse = new TransactionResponse(transactionId, transactionGuid, creationTime, transactionData, agentWalletAmount, internalResponseCode);

            // A response for a different request is only logged, which leaves the field and the
            // latch unchanged.
            if(transactionResponse.getTransactionId().equals(this.transactionRequestId)) {
                this.transactionResponse = transactionResponse;
                transactionRequestLatch.countDown();
            } else {
                LogMe.logIntoLogFile(TAG, "SMS transactional response's ID isn't matching with expected: " + transactionResponse.getTransactionId() + " versus " + transactionRequestId);
            }
        } catch (Exception e){
            LogMe.logIntoLogFile(TAG, "Can't parse SMS transaction response\n"+e.getMessage());
            throw new DataFormatException("Can't parse SMS transaction response");
        }
    }
}
