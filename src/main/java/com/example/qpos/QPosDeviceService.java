/*
 * Wraps one process-wide Bluetooth QPOSService and turns its callbacks into the app's two listener
 * types. All state is static: the reader, both listeners, the transaction data and the last result
 * name. Every instance therefore drives the same reader, and a later init or resetListener
 * redirects callbacks for all instances. Methods only send commands, and results arrive later
 * through Relay on the Handler built in init, so init must run before connect or a trade. Only
 * chip trades go on: Relay answers the amount request itself and starts the EMV app on a chip
 * result.
 */
package com.example.qpos;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dspread.xpos.QPOSService;
import com.example.qpos.model.QPosTransactionData;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The QPOS reader over Bluetooth. Relays the reader's callbacks to the current QPosServiceListener
 * and QPosBluetoothConnectionListener on the thread that called init().
 */
public class QPosDeviceService {
    /**
     * Name of the last TransactionResult reported; starts empty and is overwritten on every
     * result, even with no listener set.
     */
    public static String status = "";

    /**
     * Created once when the class loads and shared by every instance.
     */
    private static final QPOSService qposService = QPOSService.getInstance(QPOSService.CommunicationMode.BLUETOOTH);
    /**
     * Set by init and resetListener, cleared by clean; while it is null, Relay drops the events
     * meant for it.
     */
    private static QPosServiceListener serviceListener;
    private static QPosBluetoothConnectionListener connectionListener;
    /**
     * Read by onRequestSetAmount, so it must be set before a trade reaches the amount request.
     */
    static QPosTransactionData transactionData;

    public void init(Context context, QPosServiceListener listener, QPosBluetoothConnectionListener bluetoothConnectionListener) {
        serviceListener = listener;
        connectionListener = bluetoothConnectionListener;
        qposService.setConext(context);
        // Callbacks run on the caller's looper, or on the main looper when the calling thread has
        // none.
        qposService.initListener(new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper()), new Relay());
    }

    public void connect(String mac) {
        // Returns at once; the outcome arrives later as onConnected or onFailedToConnect.
        qposService.connectBluetoothDevice(true, 25, mac);
    }

    public static void disconnect() {
        qposService.disconnectBT();
    }

    /**
     * Resets the reader and drops both listeners, so later events are ignored until init runs
     * again.
     */
    public static void clean() {
        qposService.resetQPOS();
        serviceListener = null;
        connectionListener = null;
    }

    public String getSdkVersion() {
        return QPOSService.getSdkVersion();
    }

    /**
     * The result arrives later through the service listener's onQposIdResult.
     */
    public void getQposId() {
        qposService.getQposId();
    }

    public void getQposInfo() {
        qposService.getQposInfo();
    }

    public void resetListener(QPosServiceListener listener) {
        serviceListener = listener;
    }

    /**
     * Starts waiting for a card; Relay continues the trade only for a chip card.
     */
    public void startICCTrade() {
        qposService.doTrade(30);
    }

    public boolean isCardExist() {
        return qposService.isCardExist(1000);
    }

    public void selectEmvApp(int index) {
        qposService.selectEmvApp(index);
    }

    public void cancelSelectEmvApp() {
        qposService.cancelSelectEmvApp();
    }

    public void sendTime(String time) {
        qposService.sendTime(time);
    }

    public void confirmTransaction() {
        qposService.finalConfirm(true);
    }

    /**
     * All tags go in one request: ["5A","9F26"] sends count 2 and "5A,9F26". The method returns
     * the "tlv" entry of the result table, or null when the table has none.
     */
    public String getTags(List<String> tags) {
        return qposService.getICCTag(0, 1, tags.size(), TextUtils.join(",", tags)).get("tlv");
    }

    public String getTag(String tag) {
        return qposService.getICCTag(0, 1, 1, tag).get("tlv");
    }

    public Hashtable<String, String> parseOnlineAuthData(String tlv) {
        return qposService.anlysEmvIccData(tlv);
    }

    public void sendOnlineProcessResult(String tlv) {
        qposService.sendOnlineProcessResult(tlv);
    }

    public static void deviceShowDisplay(String text) {
        qposService.lcdShowCustomDisplay(text, 5);
    }

    /**
     * The result comes back through onReturnCustomConfigResult.
     */
    void updateEmvConfig(String emvConfig) {
        qposService.updateEmvConfig(emvConfig, "");
    }

    /**
     * The same KSN, IPEK and check value are repeated three times in the call; the result comes
     * back through onReturnUpdateIPEKResult.
     */
    void updateKeys(String ksn, String ipek, String checkValue) {
        qposService.updateIPEKOperation("00", ksn, ipek, checkValue, ksn, ipek, checkValue, ksn, ipek, checkValue);
    }

    /**
     * "09" gives CASHBACK and any unlisted code gives GOODS; a null code throws
     * NullPointerException from the string switch.
     */
    private static QPOSService.TransactionType getTransactionType(String transactionType) {
        switch (transactionType) {
            case "01":
                return QPOSService.TransactionType.CASH;
            case "09":
                return QPOSService.TransactionType.CASHBACK;
            case "20":
                return QPOSService.TransactionType.REFUND;
            case "31":
                return QPOSService.TransactionType.INQUIRY;
            default:
                return QPOSService.TransactionType.GOODS;
        }
    }

    /**
     * Forwards each reader callback to the listener that is current at call time.
     */
    private static class Relay implements QPOSService.QPOSServiceListener {

        @Override
        public void onRequestQposConnected() {
            if (connectionListener != null) {
                connectionListener.onConnected();
            }
        }

        @Override
        public void onRequestNoQposDetected() {
            if (connectionListener != null) {
                connectionListener.onFailedToConnect();
            }
        }

        @Override
        public void onQposIdResult(Hashtable<String, String> posIdTable) {
            if (serviceListener != null) {
                serviceListener.onQposIdResult(posIdTable);
            }
        }

        @Override
        public void onQposInfoResult(Hashtable<String, String> posInfoData) {
            if (serviceListener != null) {
                serviceListener.onQposInfoResult(posInfoData);
            }
        }

        @Override
        public void onReturnCustomConfigResult(boolean isSuccess, String result) {
            // Only the success flag is passed on; the result text is dropped.
            if (serviceListener != null) {
                serviceListener.onReturnCustomConfigResult(isSuccess);
            }
        }

        @Override
        public void onReturnUpdateIPEKResult(boolean isSuccess) {
            if (serviceListener != null) {
                serviceListener.onReturnUpdateIPEKResult(isSuccess);
            }
        }

        @Override
        public void onRequestSetAmount() {
            // Relay answers the amount request itself from the static transactionData instead of
            // asking the listener.
            qposService.setAmount(transactionData.getAmountAuthorised(), transactionData.getAmountOther(),
                    transactionData.getCurrencyNumber(), getTransactionType(transactionData.getTransactionType()));
        }

        @Override
        public void onDoTradeResult(QPOSService.DoTradeResult result, Hashtable<String, String> decodeData) {
            // Only a chip result starts the EMV app; any other result, swipe or tap included, is
            // reported as TIMEOUT, which QPosError turns into 18.
            if (result == QPOSService.DoTradeResult.ICC) {
                qposService.doEmvApp(QPOSService.EmvOption.START);
            } else if (serviceListener != null) {
                serviceListener.onError(QPosError.getBy(QPOSService.Error.TIMEOUT));
            }
        }

        @Override
        public void onRequestSelectEmvApp(ArrayList<String> appList) {
            if (serviceListener != null) {
                serviceListener.onRequestSelectEmvApp(appList);
            }
        }

        @Override
        public void onRequestSetPin() {
            if (serviceListener != null) {
                serviceListener.onRequestSetPin();
            }
        }

        @Override
        public void onRequestTime() {
            if (serviceListener != null) {
                serviceListener.onRequestTime();
            }
        }

        @Override
        public void onRequestFinalConfirm() {
            if (serviceListener != null) {
                serviceListener.onRequestFinalConfirm();
            }
        }

        @Override
        public void onRequestOnlineProcess(String tlv) {
            if (serviceListener != null) {
                serviceListener.onRequestOnlineProcess(tlv);
            }
        }

        @Override
        public void onRequestTransactionResult(QPOSService.TransactionResult transactionResult) {
            // Recorded before the null check, so status is updated even when no listener is set.
            status = transactionResult.name();
            if (serviceListener != null) {
                serviceListener.onRequestTransactionResult(transactionResult);
            }
        }

        @Override
        public void onRequestDisplay(QPOSService.Display displayMsg) {
            if (serviceListener != null) {
                serviceListener.onRequestDisplay(displayMsg);
            }
        }

        @Override
        public void onError(QPOSService.Error errorState) {
            if (serviceListener != null) {
                // Converts the reader error to QPosError's integer codes, e.g. COMM_ERROR becomes
                // 20.
                serviceListener.onError(QPosError.getBy(errorState));
            }
        }
    }
}
