// A plain stand-in for the loader of the N5's native libraries (com.dorvovan.oaf.smartpos.jni.SmartPOSJni),
// which no package registry serves. The driver (Ddi), text rasteriser (Ddi_BT) and PIN pad (PinControl)
// stand-ins are Java, and the EMV kernel behind EmvL2 is stood in for in the tests, so there is nothing to load.
package com.dorvovan.oaf.smartpos.jni;

public class SmartPOSJni {

    private static final SmartPOSJni instance = new SmartPOSJni();

    public static SmartPOSJni getInstance() {
        return instance;
    }
}
