/*
 * Creates and initialises a new N5DeviceService on each call, then copies its SDK version, OS
 * version, serial number and model into a TerminalDeviceInfo tagged as N5.
 */
package com.norvidex.ziroo.payments.terminal.n5.info;

import com.norvidex.ziroo.android.model.TerminalType;
import com.norvidex.ziroo.payments.terminal.core.info.TerminalDeviceInfo;
import com.renvovo.n5sdk.N5DeviceService;

public class N5TerminalInfoService {

    public static TerminalDeviceInfo request() {
        N5DeviceService n5DeviceService = new N5DeviceService();
        // init() runs before any getter reads from the service.
        n5DeviceService.init();
        return new TerminalDeviceInfo.Builder()
                .setTerminalApiVersion(n5DeviceService.getSdkVersion())
                .setTerminalOSVersion(n5DeviceService.getOsVersion())
                .setTerminalSerialNumber(n5DeviceService.getSerialNumber())
                .setTerminalType(TerminalType.N5)
                .setTerminalName(n5DeviceService.getModel())
                .createTerminalDeviceInfo();
    }
}
