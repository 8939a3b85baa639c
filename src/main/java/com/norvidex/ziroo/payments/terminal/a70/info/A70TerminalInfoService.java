/*
 * Wraps an A70 device service that is created and initialized as soon as this wrapper is built. It
 * passes a ready task to that service and returns a TerminalDeviceInfo built from the SDK version,
 * OS version, serial number and model the service reports.
 */
package com.norvidex.ziroo.payments.terminal.a70.info;

import android.content.Context;

import com.norvidex.ziroo.android.model.TerminalType;
import com.norvidex.ziroo.payments.terminal.core.info.TerminalDeviceInfo;
import com.renvovo.a70sdk.A70DeviceService;

public class A70TerminalInfoService {

    A70DeviceService a70DeviceService;

    public A70TerminalInfoService(Context context) {
        a70DeviceService = new A70DeviceService(context);
        a70DeviceService.init();
    }

    public void onReady(Runnable task) {
        a70DeviceService.setOnReady(task);
    }

    public TerminalDeviceInfo getDeviceInfo() {
        return new TerminalDeviceInfo.Builder()
                .setTerminalApiVersion(a70DeviceService.getSdkVersion())
                .setTerminalOSVersion(a70DeviceService.getOsVersion())
                .setTerminalSerialNumber(a70DeviceService.getSerialNumber())
                .setTerminalType(TerminalType.A75)
                .setTerminalName(a70DeviceService.getModel())
                .createTerminalDeviceInfo();
    }

}
