/*
 * Declares the Binder interface of the terminal service's entry object, which has one getter per
 * device feature, from card readers and the printer to the HSM, the fingerprint reader and Wi-Fi
 * probing. Each getter returns the matching handler interface from its own package, and every call
 * can throw RemoteException. A caller first turns an IBinder into an SdkApiEngine through
 * Stub.asInterface and then asks it for the handler it needs. The handlers declared here offer
 * asInterface methods of the same shape.
 */
package com.melmerio.appsdk.api.engine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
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

/**
 * The terminal service (action com.melmerio.appsdk.api.service): hands out each device handler.
 */
public interface SdkApiEngine extends IInterface {
    MAGHandler getMagHandler() throws RemoteException;

    PICCHandler getPiccHandler() throws RemoteException;

    ICHandler getIcHandler() throws RemoteException;

    CommHandler getCommHandler() throws RemoteException;

    DevinformHandler getDevinformHandler() throws RemoteException;

    LcdHandler getLcdHandler() throws RemoteException;

    PedHandler getPedHandler() throws RemoteException;

    PrinterHandler getPrinterHandler() throws RemoteException;

    Rs232Handler getRs232Handler() throws RemoteException;

    SystemHandler getSystemHandler() throws RemoteException;

    ScanHandler getScanHandler() throws RemoteException;

    HsmHandler getHsmHandler() throws RemoteException;

    SignHandler getSignHandler() throws RemoteException;

    /**
     * The getter and its return type are spelled TaxControlHandle, not Handler, unlike the other
     * getters.
     */
    TaxControlHandle getTaxControlHandle() throws RemoteException;

    At88scXXHandler getAt88scXXHandler() throws RemoteException;

    At24cXXHandler getAt24cXXHandler() throws RemoteException;

    ApnHandler getApnHandler() throws RemoteException;

    ContactlessHandler getContactlessHandler() throws RemoteException;

    SmHandler getSmHandler() throws RemoteException;

    WIFIProbeHandler getWifiProbeHandler() throws RemoteException;

    FingerHandler getFingerHandler() throws RemoteException;

    /**
     * Stub is abstract, so a subclass has to supply all twenty-one getters; the constructor
     * registers it under DESCRIPTOR.
     */
    abstract class Stub extends Binder implements SdkApiEngine {
        private static final String DESCRIPTOR = "com.melmerio.appsdk.api.engine.SdkApiEngine";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The service object in this process; the vendor's transaction codes are not known. */
        public static SdkApiEngine asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // The cast relies on the attached object implementing SdkApiEngine, which holds for
            // any Stub subclass because the constructor attaches the stub itself under this
            // DESCRIPTOR.
            return (SdkApiEngine) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
