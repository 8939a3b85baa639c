// Stand-in for the vendor Bluetooth receipt printer library (com.sco.bluetoothprinter, not served by any registry):
// connects to the printer over an RFCOMM (serial port profile) socket of Android's Bluetooth and writes print jobs
// to it, reporting to the caller's Handler as the library does (1 state change: arg1 0 none, 1 listen, 2 connecting,
// 3 connected; 4 device name in "device_name"; 6 connection lost; 7 unable to connect). It also keeps every job it
// sent, per printer address, so that a run can read what was printed.
package com.sco.bluetoothprinter.Service;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BluetoothService {

    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    private static final Map<String, List<String>> printed = new LinkedHashMap<>();

    private final Handler handler;
    private final ExecutorService io = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "bluetooth-printer");
        thread.setDaemon(true);
        return thread;
    });
    private volatile int state = STATE_NONE;
    private volatile BluetoothSocket socket;
    private volatile BluetoothDevice device;

    public BluetoothService(Context context, Handler handler) {
        this.handler = handler;
    }

    public synchronized void start() {
        closeSocket();
        setState(STATE_LISTEN);
    }

    public synchronized void connect(final BluetoothDevice target) {
        setState(STATE_CONNECTING);
        io.execute(() -> {
            try {
                BluetoothSocket s = target.createRfcommSocketToServiceRecord(SERIAL_PORT);
                s.connect();
                socket = s;
                device = target;
                Message msg = handler.obtainMessage(4);
                Bundle bundle = new Bundle();
                bundle.putString("device_name", target.getName());
                msg.setData(bundle);
                handler.sendMessage(msg);
                setState(STATE_CONNECTED);
            } catch (IOException e) {
                setState(STATE_LISTEN);
                handler.obtainMessage(7).sendToTarget();
            }
        });
    }

    public void write(final byte[] data) {
        if (state != STATE_CONNECTED) {
            return;
        }
        synchronized (printed) {
            String address = device.getAddress();
            if (!printed.containsKey(address)) {
                printed.put(address, new ArrayList<>());
            }
            printed.get(address).add(new String(data, StandardCharsets.UTF_8));
        }
        final BluetoothSocket s = socket;
        io.execute(() -> {
            try {
                s.getOutputStream().write(data);
                s.getOutputStream().flush();
            } catch (IOException e) {
                setState(STATE_LISTEN);
                handler.obtainMessage(6).sendToTarget();
            }
        });
    }

    public synchronized void stop() {
        closeSocket();
        setState(STATE_NONE);
    }

    /** The jobs sent to the printer with this address, oldest first (ESC/POS bytes as text). */
    public static List<String> getPrinted(String address) {
        synchronized (printed) {
            return printed.containsKey(address) ? new ArrayList<>(printed.get(address)) : new ArrayList<>();
        }
    }

    private void setState(int newState) {
        state = newState;
        handler.obtainMessage(1, newState, -1).sendToTarget();
    }

    private void closeSocket() {
        BluetoothSocket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
