/*
 * Hands out the terminal's device wrappers and a few system services. Most wrappers are created
 * lazily on first request and cached in static fields, or in static maps keyed by port, card slot
 * or EMV application name, so every instance of this class shares them. Scanners and HSM devices
 * are built fresh on each call. App install and uninstall run on PrintExecutor and report through
 * a listener. getDeviceInfo combines the Ddi serial number, KSN, Build data, a system property and
 * /proc/version.
 */
package com.dorvovan.oaf.smartpos.apiv3;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.oaf.apiv3.DeviceEngine;
import com.dorvovan.oaf.apiv3.DeviceInfo;
import com.dorvovan.oaf.apiv3.OnAppOperatListener;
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
import com.dorvovan.oaf.smartpos.apiv3.executor.PrintExecutor;
import com.dorvovan.oaf.smartpos.jni.SmartPOSJni;
import com.xinguodu.ddiinterface.Ddi;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class DeviceEngineImpl implements DeviceEngine {

    /**
     * Static caches: each is null until its getter first runs, and is then shared by every
     * instance.
     */
    private static Beeper beeper;
    private static LEDDriver ledDriver;
    private static Printer printer;
    private static CardReader cardReader;
    private static M1CardHandler m1CardHandler;
    private static PinPad pinPad;
    /**
     * Per-key caches created in the static block. Each key keeps one handler, since nothing here
     * removes entries.
     */
    private static Map<Integer, SerialPortDriver> serialPortDrivers;
    private static Map<CardSlotTypeEnum, CPUCardHandler> cpuCardHandlers;
    private static Map<CardSlotTypeEnum, MemoryCardHandler> memoryCardHandlers;
    private static Map<String,EmvHandler> emvHandlers;
    static {
        // SmartPOSJni.getInstance() runs once, when the class is initialized, before any getter
        // can be called.
        SmartPOSJni.getInstance();
        serialPortDrivers = new HashMap<>();
        cpuCardHandlers = new HashMap<>();
        memoryCardHandlers = new HashMap<>();
        emvHandlers = new HashMap<>();
    }

    @Override
    public Beeper getBeeper() {
        if (beeper == null) {
            beeper = new BeeperImpl();
        }
        return beeper;
    }

    @Override
    public LEDDriver getLEDDriver() {
        if (ledDriver == null) {
            ledDriver = new LEDDriverImpl();
        }
        return ledDriver;
    }

    @Override
    public Printer getPrinter() {
        if (printer == null) {
            printer = new PrinterImpl();
        }
        return printer;
    }

    @Override
    public SerialPortDriver getSerialPortDriver(int port) {
        // One driver per port number; a later request for the same port returns the cached
        // instance.
        if (serialPortDrivers.get(port) == null) {
            SerialPortDriverImpl serialPortDriver = new SerialPortDriverImpl(port);
            serialPortDrivers.put(port, serialPortDriver);
        }
        return serialPortDrivers.get(port);
    }

    @Override
    public CardReader getCardReader() {
        if (cardReader == null) {
            cardReader = new DdiCardReader();
        }
        return cardReader;
    }

    @Override
    public CPUCardHandler getCPUCardHandler(CardSlotTypeEnum slotType) {
        // A null slot returns null instead of caching a handler under a null key.
        if (null == slotType) {
            return null;
        }
        if (cpuCardHandlers.get(slotType) == null) {
            CpuCardHandlerImpl cpuCardHandler = new CpuCardHandlerImpl(slotType);
            cpuCardHandlers.put(slotType, cpuCardHandler);
        }
        return cpuCardHandlers.get(slotType);
    }

    @Override
    public M1CardHandler getM1CardHandler() {
        if (m1CardHandler == null) {
            m1CardHandler = new M1CardHandlerImpl();
        }
        return m1CardHandler;
    }

    @Override
    public MemoryCardHandler getMemoryCardHandler(CardSlotTypeEnum slotType) {
        if (null == slotType) {
            return null;
        }
        if (memoryCardHandlers.get(slotType) == null) {
            MemoryCardHandlerImpl memoryCardHandler = new MemoryCardHandlerImpl(slotType);
            memoryCardHandlers.put(slotType, memoryCardHandler);
        }
        return memoryCardHandlers.get(slotType);
    }

    @Override
    public PinPad getPinPad() {
        if (pinPad == null) {
            pinPad = new PinPadImpl();
        }
        return pinPad;
    }

    @Override
    public EmvHandler getEmvHandler(String cAppName) {
        // A null or empty name gives null; otherwise there is one EmvHandlerImpl per distinct
        // name.
        if (TextUtils.isEmpty(cAppName)) {
            return null;
        }
        if (emvHandlers.get(cAppName) == null) {
            EmvHandlerImpl emvHandler = new EmvHandlerImpl(cAppName);
            emvHandlers.put(cAppName, emvHandler);
        }
        return emvHandlers.get(cAppName);
    }

    @Override
    public Scanner getScanner(Context context) {
        // Not cached: each call builds a new ScannerImpl for the given context, just as
        // getHSMDevice builds a new DdiHsmDevice.
        return new ScannerImpl(context);
    }

    @Override
    public HSMDevice getHSMDevice() {
        return new DdiHsmDevice();
    }

    @Override
    public void setSystemClock(final Context context, String cDateTime) {
        String s = cDateTime;
        // Needs at least 14 characters in yyyyMMddHHmmss form; null or shorter input is ignored
        // silently.
        if (s == null || s.length() < 14) {
            return;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            // Strict parsing throws on out-of-range fields such as month 13; the throw is caught
            // below, so nothing is broadcast. Text after the 14th character is not checked by
            // parse.
            sdf.setLenient(false);
            sdf.parse(s);

            //月份减一后再广播
            StringBuilder sb = new StringBuilder(s);
            // Characters 4-5 hold the month and are replaced with the month minus one,
            // zero-padded, so 01 becomes 00 and 12 becomes 11.
            sb.replace(4, 6, String.format("%02d",  Integer.valueOf(s.substring(4, 6)) - 1));

            Intent intent = new Intent();
            // This method only broadcasts the adjusted string under this action with the extra
            // systemtime; it gets no result back.
            intent.setAction("com.android.action.SYSTEMTIME");
            intent.putExtra("systemtime", sb.toString());
            context.getApplicationContext().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int installApp(final Context context, final String appPath, final OnAppOperatListener listener) {
        // -2 means a bad argument. 0 only means the task was queued; the listener later receives 0
        // for success or -1 for failure.
        if (context == null || TextUtils.isEmpty(appPath) || listener == null) {
            return -2;
        }
        PrintExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                boolean success = AppManager.install(context, appPath);
                listener.onOperatResult(success ? 0 : -1);
            }
        });

        return 0;
    }

    @Override
    public int uninstallApp(final Context context, final String packageName, final OnAppOperatListener listener) {
        if (context == null || TextUtils.isEmpty(packageName) || listener == null) {
            return -2;
        }
        // Same contract as installApp, using AppManager.uninstall.
        PrintExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                boolean success = AppManager.uninstall(context, packageName);
                listener.onOperatResult(success ? 0 : -1);
            }
        });
        return 0;
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        DeviceInfo info = new DeviceInfo();

        String osVersion = Build.VERSION.RELEASE;
        String model = Build.MODEL;
        String sn;
        byte[] dsn = new byte[64];
        // The 64-byte buffer is converted as ASCII into the serial number; a nonzero return leaves
        // the serial number empty.
        int ret = Ddi.ddi_sys_read_dsn(dsn);
        if (ret == 0) {
            sn = ByteUtils.asciiByteArray2String(dsn);
        } else {
            sn = "";
        }
        String ksn = DeviceKeyUtils.getKsn();
        String fwVersion = getSystemProperty("ro.product.firmware");
        String kernelVersion = getKernelVersion();

        info.setSn(sn);
        info.setKsn(ksn);
        info.setOsVer(osVersion);
        info.setModel(model);
        info.setFirmWareVer(fwVersion);
        info.setKernelVer(kernelVersion);
        // The SDK version and vendor are fixed constants, not read from the device.
        info.setSdkVer("2.0.7");
        info.setVendor("dorvovan");
        try {
            byte[] version = new byte[64];
            // GM support is true only when the version read returns 0; a missing native method
            // leaves the flag unset.
            int isSupportGM = Ddi.ddi_thk88_read_version(version, version.length);
            info.setSupportGM(isSupportGM == 0);
        } catch (Exception | NoSuchMethodError e) {
            e.printStackTrace();
        }

        return info;
    }

    /**
     * Calls SystemProperties.get(String, String) by reflection with a null default. Returns null
     * if the property is absent or any reflective step fails.
     */
    private String getSystemProperty(String name) {
        String value = null;
        Class<?> systemPropertiesClass = null; // 通过反射调用系统隐藏的方法
        try {
            systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Class<?>[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = String.class;
            Method method = systemPropertiesClass.getMethod("get", typeArgs);
            Object[] valueArgs = new Object[2];
            valueArgs[0] = name;
            valueArgs[1] = null;
            Object obj = systemPropertiesClass.getConstructor().newInstance();
            value = (String) method.invoke(obj, valueArgs);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns the word after the first "version " in /proc/version, or an empty string when the
     * file cannot be opened.
     */
    private String getKernelVersion() {
        String kernelVersion = "";
        InputStream inputStream;
        try {
            inputStream = new FileInputStream("/proc/version");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return kernelVersion;
        }
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream), 8 * 1024);
        String info = "";
        String line;
        try {
            // Lines are joined with no separator, so the text is searched as one string.
            while ((line = bufferedReader.readLine()) != null) {
                info += line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bufferedReader.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            if (!TextUtils.isEmpty(info)) {
                // From "Linux version X.Y.Z (build) ..." this takes the text after "version " up
                // to the next space, giving X.Y.Z. If "version " is absent, indexOf gives -1 and
                // the cut starts at index 7. If no space follows, substring throws and the empty
                // default is returned.
                String temp = info.substring(info.indexOf("version ") + 8);
                kernelVersion = temp.substring(0, temp.indexOf(" "));
            }
        }
        catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return kernelVersion;
    }

}
