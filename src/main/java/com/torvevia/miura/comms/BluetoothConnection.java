/*
 * Opens an RFCOMM client socket to a remote Bluetooth device by MAC address. Failed attempts are
 * retried after a pause, and the adapter is switched on between tries if it is off. connect stores
 * the socket it returns, and close later shuts that same socket and its streams, so close depends
 * on an earlier connect having produced a socket.
 */
package com.torvevia.miura.comms;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.torvevia.miura.core.MiuraConnectionException;

import java.io.Closeable;
import java.io.IOException;
import java.util.UUID;

/**
 * Bluetooth connection handler class
 */
public class BluetoothConnection {

	private static final String TAG = "BluetoothConnection";

	/**
	 * Standard Serial Port Profile UUID, used for the client socket and for the short-lived server
	 * record in generateSocket.
	 */
	private final UUID mUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private BluetoothAdapter mBtAdapter = null;
	private BluetoothSocket mBtSocket;
	private static final int MAX_RETRIES = 10;
	private static final int RETRY_INTERVAL = 1000;

	public BluetoothConnection() {
		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		mBtSocket = null;
	}

	/**
	 * With 10 attempts and 1000 ms pauses, the first nine failures each wait one second and the
	 * tenth throws MiuraConnectionException, so giving up takes about nine seconds plus the
	 * attempt times.
	 */
	public BluetoothSocket connect(String address) {
		int retryAttempts = 0;
		while (retryAttempts < MAX_RETRIES) {
			try {
				BluetoothDevice btDevice = getRemoteDevice(address);
				mBtSocket = generateSocket(btDevice);
				mBtSocket.connect();
				break;
			} catch (Exception e) {
				// The attempt to establish the socket connection fails if the bluetooth hardware is not in a connectable state.
				// Retry for a maximum of MAX_RETRIES attempts, then give up and let the caller know about that.
				retryAttempts++;
				if(retryAttempts >= MAX_RETRIES) {
					throw new MiuraConnectionException("Bluetooth Connection Failed");
				} else {
					if(isBluetoothDisabled()) {
						enableBluetooth();
					}
					// Pause before looping around to reattempt the connection.
					waitForBtDeviceGetReady();
				}
			}
		}
		return mBtSocket;
	}

	private boolean isBluetoothDisabled() {
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		return !btAdapter.isEnabled();
	}

	private void enableBluetooth() {
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		btAdapter.enable();
	}

	private BluetoothDevice getRemoteDevice(String address) {
		return mBtAdapter.getRemoteDevice(address);
	}

	private BluetoothSocket generateSocket(BluetoothDevice btDevice) throws IOException {
		mBtSocket = btDevice.createRfcommSocketToServiceRecord(getUuid());
		// Registers a listening server socket under the same UUID and closes it at once; an
		// IOException here aborts the attempt, and connect counts it as a failure.
		close(mBtAdapter.listenUsingRfcommWithServiceRecord("com.torvevia.miura.SDK", getUuid()));
		return mBtSocket;
	}

	private void waitForBtDeviceGetReady() {
		try {
			Thread.sleep(RETRY_INTERVAL);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public UUID getUuid() {
		return mUUID;
	}

	public void close() {
		closeStreamsAndSocket();
	}

	/**
	 * The streams are closed before the socket; an IOException on any close is printed and skips
	 * the closes after it.
	 */
	private void closeStreamsAndSocket() {
		try {
			close(mBtSocket.getInputStream());
			close(mBtSocket.getOutputStream());
			close(mBtSocket);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void close(Closeable stream) throws IOException {
		stream.close();
	}
}
