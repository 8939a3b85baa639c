/*
 * Queries a Miura terminal over Bluetooth for its identity. request connects to the given address,
 * reads the terminal status, closes the connection and builds a TerminalDeviceInfo from the status
 * and the Bluetooth record.
 */
package com.norvidex.ziroo.payments.terminal.miura.info;

import android.app.Activity;

import com.norvidex.ziroo.android.model.TerminalType;
import com.norvidex.ziroo.payments.terminal.core.info.TerminalDeviceInfo;
import com.norvidex.ziroo.payments.terminal.core.info.TerminalInfoRequestException;
import com.torvevia.bluetoothpairer.BtDeviceInfo;
import com.torvevia.miura.controller.MpiService;
import com.torvevia.miura.core.TerminalStatus;

public class MiuraTerminalInfoService {

    /**
     * The Bluetooth address serves both to connect and as the reported MAC, and the name comes
     * from the Bluetooth record, not from the terminal.
     */
    public static TerminalDeviceInfo request(Activity activity, BtDeviceInfo btDeviceInfo) throws TerminalInfoRequestException {
        MpiService mpiService = new MpiService(activity);
        try {
            mpiService.connectToTerminal(btDeviceInfo.getAddress());
            TerminalStatus terminalStatus = mpiService.initializeTerminal();
            mpiService.closeConnection();
            return new TerminalDeviceInfo.Builder()
                    .setTerminalType(TerminalType.MIURA)
                    .setTerminalSerialNumber(terminalStatus.getInterfaceDeviceSerialNumber())
                    .setTerminalOSVersion(terminalStatus.getOsVersion())
                    .setTerminalApiVersion(terminalStatus.getSoftwareVersion())
                    .setTerminalMac(btDeviceInfo.getAddress())
                    .setTerminalName(btDeviceInfo.getName())
                    .createTerminalDeviceInfo();
        } catch (Exception e) {
            // Any failure, from connecting through building the result, reaches callers only as a
            // TerminalInfoRequestException with the cause attached.
            throw new TerminalInfoRequestException(e);
        }
    }
}
