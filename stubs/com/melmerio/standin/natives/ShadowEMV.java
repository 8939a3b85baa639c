/*
 * Stand-in for the A75 terminal's EMV kernel library "EMV" behind com.melmerio.l2.EMV, which exists only
 * on the device. A Robolectric shadow (registered in src/test/resources/robolectric.properties) that runs
 * the EMV contact steps against the chip card in the stand-in terminal's IC slot
 * (TerminalServiceStandIn.insertCard), writing the data a real kernel would into ShadowCommon's TLV store:
 * - SelectApp_Api: no card -> ERR_ICCCMD; the card's AID not among the AIDs added with AddApp_Api -> ERR_NOAPP;
 *   else 4F, 84 and 50 (the card's label);
 * - InitApp_Api / ReadAppData_Api: 82, 9F36, 5A, 57, 5F24, 5F20, 5F34, and the terminal's 9F1A, 5F2A (from
 *   Common.SetParam_Api), 9A, 9F21 (now), 9F37 (random);
 * - VerifyCardholder_Api: a card asking for an online PIN (9F34 420300) has the app's EMVCB.GetHolderPwd(1, 0,
 *   null) take it on the PED, and the step answers what that call does; any other card asks for a signature
 *   (9F34 1E0300);
 * - TermActAnalyse_Api: always goes online: ARQC (9F27 80), 9F26, 9F10, 95;
 * - Complete_Api: approved online (ONLINE_APPROVE with "00") -> TC (9F27 40), else AAC (9F27 00).
 */
package com.melmerio.standin.natives;

import com.melmerio.l2.Common;
import com.melmerio.l2.EMV;
import com.melmerio.l2.EMV_APPLIST;
import com.melmerio.standin.TerminalServiceStandIn;
import com.norvidex.tlvtools.HexUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@Implements(className = "com.melmerio.l2.EMV", isInAndroidSdk = false)
public class ShadowEMV {

    private static final List<EMV_APPLIST> apps = new ArrayList<>();
    private static final SecureRandom random = new SecureRandom();

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static int Init_Api() {
        return Common.EMV_OK;
    }

    @Implementation
    protected static void ClearApp_Api() {
        apps.clear();
    }

    @Implementation
    protected static int AddApp_Api(EMV_APPLIST app) {
        apps.add(app);
        return Common.EMV_OK;
    }

    @Implementation
    protected static void Clear_Api() {
        ShadowCommon.tlv.clear();
    }

    @Implementation
    protected static void SetTradeAmt_Api(byte[] authAmount, byte[] otherAmount) {
        put(0x9F02, authAmount);
        put(0x9F03, otherAmount);
    }

    @Implementation
    protected static int SelectApp_Api(int tryCnt, int tryList) {
        TerminalServiceStandIn.ChipCard card = TerminalServiceStandIn.cardInSlot();
        if (card == null) {
            return Common.ERR_ICCCMD;
        }
        byte[] aidBytes = HexUtils.hexToBytes(card.aid);
        for (EMV_APPLIST app : apps) {
            if (Arrays.equals(Arrays.copyOf(app.AID, app.AidLen), Arrays.copyOf(aidBytes, app.AidLen))) {
                put(0x4F, aidBytes);
                put(0x84, aidBytes);
                put(0x50, card.label.getBytes());
                return Common.EMV_OK;
            }
        }
        return Common.ERR_NOAPP;
    }

    @Implementation
    protected static int InitApp_Api() {
        put(0x82, HexUtils.hexToBytes("3900"));
        put(0x9F36, HexUtils.hexToBytes("0001"));
        return Common.EMV_OK;
    }

    @Implementation
    protected static int ReadAppData_Api() {
        TerminalServiceStandIn.ChipCard card = TerminalServiceStandIn.cardInSlot();
        if (card == null) {
            return Common.ERR_ICCCMD;
        }
        String pan = card.pan.length() % 2 == 0 ? card.pan : card.pan + "F";
        put(0x5A, HexUtils.hexToBytes(pan));
        String track2 = card.pan + "D" + card.expiry.substring(0, 4) + "2010000000000";
        put(0x57, HexUtils.hexToBytes(track2.length() % 2 == 0 ? track2 : track2 + "F"));
        put(0x5F24, HexUtils.hexToBytes(card.expiry));
        put(0x5F20, card.holderName.getBytes());
        put(0x5F34, HexUtils.hexToBytes("01"));
        put(0x9F1A, ShadowCommon.param.CountryCode);
        put(0x5F2A, ShadowCommon.param.TransCurrCode);
        Date now = new Date();
        put(0x9A, HexUtils.hexToBytes(new SimpleDateFormat("yyMMdd", Locale.ENGLISH).format(now)));
        put(0x9F21, HexUtils.hexToBytes(new SimpleDateFormat("HHmmss", Locale.ENGLISH).format(now)));
        put(0x9F37, randomBytes(4));
        return Common.EMV_OK;
    }

    @Implementation
    protected static int OfflineDataAuth_Api() {
        return Common.EMV_OK;
    }

    @Implementation
    protected static int ProcRestrictions_Api() {
        return Common.EMV_OK;
    }

    @Implementation
    protected static int VerifyCardholder_Api() {
        TerminalServiceStandIn.ChipCard card = TerminalServiceStandIn.cardInSlot();
        boolean onlinePin = card != null && card.onlinePin;
        put(0x9F34, HexUtils.hexToBytes(onlinePin ? "420300" : "1E0300"));
        return onlinePin ? EMV.GetHolderPwd(1, 0, null) : Common.EMV_OK;
    }

    @Implementation
    protected static int RiskManagement_Api() {
        return Common.EMV_OK;
    }

    @Implementation
    protected static int TermActAnalyse_Api(int[] online) {
        put(0x95, HexUtils.hexToBytes("0000008000"));
        put(0x9F27, new byte[] {(byte) 0x80});
        put(0x9F26, randomBytes(8));
        put(0x9F10, HexUtils.hexToBytes("06010A03A00000"));
        online[0] = 1;
        return Common.EMV_OK;
    }

    @Implementation
    protected static int Complete_Api(byte onlineResult, byte[] responseCode, byte[] script71, int script71Len,
                                      byte[] script72, int script72Len, byte[] adviceData, int adviceDataLen) {
        boolean approved = onlineResult == Common.ONLINE_APPROVE && "00".equals(new String(responseCode));
        put(0x9F27, new byte[] {approved ? (byte) 0x40 : 0x00});
        put(0x9F26, randomBytes(8));
        return Common.EMV_OK;
    }

    private static void put(int tag, byte[] value) {
        if (value != null) {
            ShadowCommon.tlv.put(tag, value.clone());
        }
    }

    private static byte[] randomBytes(int count) {
        byte[] bytes = new byte[count];
        random.nextBytes(bytes);
        return bytes;
    }
}
