package com.dorvovan.oaf.apiv3;

import android.content.Context;

import com.dorvovan.oaf.apiv3.card.cpu.CPUCardHandler;
import com.dorvovan.oaf.apiv3.card.memory.MemoryCardHandler;
import com.dorvovan.oaf.apiv3.card.mifare.M1CardHandler;
import com.dorvovan.oaf.apiv3.device.beeper.Beeper;
import com.dorvovan.oaf.apiv3.device.led.LEDDriver;
import com.dorvovan.oaf.apiv3.device.pinpad.PinPad;
import com.dorvovan.oaf.apiv3.device.printer.Printer;
import com.dorvovan.oaf.apiv3.device.reader.CardReader;
import com.dorvovan.oaf.apiv3.device.reader.CardSlotTypeEnum;
import com.dorvovan.oaf.apiv3.device.scanner.Scanner;
import com.dorvovan.oaf.apiv3.device.serialport.SerialPortDriver;
import com.dorvovan.oaf.apiv3.emv.EmvHandler;
import com.dorvovan.oaf.apiv3.hsm.HSMDevice;

/**
 * Entry point to the terminal: each getter returns the handler for one device (beeper, LEDs,
 * printer, serial port, card reader, card handlers, PIN pad, EMV, scanner, HSM). It also sets the
 * clock, installs and removes apps, and reports device info. APIProxy hands out the shared
 * instance.
 */
public interface DeviceEngine {

    Beeper getBeeper();

    LEDDriver getLEDDriver();

    Printer getPrinter();

    /**
     * port picks the serial port and is passed straight to the implementation.
     */
    SerialPortDriver getSerialPortDriver(int port);

    CardReader getCardReader();

    /**
     * Returns a CPU card handler bound to the given slot, such as ICC1, PSAM1 or RF.
     */
    CPUCardHandler getCPUCardHandler(CardSlotTypeEnum slotType);

    M1CardHandler getM1CardHandler();

    /**
     * Takes a slot in the same way as the CPU card handler; the returned interface declares no
     * methods.
     */
    MemoryCardHandler getMemoryCardHandler(CardSlotTypeEnum slotType);

    PinPad getPinPad();

    /**
     * Get the EMV handler of an application
     * @param cAppName: Application name
     */
    EmvHandler getEmvHandler(String cAppName);

    /**
     * Unlike the other getters, the scanner needs an Android Context.
     */
    Scanner getScanner(Context context);

    HSMDevice getHSMDevice();

    /**
     * Set the system clock
     * @param cDateTime: yyyyMMddHHmmss
     */
    void setSystemClock(Context context, String cDateTime);

    /**
     * Returns an int code and reports the result through the listener, where 0 means success.
     */
    int installApp(Context context, String appPath, OnAppOperatListener listener);

    int uninstallApp(Context context, String packageName, OnAppOperatListener listener);

    DeviceInfo getDeviceInfo();
}
