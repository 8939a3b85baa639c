/*
 * Drives one transaction through a fixed order. checkSettings loads keys and config, waitForCard
 * waits for and powers the chip card, runEmvFlow runs the kernel steps, and then the card is
 * powered off and the result goes out through the callbacks. The kernel calls back into
 * KernelCallbacks, whose GetHolderPwd stores the PED's PIN block and KSN in the shared
 * onlineAuthRequest. runEmvFlow then adds card data to that request and hands it to
 * onOnlineAuthorizationRequired. Failures are reported as A70Errors codes through onError, and
 * outcomes as onApproved or onDeclined.
 */
package com.renvovo.a70sdk;

import android.app.Activity;
import android.os.RemoteException;
import android.util.Log;

import com.melmerio.appsdk.client.SdkApi;
import com.melmerio.l2.Common;
import com.melmerio.l2.EMV;
import com.melmerio.l2.EMVCB;
import com.melmerio.trans.api.IcApi;
import com.norvidex.tlvtools.HexUtils;
import com.norvidex.tlvtools.Tlv;
import com.norvidex.ziroo.payments.terminal.miura.rki.utils.DukptUtil;
import com.renvovo.a70sdk.callback.A70SettingsCallbacks;
import com.renvovo.a70sdk.callback.A70TransactionCallbacks;
import com.renvovo.a70sdk.callback.A70TransactionProcessingCallbacks;
import com.renvovo.a70sdk.model.A70OnlineAuthRequest;
import com.renvovo.a70sdk.model.A70OnlineAuthResponse;
import com.renvovo.a70sdk.model.A70TransactionData;
import com.renvovo.a70sdk.trans.EmvCommon;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Card transactions on the A70 (A75) terminal: a chip card read by melmerio's EMV kernel (l2.EMV, l2.Common)
 * in the terminal's IC slot, online authorisation by the app, PIN on the terminal's PED (DUKPT).
 */
public class A70TransactionService {
    private static final String TAG = A70TransactionService.class.getSimpleName();
    /**
     * Tags copied into the online request's EMV data, in this order. Tags the kernel does not hold
     * are left out, so the order is kept but the set may shrink.
     */
    private static final List<String> EMV_TAGS = Arrays.asList("5A", "5F24", "9F1C", "5F20", "9F34", "50",
            "9A", "9F21", "9F03", "9F02", "9C", "5F2A", "9F1A", "9F26", "9F27", "9F10", "9F37", "9F36", "95", "82", "5F34");
    /**
     * One slot number serves detection, power-up, power-off and the kernel's card slot setting.
     */
    private static final int IC_SLOT = 0;
    /**
     * Sixty seconds in total; waitForCard polls every 200 ms, which gives about 300 checks.
     */
    private static final int CARD_WAIT_MS = 60000;
    /**
     * The same DUKPT key slot is written in checkSettings and read for PIN entry and the KSN; the
     * two sides must match, or the PIN is encrypted under another key.
     */
    private static final byte PIN_KEY_INDEX = 1;

    private final A70TransactionProcessingCallbacks processingCallbacks;
    private final A70TransactionData transactionData;
    private final A70TransactionCallbacks transactionCallbacks;
    private final A70SettingsCallbacks settingsCallbacks;

    /**
     * Shared by runEmvFlow and GetHolderPwd: the PIN block and KSN arrive during
     * VerifyCardholder_Api, before the card data is added. The request is created once per
     * instance and is not reset between calls.
     */
    private final A70OnlineAuthRequest onlineAuthRequest = new A70OnlineAuthRequest();

    public A70TransactionService(Activity activity,
                                 A70TransactionProcessingCallbacks processingCallbacks,
                                 A70TransactionData transactionData,
                                 A70TransactionCallbacks transactionCallbacks,
                                 A70SettingsCallbacks settingsCallbacks) {
        this.processingCallbacks = processingCallbacks;
        this.transactionData = transactionData;
        this.transactionCallbacks = transactionCallbacks;
        this.settingsCallbacks = settingsCallbacks;
    }

    /**
     * The main card processing method. Runs on the caller's (Looper) thread until the transaction ends;
     * {processingCallbacks.onFinished} is called once at the end.
     */
    public void processTransaction() {
        try {
            // Keys and config must reach the kernel before any card step. A false result is always
            // reported as MISSING_RKI_DATA, whether the keys were absent or the PED write failed.
            if (!checkSettings()) {
                transactionCallbacks.onError(A70Errors.MISSING_RKI_DATA);
                return;
            }

            transactionCallbacks.onNotification(R.string.a70_insert_card);
            // A nonzero result is already an A70Errors code and is passed through unchanged.
            int cardResult = waitForCard();
            if (cardResult != 0) {
                transactionCallbacks.onError(cardResult);
                return;
            }

            // A nested try, so the card is powered off only after waitForCard has powered it on,
            // even if the kernel flow throws.
            try {
                int result = runEmvFlow();
                if (result != 0) {
                    // Zero means onApproved or onDeclined has already been called inside
                    // runEmvFlow.
                    transactionCallbacks.onError(result);
                }
            } finally {
                IcApi.IccPowerOff_Api(IC_SLOT);
            }
        } catch (Exception e) {
            Log.e(TAG, "Transaction failed", e);
            transactionCallbacks.onError(A70Errors.UNKNOWN_FAILURE);
        } finally {
            // Runs on every path, early returns included.
            processingCallbacks.onFinished();
        }
    }

    /**
     * Injects the PIN key when the app asks for it and loads the EMV configuration the app has downloaded.
     */
    private boolean checkSettings() throws RemoteException, JSONException {
        // Asked on each transaction. When false, injection is skipped and PIN entry uses whatever
        // key already sits at PIN_KEY_INDEX.
        if (settingsCallbacks.onRkiStatusRequired()) {
            Map<String, String> keys = settingsCallbacks.onRkiDataRequired();
            String bdk = keys.get(A70Keys.PIN_BDK);
            String ksn = keys.get(A70Keys.PIN_KSN);
            if (bdk == null || ksn == null) {
                return false;
            }
            byte[] ksnBytes = HexUtils.hexToBytes(ksn);
            // BDK and KSN arrive as hex. The IPEK is derived here and written with the same KSN as
            // the initial key, so this call never hands the BDK to the PED.
            int ret = SdkApi.getInstance().getPedHandler().PedDukptWriteTIK_Api(PIN_KEY_INDEX, (byte) 0, (byte) 0,
                    DukptUtil.deriveIpek(HexUtils.hexToBytes(bdk), ksnBytes), ksnBytes, (byte) 1, null);
            if (ret != 0) {
                return false;
            }
            // Reached only after a successful PED write.
            settingsCallbacks.onCompleted();
        }

        Map<String, byte[]> configs = settingsCallbacks.onConfigurationUpdateRequired();
        // The kernel is initialised every time. Downloaded configs are loaded on top only when the
        // map is non-empty, and only then is completion acknowledged.
        EmvCommon.init();
        if (!configs.isEmpty()) {
            EmvCommon.loadConfigs(configs);
            settingsCallbacks.onConfigurationUpdateCompleted();
        }
        return true;
    }

    /**
     * @return 0 when a card is powered in the IC slot, else an A70Errors code
     */
    private int waitForCard() throws InterruptedException {
        long deadline = System.currentTimeMillis() + CARD_WAIT_MS;
        // A nonzero result from the detector means no card is present yet.
        while (IcApi.IccDetect_Api(IC_SLOT) != 0) {
            if (System.currentTimeMillis() > deadline) {
                return A70Errors.CARD_READER_TIMEOUT;
            }
            Thread.sleep(200);
        }
        // Powers the card up; the two output buffers are not read afterwards.
        if (IcApi.IccInit_Api(IC_SLOT, 1, new byte[40], new byte[1]) != 0) {
            return A70Errors.UNABLE_TO_READ_CARD;
        }
        return 0;
    }

    /**
     * @return 0 when the transaction reached approval or decline, else an A70Errors code
     */
    private int runEmvFlow() {
        // The callback is installed before any kernel call, because InputAmt and GetHolderPwd are
        // reached from inside the steps below.
        EMV.setCallback(new KernelCallbacks());
        Common.SetIcCardType_Api(Common.PEDICCARD, (byte) IC_SLOT);
        // Clears kernel data before the amounts and tag 9C are set.
        EMV.Clear_Api();
        // An amount of "1500" becomes 000000001500, which is six bytes: 00 00 00 00 15 00.
        EMV.SetTradeAmt_Api(toBcdAmount(transactionData.getAmountAuthorised()), toBcdAmount(transactionData.getAmountOther()));
        // The transaction type is one hex byte, so "00" gives 0x00 with length 1.
        Common.SetTLV_Api(0x9C, HexUtils.hexToBytes(transactionData.getTransactionType()), 1);

        // Each step runs only if the one before returned EMV_OK; the first other code skips the
        // rest of the chain and goes to kernelError.
        int ret = EMV.SelectApp_Api(0, 0);
        if (ret == Common.EMV_OK) ret = EMV.InitApp_Api();
        if (ret == Common.EMV_OK) ret = EMV.ReadAppData_Api();
        if (ret == Common.EMV_OK) ret = EMV.OfflineDataAuth_Api();
        if (ret == Common.EMV_OK) ret = EMV.ProcRestrictions_Api();
        if (ret == Common.EMV_OK) ret = EMV.VerifyCardholder_Api();
        if (ret == Common.EMV_OK) ret = EMV.RiskManagement_Api();
        // TermActAnalyse_Api writes 1 here when the transaction must go online; any other value
        // skips authorisation and leaves the decision to the card's own cryptogram.
        int[] goOnline = new int[1];
        if (ret == Common.EMV_OK) ret = EMV.TermActAnalyse_Api(goOnline);
        if (ret != Common.EMV_OK) {
            return kernelError(ret);
        }

        if (goOnline[0] == 1) {
            onlineAuthRequest.setEmvData(getEmvData());
            onlineAuthRequest.setCvmResultsEmvData(getTlv(0x9F34));
            // Track data is sent as a full tag 57 TLV in hex, whereas 9F34 is sent as raw value
            // bytes.
            onlineAuthRequest.setEmvTrackData(Tlv.create("57", getTlv(0x57)).serializeToHexString());
            // Padding F nibbles are stripped, so a 5A value of 12 34 56 7F gives "1234567".
            onlineAuthRequest.setPan(HexUtils.bytesToHex(getTlv(0x5A)).replace("F", ""));

            transactionCallbacks.onNotification(R.string.a70_online_authorisation);
            A70OnlineAuthResponse response = transactionCallbacks.onOnlineAuthorizationRequired(onlineAuthRequest, transactionData, A70CardInputMethod.CHIP);
            // A null response ends the flow before Complete_Api, and neither onApproved nor
            // onDeclined is called.
            if (response == null) {
                return A70Errors.ONLINE_AUTHORISATION_FAILURE;
            }
            // The code goes into tag 8A as ASCII bytes, so "00" becomes 30 30.
            byte[] responseCode = response.getResponseCode().getBytes();
            Common.SetTLV_Api(0x8A, responseCode, responseCode.length);
            // Tag 91 is set only when issuer authentication data is present and non-empty.
            if (response.getIssuerAuthenticationData() != null && !response.getIssuerAuthenticationData().isEmpty()) {
                byte[] tag91 = HexUtils.hexToBytes(response.getIssuerAuthenticationData());
                Common.SetTLV_Api(0x91, tag91, tag91.length);
            }
            // Absent scripts become empty arrays, so Complete_Api receives a length of 0.
            byte[] script71 = toBytes(response.getIssuerScriptTemplate_71());
            byte[] script72 = toBytes(response.getIssuerScriptTemplate_72());
            // Only response code "00" counts as issuer approval. The final outcome is still read
            // from the card's 9F27 below.
            EMV.Complete_Api("00".equals(response.getResponseCode()) ? Common.ONLINE_APPROVE : Common.ONLINE_DENIAL,
                    responseCode, script71, script71.length, script72, script72.length, new byte[0], 0);
        }

        // The top two bits of 9F27 decide the outcome: 01 (0x40) approves, while 00, 10 or a
        // missing tag all lead to onDeclined. For example, 0x40 approves and 0x80 declines.
        byte[] cid = getTlv(0x9F27);
        if (cid.length > 0 && (cid[0] & 0xC0) == 0x40) {
            transactionCallbacks.onApproved();
        } else {
            transactionCallbacks.onDeclined();
        }
        return 0;
    }

    /**
     * Maps kernel codes to A70Errors, with any unlisted code becoming
     * TRANSACTION_PROCESSING_FAILURE. ERR_TIMEOUT always becomes PIN_ENTER_TIMEOUT, whichever step
     * timed out.
     */
    private int kernelError(int ret) {
        Log.e(TAG, "EMV kernel error: " + ret);
        switch (ret) {
            case Common.ERR_USERCANCEL:
                return A70Errors.CARD_READER_CANCELED;
            case Common.ERR_TIMEOUT:
                return A70Errors.PIN_ENTER_TIMEOUT;
            case Common.ERR_NOAPP:
                return A70Errors.MISSING_AID_DATA;
            case Common.ERR_ICCCMD:
            case Common.ERR_ICCBLOCK:
                return A70Errors.UNABLE_TO_READ_CARD;
            default:
                return A70Errors.TRANSACTION_PROCESSING_FAILURE;
        }
    }

    /**
     * Each tag string is parsed as hex, so "9F02" becomes 0x9F02. Each present value is
     * re-serialised as TLV and appended, giving one concatenated byte array.
     */
    private byte[] getEmvData() {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (String tag : EMV_TAGS) {
            byte[] value = getTlv(Integer.parseInt(tag, 16));
            if (value.length > 0) {
                byte[] tlv = Tlv.create(tag, value).serialize();
                data.write(tlv, 0, tlv.length);
            }
        }
        return data.toByteArray();
    }

    /**
     * An empty array stands for an absent tag or a failed read, so callers test the length instead
     * of null; values are copied to exactly len[0] bytes.
     */
    private static byte[] getTlv(int tag) {
        byte[] buffer = new byte[256];
        int[] len = new int[1];
        if (Common.GetTLV_Api(tag, buffer, len) != Common.EMV_OK) {
            return new byte[0];
        }
        return Arrays.copyOf(buffer, len[0]);
    }

    /**
     * Null or empty hex gives an empty array instead of an exception.
     */
    private static byte[] toBytes(String hex) {
        return hex == null || hex.isEmpty() ? new byte[0] : HexUtils.hexToBytes(hex);
    }

    // amount in minor units as 6-byte BCD (n12), as tags 9F02/9F03
    private static byte[] toBcdAmount(String amount) {
        // Every non-digit is removed, so "15.00" and "1500" both give 1500, and null gives 0.
        String digits = amount == null ? "0" : amount.replaceAll("[^0-9]", "");
        return HexUtils.hexToBytes(String.format("%12s", digits).replace(' ', '0'));
    }

    /**
     * The kernel's calls back into the application.
     */
    private class KernelCallbacks implements EMVCB {
        @Override
        public int WaitAppSel(int tryCnt, byte[] tryList, int listNum) {
            // Returns 0 without showing any selection prompt.
            return 0;
        }

        @Override
        public void IoCtrl(int type, byte[] tag91) {
        }

        @Override
        public int HandleBeforeGPO() {
            return Common.EMV_OK;
        }

        @Override
        public int InputAmt(byte[] authnum, byte[] Amt_cash) {
            // Exactly six BCD bytes are copied into each kernel buffer; Amt_cash is filled only
            // when the kernel passes one.
            System.arraycopy(toBcdAmount(transactionData.getAmountAuthorised()), 0, authnum, 0, 6);
            if (Amt_cash != null) {
                System.arraycopy(toBcdAmount(transactionData.getAmountOther()), 0, Amt_cash, 0, 6);
            }
            return Common.EMV_OK;
        }

        @Override
        public int GetSignature() {
            // Accepted without capturing a signature.
            return Common.EMV_OK;
        }

        @Override
        public int GetOnlineHolderPwd(int minlen, int maxlen, byte[] pwd) {
            // Both direct PIN callbacks refuse; in this class only GetHolderPwd asks the PED for a
            // PIN.
            return Common.ERR_NOPIN;
        }

        @Override
        public int GetOfflineHolderPwd(int minlen, int maxlen) {
            return Common.ERR_NOPIN;
        }

        /**
         * Online PIN: the PED encrypts the PIN block under the DUKPT key. Offline PIN is not offered.
         */
        @Override
        public int GetHolderPwd(int isOnline, int tryFlag, byte[] RandOut) {
            if (isOnline != 1) {
                return Common.ERR_NOPIN;
            }
            // The app is notified before the PED prompt, and tryFlag is passed on as received.
            transactionCallbacks.onPinRequired(tryFlag);
            try {
                byte[] pinBlock = new byte[8];
                // The PAN goes to the PED as ASCII digits with the F padding removed.
                byte[] pan = HexUtils.bytesToHex(getTlv(0x5A)).replace("F", "").getBytes();
                // Uses the key that checkSettings wrote at PIN_KEY_INDEX; any nonzero result is
                // reported to the kernel as no PIN.
                int ret = SdkApi.getInstance().getPedHandler().getPinDukptEx_Api((byte) 0, PIN_KEY_INDEX, "", "", pan, pinBlock);
                if (ret != 0) {
                    return Common.ERR_NOPIN;
                }
                // The 10-byte KSN is read after PIN entry and stored with the block, so both go
                // out together in onlineAuthRequest.
                byte[] ksn = new byte[10];
                SdkApi.getInstance().getPedHandler().PedGetDukptKSN_Api(PIN_KEY_INDEX, ksn);
                onlineAuthRequest.setEncryptedPinBlock(pinBlock);
                onlineAuthRequest.setPinBlockKsn(ksn);
                return Common.EMV_OK;
            } catch (RemoteException e) {
                // A failure of the PED service becomes ERR_NOPINPAD for the kernel.
                return Common.ERR_NOPINPAD;
            }
        }

        @Override
        public void GetAllAmt(byte[] tlvList, int cash, byte[] tag81, byte[] tag71) {
        }

        @Override
        public void AdviceProc() {
        }

        @Override
        public int ReferProc() {
            // Issuer referrals are always answered with a denial.
            return Common.REFER_DENIAL;
        }

        @Override
        public void VerifyPINOK() {
        }
    }
}
