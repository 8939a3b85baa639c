/*
 * Stand-in for WCH's CH34x USB-serial driver jar (cn.wch.ch34xuartdriver), which no package registry
 * serves. It stands for a host with no CH34x adapter plugged in: USB host support is what the package
 * manager says, the device list is empty, and no port opens, so reads and writes fail.
 */
package cn.wch.ch34xuartdriver;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbManager;

public class CH34xUARTDriver {
    private final Context context;

    public CH34xUARTDriver(UsbManager usbManager, Context context, String permission) {
        this.context = context;
    }

    public boolean UsbFeatureSupported() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_HOST);
    }

    public boolean ResumeUsbList() {
        return false;
    }

    public boolean UartInit() {
        return false;
    }

    public boolean SetConfig(int baudRate, byte dataBit, byte stopBit, byte parity, byte flowControl) {
        return false;
    }

    public int WriteData(byte[] data, int length) {
        return -1;
    }

    public int ReadData(byte[] data, int length) {
        return -1;
    }

    public void CloseDevice() {
    }
}
