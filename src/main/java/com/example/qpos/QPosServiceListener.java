/*
 * Base class for relayed reader events with empty default bodies, so a subclass overrides only
 * what it waits for and every other event is ignored.
 */
package com.example.qpos;

import com.dspread.xpos.QPOSService;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Reader callbacks relayed by QPosDeviceService. Subclasses override the ones they wait for.
 */
public abstract class QPosServiceListener {

    public void onQposIdResult(Hashtable<String, String> posIdTable) {
    }

    public void onQposInfoResult(Hashtable<String, String> posInfoData) {
    }

    public void onRequestSelectEmvApp(ArrayList<String> appList) {
    }

    public void onRequestSetPin() {
    }

    public void onRequestTime() {
    }

    public void onRequestFinalConfirm() {
    }

    public void onRequestOnlineProcess(String tlv) {
    }

    public void onRequestTransactionResult(QPOSService.TransactionResult transactionResult) {
    }

    public void onRequestDisplay(QPOSService.Display value) {
    }

    /**
     * The config and key-update results are package-private, so only classes in this package, such
     * as QPosSettingsService, can override them.
     */
    void onReturnCustomConfigResult(boolean isSuccess) {
    }

    void onReturnUpdateIPEKResult(boolean isSuccess) {
    }

    /**
     * @param error Error code, see QPosError.
     */
    public void onError(int error) {
    }
}
