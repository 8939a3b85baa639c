/*
 * Stand-in for the A75 (melmerio / Vanstone A90) terminal's system service, the remote service behind
 * com.melmerio.appsdk.client.SdkApi (intent action com.melmerio.appsdk.api.service in package
 * com.melmerio.appsdk.api), which exists only on the device. It is the engine the SDK binds to: a
 * test registers it with ShadowApplication.setComponentNameAndServiceForBindServiceForIntent.
 * What it does:
 * - system: getSystemInform_Api answers the terminal's serial ("sn"), firmware, Android version and model;
 * - printer: PrnStr_Api and printAddText_Api add lines to the buffer, PrnClrBuff_Api clears it and
 *   PrnStart_Api moves it to the printed pages, which a test reads with printed(); with no paper,
 *   PrnStatus_Api answers 1 (out of paper) and PrnStart_Api 2 (paper not enough) and nothing prints;
 * - IC slot: IccDetect_Api answers 0 while a chip card is inserted (insertCard), -1 otherwise; the EMV
 *   kernel stand-in (natives/ShadowEMV, ShadowCommon) reads that card's data;
 * - PED: PedDukptWriteTIK_Api keeps the DUKPT initial key and KSN of a key index; getPinDukptEx_Api takes the
 *   PIN entered on the pad (enterPin; none within 30 s -> -1), moves the KSN to the next counter and answers
 *   the ISO 9564-0 PIN block under that KSN's PIN key (com.norvidex.standin.Dukpt) for the PAN it is given;
 *   PedGetDukptKSN_Api answers the key's KSN; its other calls answer 0.
 * Handlers it has no use for (magnetic stripe, PICC, scanner, ...) are null; of the handlers it
 * has, the calls it does not act on answer 0 / null.
 */
package com.melmerio.standin;

import android.os.Bundle;
import android.os.RemoteException;

import com.melmerio.appsdk.api.cards.At24cXXHandler;
import com.melmerio.appsdk.api.cards.At88scXXHandler;
import com.melmerio.appsdk.api.cards.ContactlessHandler;
import com.melmerio.appsdk.api.cards.ICHandler;
import com.melmerio.appsdk.api.cards.MAGHandler;
import com.melmerio.appsdk.api.cards.PICCHandler;
import com.melmerio.appsdk.api.common.ApnHandler;
import com.melmerio.appsdk.api.common.CommHandler;
import com.melmerio.appsdk.api.devinform.DevinformHandler;
import com.melmerio.appsdk.api.engine.SdkApiEngine;
import com.melmerio.appsdk.api.finger.FingerHandler;
import com.melmerio.appsdk.api.hsm.HsmHandler;
import com.melmerio.appsdk.api.lcd.LcdHandler;
import com.melmerio.appsdk.api.ped.PedHandler;
import com.melmerio.appsdk.api.printer.PrinterHandler;
import com.melmerio.appsdk.api.rs232.Rs232Handler;
import com.melmerio.appsdk.api.scan.ScanHandler;
import com.melmerio.appsdk.api.sign.SignHandler;
import com.melmerio.appsdk.api.sm.SmHandler;
import com.melmerio.appsdk.api.system.SystemHandler;
import com.melmerio.appsdk.api.taxcontrol.TaxControlHandle;
import com.melmerio.appsdk.api.wifiprobe.WIFIProbeHandler;
import com.norvidex.standin.Dukpt;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class TerminalServiceStandIn extends SdkApiEngine.Stub {

    /** A chip card: what the EMV kernel stand-in reads from it. */
    public static class ChipCard {
        public final String aid;
        public final String pan;
        public final String expiry; // yyMMdd
        public final String holderName;
        public final String label;
        public final boolean onlinePin; // its CVM list asks for an online PIN

        public ChipCard(String aid, String pan, String expiry, String holderName, String label, boolean onlinePin) {
            this.aid = aid;
            this.pan = pan;
            this.expiry = expiry;
            this.holderName = holderName;
            this.label = label;
            this.onlinePin = onlinePin;
        }
    }

    private static volatile ChipCard cardInSlot;

    private final String serialNumber;
    private final List<String> buffer = new ArrayList<>();
    private final List<List<String>> pages = new ArrayList<>();
    private boolean paper = true;
    private final Map<Byte, byte[][]> dukptKeys = new HashMap<>();
    private final BlockingQueue<String> pins = new LinkedBlockingQueue<>();

    private final SystemHandler system;
    private final PrinterHandler printer;
    private final ICHandler icSlot;
    private final PedHandler ped;

    public TerminalServiceStandIn(String serialNumber) {
        this.serialNumber = serialNumber;
        system = handler(SystemHandler.class, new SystemInfo());
        printer = handler(PrinterHandler.class, new Printer());
        icSlot = handler(ICHandler.class, new IcSlot());
        ped = handler(PedHandler.class, new Ped());
    }

    public static void insertCard(ChipCard card) {
        cardInSlot = card;
    }

    public static void removeCard() {
        cardInSlot = null;
    }

    public static ChipCard cardInSlot() {
        return cardInSlot;
    }

    /** The cardholder keys in a PIN on the PED's pad. */
    public void enterPin(String pin) {
        pins.add(pin);
    }

    public synchronized void setPaper(boolean paper) {
        this.paper = paper;
    }

    /** The pages printed so far, each as its lines. */
    public synchronized List<List<String>> printed() {
        return new ArrayList<>(pages);
    }

    private class SystemInfo {
        public Bundle getSystemInform_Api() {
            Bundle info = new Bundle();
            info.putString("sn", serialNumber);
            info.putString("firmware", "A75-SDK-2.1.0");
            info.putString("androidOsVersion", "7.1.2");
            info.putString("model", "A75");
            return info;
        }

        public String ReadPosSn() {
            return serialNumber;
        }
    }

    private class Printer {
        public int PrnStatus_Api() {
            synchronized (TerminalServiceStandIn.this) {
                return paper ? 0 : 1;
            }
        }

        public void PrnClrBuff_Api() {
            synchronized (TerminalServiceStandIn.this) {
                buffer.clear();
            }
        }

        public int PrnStr_Api(String line) {
            synchronized (TerminalServiceStandIn.this) {
                buffer.add(line);
                return 0;
            }
        }

        public void printAddText_Api(int size, int align, String text) {
            PrnStr_Api(text);
        }

        public int PrnStart_Api() {
            synchronized (TerminalServiceStandIn.this) {
                if (!paper) {
                    return 2;
                }
                pages.add(new ArrayList<>(buffer));
                buffer.clear();
                return 0;
            }
        }
    }

    private class IcSlot {
        public int IccDetect_Api(int slot) {
            return slot == 0 && cardInSlot != null ? 0 : -1;
        }

        public int IccInit_Api(int slot, int vcc, byte[] atr, byte[] atrLen) {
            if (IccDetect_Api(slot) != 0) {
                return -1;
            }
            byte[] answer = {0x3B, 0x68, 0x00, 0x00};
            System.arraycopy(answer, 0, atr, 0, answer.length);
            atrLen[0] = (byte) answer.length;
            return 0;
        }
    }

    private class Ped {
        public int PedDukptWriteTIK_Api(byte keyIndex, byte keyType, byte increaseFlag, byte[] tik, byte[] ksn, byte updateKsn, byte[] checkValue) {
            synchronized (TerminalServiceStandIn.this) {
                dukptKeys.put(keyIndex, new byte[][] {tik.clone(), ksn.clone()});
                return 0;
            }
        }

        public int getPinDukptEx_Api(byte inputMode, byte keyIndex, String title, String info, byte[] pan, byte[] pinBlock) throws InterruptedException {
            String pin = pins.poll(30, TimeUnit.SECONDS);
            synchronized (TerminalServiceStandIn.this) {
                byte[][] key = dukptKeys.get(keyIndex);
                if (pin == null || key == null) {
                    return -1;
                }
                String digits = new String(pan, StandardCharsets.US_ASCII);
                Dukpt.next(key[1]);
                System.arraycopy(Dukpt.pinBlock(key[0], key[1], pin, digits.substring(digits.length() - 13, digits.length() - 1)), 0, pinBlock, 0, 8);
                return 0;
            }
        }

        public int PedGetDukptKSN_Api(byte keyIndex, byte[] ksn) {
            synchronized (TerminalServiceStandIn.this) {
                System.arraycopy(dukptKeys.get(keyIndex)[1], 0, ksn, 0, 10);
                return 0;
            }
        }
    }

    // a handler interface answered by the methods of the same name and parameters on impl, else 0 / null
    private static <T> T handler(Class<T> type, Object impl) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            try {
                Method own = impl.getClass().getMethod(method.getName(), method.getParameterTypes());
                own.setAccessible(true);
                return own.invoke(impl, args);
            } catch (NoSuchMethodException e) {
                Class<?> result = method.getReturnType();
                if (result == int.class) return 0;
                if (result == boolean.class) return false;
                if (result == long.class) return 0L;
                return null;
            }
        }));
    }

    @Override public MAGHandler getMagHandler() throws RemoteException { return null; }
    @Override public PICCHandler getPiccHandler() throws RemoteException { return null; }
    @Override public ICHandler getIcHandler() throws RemoteException { return icSlot; }
    @Override public CommHandler getCommHandler() throws RemoteException { return null; }
    @Override public DevinformHandler getDevinformHandler() throws RemoteException { return null; }
    @Override public LcdHandler getLcdHandler() throws RemoteException { return null; }
    @Override public PedHandler getPedHandler() throws RemoteException { return ped; }
    @Override public PrinterHandler getPrinterHandler() throws RemoteException { return printer; }
    @Override public Rs232Handler getRs232Handler() throws RemoteException { return null; }
    @Override public SystemHandler getSystemHandler() throws RemoteException { return system; }
    @Override public ScanHandler getScanHandler() throws RemoteException { return null; }
    @Override public HsmHandler getHsmHandler() throws RemoteException { return null; }
    @Override public SignHandler getSignHandler() throws RemoteException { return null; }
    @Override public TaxControlHandle getTaxControlHandle() throws RemoteException { return null; }
    @Override public At88scXXHandler getAt88scXXHandler() throws RemoteException { return null; }
    @Override public At24cXXHandler getAt24cXXHandler() throws RemoteException { return null; }
    @Override public ApnHandler getApnHandler() throws RemoteException { return null; }
    @Override public ContactlessHandler getContactlessHandler() throws RemoteException { return null; }
    @Override public SmHandler getSmHandler() throws RemoteException { return null; }
    @Override public WIFIProbeHandler getWifiProbeHandler() throws RemoteException { return null; }
    @Override public FingerHandler getFingerHandler() throws RemoteException { return null; }
}
