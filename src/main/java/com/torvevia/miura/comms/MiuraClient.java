/*
 * Sends command packets to a terminal over a Bluetooth stream and matches them with replies.
 * Responses arrive on the stream's listener thread through handleResponse. Unsolicited ones go to
 * registered listeners, and the rest go into a blocking queue that the sending thread polls with a
 * timeout. makeConnection must run before any send or closeConnection, since these use the stream
 * and connection it sets.
 */
package com.torvevia.miura.comms;

import android.bluetooth.BluetoothSocket;

import com.torvevia.miura.controller.UnsolicitedMessageHandler;
import com.torvevia.miura.controller.UnsolicitedMessageListener;
import com.torvevia.miura.core.Command;
import com.torvevia.miura.core.MiuraConnectionException;
import com.torvevia.miura.core.MiuraResponse;
import com.torvevia.miura.core.MiuraTimeoutException;
import com.torvevia.miura.core.StatusCondition;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class MiuraClient implements MiuraResponseCallback {
	private final static String TAG = "MiuraClient";
	private final static int MAX_SEND_BUFFER = 8192;
	private UnsolicitedMessageHandler handler = new UnsolicitedMessageHandler();
	private BlockingQueue<MiuraResponse> responses = new LinkedBlockingQueue<>();
	private BluetoothStream btStream;
	private BluetoothConnection connection;

	@Override
	public void handleResponse(MiuraResponse response) {
		if (response.isUnsolicited()) {
			handler.handleResponse(response);
		} else {
			responses.add(response);
		}
	}

	/**
	 * connect can itself throw MiuraConnectionException after its retries; a failure opening the
	 * streams closes the socket and is rethrown as the same exception type.
	 */
	public void makeConnection(String macAddress) {
		connection = new BluetoothConnection();
		BluetoothSocket socket = connection.connect(macAddress);

		try {
			this.btStream = new BluetoothStream(socket, this);
		} catch (IOException e) {
			e.printStackTrace();
			closeConnection();
			throw new MiuraConnectionException("Unable to open connection to terminal");
		}

	}

	public MiuraResponse sendCommand(Command command) throws MiuraTimeoutException {
		return sendCommand(command, 2000L);
	}

	/**
	 * The queue is cleared before writing, so an earlier unclaimed response is not taken as this
	 * command's reply. The reply's status words go to StatusCondition.check with the command type,
	 * and null is returned when the command expects no solicited response.
	 */
	public MiuraResponse sendCommand(Command command, long timeout) {
		byte[] requestBytes = command.createCommandPacket();
		responses.clear();
		btStream.writeToMiura(requestBytes);
		if (command.expectsSolicitedResponse()) {
			MiuraResponse response = receiveResponse(timeout);
			StatusCondition.check(response.getSw1sw2(), command.getCommandType());
			return response;
		}
		return null;
	}

	public MiuraResponse sendCommandForLogging(Command command, long timeout) {
		byte[] requestBytes = command.createCommandPacket();
		responses.clear();
		btStream.writeToMiura(requestBytes);
		if (command.expectsSolicitedResponse()) {
			// The response is consumed but its status is not checked.
			receiveResponse(timeout);
		}
		return null;
	}

	/**
	 * Like the timed sendCommand, but exactly length bytes from inputStream follow the command
	 * packet before the reply is awaited.
	 */
	public MiuraResponse sendCommand(Command command, long timeout, InputStream inputStream, int length) throws MiuraTimeoutException {
		byte[] requestBytes = command.createCommandPacket();
		responses.clear();
		btStream.writeToMiura(requestBytes);
		writeStreamFromInputStream(inputStream, length);

		if (command.expectsSolicitedResponse()) {
			MiuraResponse response = receiveResponse(timeout);

			StatusCondition.check(response.getSw1sw2(), command.getCommandType());
			return response;
		}
		return null;
	}

	/**
	 * A null from poll means nothing arrived within timeout milliseconds; both that case and an
	 * interrupt become MiuraTimeoutException.
	 */
	private MiuraResponse receiveResponse(long timeout) {
		MiuraResponse response = null;
		try {
			response = responses.poll(timeout, TimeUnit.MILLISECONDS);
			if (response == null) {
				throw new MiuraTimeoutException();
			}
		} catch (InterruptedException e) {
			throw new MiuraTimeoutException();
		}
		return response;
	}

	public void closeConnection() {
		if (btStream != null) {
			btStream.setRunning(false);
			btStream = null;
		}
		connection.close();
	}

	public boolean isConnectionOpen() {
		return btStream != null && btStream.isRunning();
	}

	/**
	 * Sends in chunks of at most MAX_SEND_BUFFER bytes; for 20000 bytes with full reads, the
	 * chunks are 8192, 8192 and 3616. A short read sends only the bytes read, and the loop asks
	 * for the rest. End of stream before dataLength is reached, or any read error, becomes a
	 * RuntimeException.
	 */
	private void writeStreamFromInputStream(InputStream inputStream, int dataLength) {
		while(dataLength > 0) {
			int bytesToRead = Math.min(MAX_SEND_BUFFER, dataLength);
			try {
				byte[] buffer = new byte[bytesToRead];
				int bytesRead = inputStream.read(buffer);
				if (bytesRead < 0) {
					throw new IOException("Unexpected end of stream");
				}
				btStream.writeToMiura(bytesRead == bytesToRead ? buffer : Arrays.copyOf(buffer, bytesRead));
				dataLength -= bytesRead;
			} catch (IOException exception) {
				throw new RuntimeException("Error while sending a data stream to terminal");
			}
		}
	}

	public void addListener(UnsolicitedMessageListener listener) {
		handler.addListener(listener);
	}

	public void removeListener(UnsolicitedMessageListener listener) {
		handler.removeListener(listener);
	}
}
