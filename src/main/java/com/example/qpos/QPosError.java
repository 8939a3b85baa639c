package com.example.qpos;

import com.dspread.xpos.QPOSService;

/**
 * Error codes reported through onError(int).
 * 0, 18, 38 - cancelled or timed out by the user
 * 1, 32 - transaction interrupted
 * 2, 23, 30, 31, 35 - the card cannot be read
 * 6 - the reader is busy (does not end a transaction)
 * 20 - Bluetooth connection failed
 * 24 - card removed
 * 25 - online authorisation failed
 * 26 - transaction terminated
 * 99 - undefined error
 */
public class QPosError {

    public static int getBy(QPOSService.TransactionResult transactionResult) {
        switch (transactionResult) {
            case CANCEL:
                return 0;
            case DEVICE_ERROR:
                return 1;
            case NOT_ICC:
                return 2;
            case INVALID_ICC_DATA:
            case MISSING_MANDATORY_DATA:
                return 23;
            case CARD_REMOVED:
                return 24;
            case TERMINATED:
            case NFC_TERMINATED:
                return 26;
            case FALLBACK:
                return 30;
            case SELECT_APP_FAIL:
                return 31;
            case CARD_NOT_SUPPORTED:
            case CARD_BLOCKED_OR_NO_EMV_APPS:
                return 35;
            // Any result not listed, including any success, gives 99.
            default:
                return 99;
        }
    }

    /**
     * Package-private: only the relay maps reader errors. DEVICE_RESET shares 1 with DEVICE_ERROR,
     * and TIMEOUT gives 18 just as a non-chip trade result does.
     */
    static int getBy(QPOSService.Error error) {
        switch (error) {
            case TIMEOUT:
                return 18;
            case APP_SELECT_TIMEOUT:
                return 38;
            case DEVICE_RESET:
                return 1;
            case CMD_TIMEOUT:
                return 32;
            case DEVICE_BUSY:
                return 6;
            case COMM_ERROR:
                return 20;
            default:
                return 99;
        }
    }
}
