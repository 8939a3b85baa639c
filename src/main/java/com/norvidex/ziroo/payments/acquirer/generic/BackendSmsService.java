/*
 * Sends payment transactions to the backend as an SMS and waits for an SMS reply. Each public
 * entry point creates a random transactionGuid and converts its input with SmsDataConverter. It
 * then builds a text request from a plain header and an encrypted body and passes it to
 * sendTransactionRequest. That method registers an SmsBroadcastReceiver given the guid and access
 * token, sends the message, and blocks on a latch for up to 120 seconds. It then returns the
 * receiver's message or null, so the calling thread can be held for up to two minutes.
 */
package com.norvidex.ziroo.payments.acquirer.generic;

import android.content.Context;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.norvidex.tlvtools.HexUtils;
import com.norvidex.ziroo.android.model.AcquirerType;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.model.Merchant;
import com.norvidex.ziroo.network.SmsBroadcastReceiver;
import com.norvidex.ziroo.network.SmsHandler;
import com.norvidex.ziroo.payments.acquirer.SmsDataConverter;
import com.norvidex.ziroo.payments.acquirer.generic.requests.AgentPaymentDetails;
import com.norvidex.ziroo.payments.acquirer.generic.responses.TransactionResponse;
import com.norvidex.ziroo.payments.terminal.OnlineAuthMessage;
import com.norvidex.ziroo.payments.terminal.TransactionType;
import com.norvidex.ziroo.provider.purchase.BankAccountType;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.CryptoUtil;
import com.norvidex.ziroo.utils.DataCompressionUtils;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.commons.net.util.Base64;

public class BackendSmsService {
    private static final String TAG = BackendSmsService.class.getSimpleName();

    /**
     * Used to register and unregister the SMS receiver, to look up the telephony service and to
     * send the message.
     */
    private Context context;

    public BackendSmsService(Context context) {
        this.context = context;
    }

    public TransactionResponse sendAgentTransactionRequest(AgentPaymentDetails paymentDetails, int paymentType, int paymentMethod) {
        // The same guid goes into the converted data and into the receiver built in
        // sendTransactionRequest.
        String transactionGuid = Utils.getRandomHexString(8);
        Merchant merchant = DBHelper.getMerchantInfo();
        String accessToken = merchant.getAccessToken();
        String deviceCode = Utils.getDeviceCodeWithEmail(merchant.getEmail());
        String stringData = SmsDataConverter.convert(paymentDetails, paymentType, transactionGuid);

        String request = generateAgentTransactionRequest(stringData, deviceCode, accessToken, paymentType, paymentMethod);

        return sendTransactionRequest(request, transactionGuid);
    }

    public TransactionResponse sendAgentCardTransactionRequest(OnlineAuthMessage authData, TransactionType transactionType, BankAccountType bankAccountType, int terminalInfoType, int terminalId, int agentNumber) {
        String transactionGuid = Utils.getRandomHexString(8);
        Merchant merchant = DBHelper.getMerchantInfo();
        String accessToken = merchant.getAccessToken();
        String deviceCode = Utils.getDeviceCodeWithEmail(merchant.getEmail());
        String stringData = SmsDataConverter.convert(authData, transactionType, bankAccountType, terminalInfoType, transactionGuid);

        String request = generateAgentCardTransactionRequest(stringData, deviceCode, accessToken, terminalId, agentNumber);

        return sendTransactionRequest(request, transactionGuid);
    }

    public TransactionResponse sendRetailCardTransactionRequest(OnlineAuthMessage authData, TransactionType transactionType, BankAccountType bankAccountType, int terminalInfoType) {
        String transactionGuid = Utils.getRandomHexString(8);
        Merchant merchant = DBHelper.getMerchantInfo();
        String accessToken = merchant.getAccessToken();
        String deviceCode = Utils.getDeviceCodeWithEmail(merchant.getEmail());
        String stringData = SmsDataConverter.convert(authData, transactionType, bankAccountType, terminalInfoType, transactionGuid);

        String request = generateRetailCardTransactionRequest(stringData, deviceCode, accessToken);

        return sendTransactionRequest(request, transactionGuid);
    }

    private String generateRetailCardTransactionRequest(String stringData, String deviceCode, String accessToken) {
        // Card data is compressed and then encrypted with a key derived from the access token; the
        // header stays unencrypted plain text.
        byte[] body = encrypt(compress(stringData), accessToken);

        StringBuilder headerBuilder = new StringBuilder();
        SmsDataConverter.addElement(headerBuilder, 3);
        // Only the part of the device code before the first hyphen is sent; a code with no hyphen
        // is sent whole.
        SmsDataConverter.addElement(headerBuilder, deviceCode.split("-")[0]);
        SmsDataConverter.addElement(headerBuilder, AcquirerType.NIBSS.ordinal(), true);
        byte[] header = headerBuilder.toString().getBytes();

        return generateRequest(header, body);
    }

    private String generateAgentCardTransactionRequest(String stringData, String deviceCode, String accessToken, int terminalId, int agentNumber) {
        byte[] body = encrypt(compress(stringData), accessToken);

        StringBuilder headerBuilder = new StringBuilder();
        SmsDataConverter.addElement(headerBuilder, 3);
        SmsDataConverter.addElement(headerBuilder, deviceCode.split("-")[0]);
        // Agent card headers put the agent number and terminal id between the device code and the
        // acquirer ordinal. The field order defines the header layout, so reordering changes the
        // message format.
        SmsDataConverter.addElement(headerBuilder, agentNumber);
        SmsDataConverter.addElement(headerBuilder, terminalId);
        SmsDataConverter.addElement(headerBuilder, AcquirerType.NIBSS.ordinal(), true);
        byte[] header = headerBuilder.toString().getBytes();

        return generateRequest(header, body);
    }

    private String generateAgentTransactionRequest(String stringData, String deviceCode, String accessToken, int paymentType, int paymentMethod) {
        // Unlike the card requests, this body is encrypted without being compressed first.
        byte[] body = encrypt(stringData.getBytes(), accessToken);

        StringBuilder headerBuilder = new StringBuilder();
        SmsDataConverter.addElement(headerBuilder, 3);
        SmsDataConverter.addElement(headerBuilder, deviceCode.split("-")[0]);
        SmsDataConverter.addElement(headerBuilder, paymentMethod);
        // Here payment method comes before payment type, and no acquirer ordinal is sent.
        SmsDataConverter.addElement(headerBuilder, paymentType, true);
        byte[] header = headerBuilder.toString().getBytes();

        return generateRequest(header, body);
    }

    private byte[] encrypt(byte[] compressedStringData, String accessToken) {
        // The key comes from extending the access token and decoding the result as hex.
        return CryptoUtil.aesEncrypt(compressedStringData, HexUtils.hexToBytes(CryptoUtil.extendToAesEncKey(accessToken)));
    }

    private byte[] compress(String stringData) {
        try {
            return DataCompressionUtils.compress(stringData, 2);
        } catch (UnsupportedEncodingException e) {
            // The checked encoding exception is rethrown unchecked. Since the generate methods run
            // outside sendTransactionRequest's try, it escapes the public senders instead of
            // becoming a null response.
            throw new RuntimeException(e);
        }
    }

    // Three-digit header length, then URL-safe Base64 of header followed by body
    private String generateRequest(byte[] header, byte[] body) {
        byte[] result = new byte[header.length + body.length];
        System.arraycopy(header, 0, result, 0, header.length);
        System.arraycopy(body, 0, result, header.length, body.length);
        // For a 14-byte header the result starts with 014, followed by the Base64 text. A header
        // longer than 999 bytes would produce more than three digits.
        return String.format("%03d", header.length) + Base64.encodeBase64URLSafeString(result);
    }

    private TransactionResponse sendTransactionRequest(String request, String transactionGuid) {
        final CountDownLatch done = new CountDownLatch(1);
        String accessToken = DBHelper.getMerchantInfo().getAccessToken();
        SmsBroadcastReceiver receiver = new SmsBroadcastReceiver(done, transactionGuid, accessToken, false);

        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(1000);

        // The receiver is registered before the SMS is sent, so a reply that arrives quickly is
        // not missed. Priority 1000 places it ahead of lower-priority receivers for ordered
        // delivery.
        context.registerReceiver(receiver, filter);

        try {
            LogMe.logIntoLogFile(TAG, "Generating SMS secured transactional request");
            LogMe.logIntoLogFile(TAG, "SMS secured transactional request: " + request);

            long requestTimeStamp = System.currentTimeMillis();
            LogMe.logIntoLogFile(TAG, "Sending transactional request over SMS");
            sendSms(request);

            LogMe.logIntoLogFile(TAG, "Waiting for SMS transactional response");
            // The await result is ignored: both a timeout and a countdown are followed by the same
            // null check on the received message.
            done.await(120, TimeUnit.SECONDS);
            LogMe.logIntoLogFile(TAG, "Waiting for SMS transactional response is over");

            if (receiver.getReceivedMessage() != null) {
                LogMe.logIntoLogFile(TAG, "SMS transactional response is received");
                // Communication time is recorded only when a reply arrived, unlike the Internet
                // path, which also records it on failure.
                PreferencesStorage.setCurrentTransactionCommunicationTime((int) (System.currentTimeMillis() - requestTimeStamp));
                return receiver.getReceivedMessage();
            }
            else {
                LogMe.logIntoLogFile(TAG, "SMS transactional response is null");
            }

            return null;
        } catch (Exception e) {
            // An interruption of the wait and any runtime error end here and return null.
            LogMe.e(TAG, e.getMessage());
            LogMe.gtmException("ERROR-911-UNKNOWN-ERROR", "WHILE PROCESSING AN SMS TRANSACTION", e, true);
            LogMe.logIntoLogFile(TAG, "An exception while processing a transaction over SMS: " + e.getMessage());
            return null;
        } finally {
            // Unregistering in finally releases the receiver on every path, including the early
            // returns.
            context.unregisterReceiver(receiver);
        }
    }

    private void sendSms(String request) {
        // When the SIM is not ready, nothing is sent and no error is raised, so the caller waits
        // the full 120 seconds and then gets null.
        if (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimState() == TelephonyManager.SIM_STATE_READY) {
            SmsHandler.sendSms(context, request);
        }
    }
}
