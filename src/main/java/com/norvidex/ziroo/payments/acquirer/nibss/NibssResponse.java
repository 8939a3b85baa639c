/*
 * Wraps a received ISO message, logging it on creation, and reads its fields as text.
 */
package com.norvidex.ziroo.payments.acquirer.nibss;

import com.norvidex.ziroo.utils.LogMe;
import com.solab.iso8583.IsoMessage;

public class NibssResponse {
	
	private final String TAG = NibssResponse.class.getSimpleName();

	private IsoMessage isoMessage;

	public NibssResponse(IsoMessage isoMessage) {
		LogMe.logIsoMessage(TAG, isoMessage);
		this.isoMessage = isoMessage;
	}

	/**
	 * Returns null for an absent field, otherwise the field value's toString.
	 */
	public String getStringValue(int fieldId) {
		if (!isoMessage.hasField(fieldId)) {
			return null;
		}
		Object field = isoMessage.getField(fieldId);

		return field.toString();
	}
}
