/*
 * Wraps a socket's streams. Construction starts a background thread that turns input into
 * MiuraResponse objects and passes each one to the callback. writeToMiura sends raw bytes from the
 * caller's thread, and clearing the running flag ends the listening loop.
 */
package com.torvevia.miura.comms;

import android.bluetooth.BluetoothSocket;

import com.torvevia.miura.core.MiuraResponse;
import com.torvevia.miura.utils.MiuraLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BluetoothStream {
	private final String TAG = BluetoothStream.class.getSimpleName();
	private final OutputStream outputStream;
	private final MiuraInputReader inputReader;
	private final MiuraResponseCallback responseCallback;
	private boolean running;

	public BluetoothStream(InputStream in, OutputStream out, MiuraResponseCallback responseCallback) throws IOException {
		this.inputReader = new MiuraInputReader(in);
		this.responseCallback = responseCallback;
		this.outputStream = out;
		startListeningToInput();
	}

	public BluetoothStream(BluetoothSocket socket, MiuraResponseCallback responseCallback) throws IOException {
		this(socket.getInputStream(), socket.getOutputStream(), responseCallback);
	}

	/**
	 * The thread starts inside the constructor, so the callback can receive responses before the
	 * constructor's caller holds the object.
	 */
	private void startListeningToInput() {
		running = true;
		Thread inputListener = new Thread() {
			@Override
			public void run() {
				listen();
			}
		};
		inputListener.start();
	}

	private void listen() {
		try {
			listenBluetoothInput();
		} catch (IOException e) {
			MiuraLog.d(TAG, "IOException occurred: " + e.getMessage());
		}
	}

	private void listenBluetoothInput() throws IOException {
		// running is checked only between batches; readInput blocks on the stream, so
		// setRunning(false) takes effect only after the current read returns.
		while (running) {
			for (MiuraResponse response: inputReader.readInput()) {
				responseCallback.handleResponse(response);
			}
		}
		MiuraLog.d(TAG, "Listening to bluetooth input stopped..");
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * Write failures are printed and swallowed, so the caller gets no error.
	 */
	public void writeToMiura(byte[] packet) {
		try {
			this.outputStream.write(packet);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
