/*
 * Loads the EMV data shared by every A70 transaction into the melmerio kernel: the terminal
 * parameters, the AID list and the CAPKs. setMerchant stores a fallback merchant name, and init
 * starts the kernel APIs once per process, guarded by kernelReady. loadConfigs parses the "EMV"
 * and "CAPKS" JSON blobs and hands them to loadEmv and loadCapks. Each of those clears its kernel
 * list before adding entries. All state is static and the public entry points are synchronized on
 * the class, so concurrent callers are serialized.
 */
package com.renvovo.a70sdk.trans;

import com.melmerio.l2.COMMON_TERMINAL_PARAM;
import com.melmerio.l2.Common;
import com.melmerio.l2.EMV;
import com.melmerio.l2.EMV_APPLIST;
import com.melmerio.l2.EMV_CAPK;
import com.norvidex.tlvtools.HexUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * EMV data common to every A70 transaction: the merchant the kernel names on its records, the terminal
 * parameters, the AIDs and the CAPKs, loaded into melmerio's EMV kernel.
 */
public class EmvCommon {

    /**
     * A fallback merchant name used by loadEmv only when the EMV JSON has no "merchantName"; it
     * stays null until setMerchant runs.
     */
    private static String merchantName;
    private static boolean kernelReady;

    /**
     * Only the merchant name is stored, and it must be set before loadConfigs for the fallback to
     * apply.
     */
    public static void setMerchant(String merchantName, String registrationNumber, String appName, String acquirerTypeName) {
        EmvCommon.merchantName = merchantName;
    }

    /**
     * Starts the EMV kernel once.
     */
    public static synchronized void init() {
        // Because the flag is checked under the class lock, both Init_Api calls happen at most
        // once per process; later calls return without touching the kernel.
        if (!kernelReady) {
            EMV.Init_Api();
            Common.Init_Api();
            kernelReady = true;
        }
    }

    /**
     * Loads the configurations the backend sent: "EMV" (terminal codes and AIDs) and "CAPKS".
     */
    public static synchronized void loadConfigs(Map<String, byte[]> configs) throws JSONException {
        // Each key is optional, and a missing key leaves that part of the kernel untouched. The
        // bytes are decoded with the platform default charset. A JSONException in the CAPKS blob
        // is thrown after the EMV part has already been applied.
        if (configs.containsKey("EMV")) {
            loadEmv(new JSONObject(new String(configs.get("EMV"))));
        }
        if (configs.containsKey("CAPKS")) {
            loadCapks(new JSONObject(new String(configs.get("CAPKS"))).getJSONArray("capks"));
        }
    }

    private static void loadEmv(JSONObject emv) throws JSONException {
        COMMON_TERMINAL_PARAM param = new COMMON_TERMINAL_PARAM();
        // Reads the current parameters first, so any fields not set below keep their existing
        // kernel values.
        Common.GetParam_Api(param);
        // The name in the JSON wins. Without it the setMerchant name is used, and if that is null
        // the name is empty.
        String name = emv.optString("merchantName", merchantName == null ? "" : merchantName);
        byte[] nameBytes = name.getBytes();
        // A fresh 128-byte buffer receives at most 127 bytes, so at least the last byte stays
        // zero. A 200-byte name is cut to its first 127 bytes, which can split a multi-byte
        // character.
        param.MerchName = new byte[128];
        System.arraycopy(nameBytes, 0, param.MerchName, 0, Math.min(nameBytes.length, 127));
        // The hex text becomes raw bytes, so "0840" gives the two bytes 0x08 0x40.
        param.CountryCode = HexUtils.hexToBytes(emv.getString("terminalCountryCode"));
        param.TransCurrCode = HexUtils.hexToBytes(emv.getString("transactionCurrencyCode"));
        // The reference currency shares the transaction currency array and its exponent of 2
        // decimal places.
        param.ReferCurrCode = param.TransCurrCode;
        param.TransCurrExp = 2;
        param.ReferCurrExp = 2;
        Common.SetParam_Api(param);

        // The list is cleared first, so the JSON list replaces the old AIDs instead of adding to
        // them; an empty "aids" array leaves none.
        EMV.ClearApp_Api();
        JSONArray aids = emv.getJSONArray("aids");
        for (int i = 0; i < aids.length(); i++) {
            byte[] aid = HexUtils.hexToBytes(aids.getJSONObject(i).getString("aid"));
            EMV_APPLIST app = new EMV_APPLIST();
            // The AID is copied into the preallocated app.AID buffer, so an AID longer than that
            // buffer throws ArrayIndexOutOfBoundsException.
            System.arraycopy(aid, 0, app.AID, 0, aid.length);
            app.AidLen = (byte) aid.length;
            // Every AID gets the same selection flag; the JSON cannot choose one per AID.
            app.SelFlag = Common.PART_MATCH;
            EMV.AddApp_Api(app);
        }
    }

    private static void loadCapks(JSONArray capks) throws JSONException {
        // Clearing first makes the JSON the complete CAPK set.
        Common.ClearCapk_Api();
        for (int i = 0; i < capks.length(); i++) {
            JSONObject item = capks.getJSONObject(i);
            EMV_CAPK capk = new EMV_CAPK();
            capk.RID = HexUtils.hexToBytes(item.getString("rid"));
            // The index is read as hex, so "92" gives 146, which is stored in the byte as -110
            // with the same bits 0x92.
            capk.KeyID = (byte) Integer.parseInt(item.getString("index"), 16);
            // The algorithm and hash indicators are fixed, so every CAPK is loaded as RSA with
            // SHA-1 whatever the JSON holds.
            capk.ArithInd = 1; // RSA
            capk.HashInd = 1; // SHA-1
            byte[] modulus = HexUtils.hexToBytes(item.getString("modulus"));
            System.arraycopy(modulus, 0, capk.Modul, 0, modulus.length);
            // The length is cast to byte, so a 248-byte modulus is stored as the bits 0xF8 (-8
            // signed). A modulus longer than the Modul buffer throws during the copy.
            capk.ModulLen = (byte) modulus.length;
            byte[] exponent = HexUtils.hexToBytes(item.getString("exponent"));
            System.arraycopy(exponent, 0, capk.Exponent, 0, exponent.length);
            capk.ExponentLen = (byte) exponent.length;
            // The expiry date and checksum are passed through exactly as decoded, with no length
            // or value check here.
            capk.ExpDate = HexUtils.hexToBytes(item.getString("expiryDate"));
            capk.CheckSum = HexUtils.hexToBytes(item.getString("checksum"));
            Common.AddCapk_Api(capk);
        }
    }
}
