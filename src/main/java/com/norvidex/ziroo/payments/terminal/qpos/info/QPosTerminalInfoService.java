/*
 * Builds a device-info builder for the given MAC address, filled with the terminal type, its name
 * and the device SDK version.
 */
package com.norvidex.ziroo.payments.terminal.qpos.info;

import com.example.qpos.QPosDeviceService;
import com.norvidex.ziroo.android.model.TerminalType;
import com.norvidex.ziroo.payments.terminal.core.info.TerminalDeviceInfo;

public class QPosTerminalInfoService {

    public static TerminalDeviceInfo.Builder initBuilder(String deviceMac) {
        return new TerminalDeviceInfo.Builder()
                .setTerminalApiVersion(requestSDKVersion())
                .setTerminalType(TerminalType.QPOS)
                .setTerminalName(TerminalType.QPOS.getValue())
                .setTerminalMac(deviceMac);
    }

    /**
     * Creates a fresh device service on each call only to read its SDK version string.
     */
    private static String requestSDKVersion() {
        return new QPosDeviceService().getSdkVersion();
    }
}
