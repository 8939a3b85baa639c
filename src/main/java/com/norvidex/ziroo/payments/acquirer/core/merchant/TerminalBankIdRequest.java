package com.norvidex.ziroo.payments.acquirer.core.merchant;

import com.norvidex.ziroo.android.model.AcquirerType;
import com.norvidex.ziroo.android.model.TerminalType;

/**
 * The terminal device request methods.
 * 
 */

public class TerminalBankIdRequest {

	/**
	 * @param terminalSerialNumber
	 *            The terminal device serial number
	 * @param verificationCode
	 *            The code used to verify the authenticity of the request
	 * @param acquirerType
	 *            the acquirer type
	 * @param terminalType
	 *            the type of the terminal device
	 */
	public TerminalBankIdRequest(AcquirerType acquirerType, TerminalType terminalType, String terminalSerialNumber, String verificationCode) {
		// Both types are sent as ordinals, so the server must share their constant order. Either
		// one being null throws before any field is set.
		this.acquirerType = acquirerType.ordinal();
		this.terminalType = terminalType.ordinal();
		// The serial number and verification code are stored unchecked, so null or empty strings
		// pass through.
		this.terminalSerialNumber = terminalSerialNumber;
		this.verificationCode = verificationCode;
	}

	/**
	 * The serial number assigned to the terminal device by provider
	 */
	public String terminalSerialNumber;

	/**
	 * The acquirer type
	 */
	public int acquirerType;

	/**
	 * The type of terminal device
	 */
	public int terminalType;

	/**
	 * The verification code used to prove request is from a genuine device assigned the terminal device id
	 */
	public String verificationCode;
}
