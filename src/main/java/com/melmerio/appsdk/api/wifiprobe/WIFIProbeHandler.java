package com.melmerio.appsdk.api.wifiprobe;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The terminal service's Wi-Fi probe.
 */
public interface WIFIProbeHandler extends IInterface {
    /**
     * No methods are declared; the stub only carries the descriptor for attaching and lookup.
     */
    abstract class Stub extends Binder implements WIFIProbeHandler {
        private static final String DESCRIPTOR = "com.melmerio.appsdk.api.wifiprobe.WIFIProbeHandler";

        public Stub() {
            // Registers this object under DESCRIPTOR.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** The service object in this process; the vendor's transaction codes are not known. */
        public static WIFIProbeHandler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Null unless the binder is an in-process object attached under this DESCRIPTOR.
            return (WIFIProbeHandler) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
