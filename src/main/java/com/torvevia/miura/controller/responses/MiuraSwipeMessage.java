/*
 * Keeps the raw SRED data, its KSN and the masked track 2 from a swipe response's DFAE02, DFAE03
 * and DFAE22 tags; other tags go to the base logger. Getters return these arrays directly, or null
 * when a tag was absent.
 */
package com.torvevia.miura.controller.responses;

import com.norvidex.tlvtools.Tlv;
import com.torvevia.miura.utils.MiuraLog;

public class MiuraSwipeMessage extends MiuraMessage {

    private static final String TAG = MiuraSwipeMessage.class.getSimpleName();

	private byte[] sredData;
	private byte[] sredKsn;
	private byte[] maskedTrack2;
	private final Tlv tlv;


	public MiuraSwipeMessage(Tlv tlv) {
		super(tlv);
		this.tlv = tlv;
		MiuraLog.d(TAG, "Creating Miura Swipe Message object out of TLV..");
	}

	@Override
	protected void processTlv(String tag, byte[] value, String rootTag) {
		switch (tag)
		{
		case "DFAE02":
			sredData = value;
			break;
		case "DFAE03":
			sredKsn = value;
			break;
		case "DFAE22":
			maskedTrack2 = value;
			break;

		default:
			super.processTlv(tag, value, rootTag);
			break;
		}
	}

	public Tlv getTlv() {
		return tlv;
	}

	public byte[] getSredData() {
		return sredData;
	}

	public byte[] getSredKsn() {
		return sredKsn;
	}

	public byte[] getMaskedTrack2() {
		return maskedTrack2;
	}
}
