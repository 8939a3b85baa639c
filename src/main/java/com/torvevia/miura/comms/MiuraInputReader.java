/*
 * Reads raw bytes from a terminal stream in chunks of up to 258 bytes and turns them into complete
 * responses. It does this through MiuraPacket.parsePackets and one PacketBuffer kept for the
 * reader's lifetime.
 */
package com.torvevia.miura.comms;

import com.torvevia.miura.core.MiuraPacket;
import com.torvevia.miura.core.MiuraResponse;
import com.torvevia.miura.utils.ByteArrayUtil;
import com.torvevia.miura.utils.PacketBuffer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public class MiuraInputReader {
	private static final String TAG = "MiuraInputReader";
	private final InputStream mInputStream;
	private byte[] readBuffer;
	private PacketBuffer packetBuffer;

	public MiuraInputReader(InputStream inputStream) {
		this.mInputStream = inputStream;
		this.packetBuffer = PacketBuffer.allocate(258);
		this.readBuffer = new byte[258];
	}

	/**
	 * Keeps reading until one chunk yields at least one response and returns that batch; a read of
	 * 0 bytes or end of stream (-1) returns an empty list.
	 */
	public List<MiuraResponse> readInput() throws IOException {
		for (int count = readPacket(); count > 0; count = readPacket()) {
			List<MiuraResponse> responses = process(count);
			if (hasEntries(responses)) {
				return responses;
			}
		}
		return Collections.emptyList();
	}

	private int readPacket() throws IOException {
		return this.mInputStream.read(readBuffer);
	}

	private List<MiuraResponse> process(int count) {
		List<MiuraPacket> packets = MiuraPacket.parsePackets(copyTrimmedBuffer(count));
		return this.packetBuffer.handlePackets(packets);
	}

	private boolean hasEntries(List<MiuraResponse> responses) {
		return !responses.isEmpty();
	}

	/**
	 * Only the first count bytes of the reused buffer belong to this read.
	 */
	private byte[] copyTrimmedBuffer(int count) {
		return ByteArrayUtil.trim(readBuffer, count);
	}
}
