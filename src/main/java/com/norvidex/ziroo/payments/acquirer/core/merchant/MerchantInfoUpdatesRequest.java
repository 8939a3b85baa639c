package com.norvidex.ziroo.payments.acquirer.core.merchant;

import com.norvidex.ziroo.android.model.AcquirerType;
import com.norvidex.ziroo.android.model.TerminalType;

/**
 * The request to the server (send soo) for merchant information.
 * 
 */
public class MerchantInfoUpdatesRequest {

	/**
	 * @param acquirerType The acquirer type
	 * @param terminalType The terminal type
	 * @param lastModified The date and times merchant information resource was last modified
	 */
	public MerchantInfoUpdatesRequest(AcquirerType acquirerType, TerminalType terminalType, int lastModified) {
		// Both enums travel as ordinals, so the server must use the same constant order. A null
		// argument throws NullPointerException before lastModified is set.
		this.acquirerType = acquirerType.ordinal();
		this.terminalType = terminalType.ordinal();
		this.lastModified = lastModified;
	}

	/**
	 * The date and times the merchant information resource was last modified
	 */
	public int lastModified;

	/**
	 * The acquirer type
	 */
	public int acquirerType;

	public int terminalType;

}
