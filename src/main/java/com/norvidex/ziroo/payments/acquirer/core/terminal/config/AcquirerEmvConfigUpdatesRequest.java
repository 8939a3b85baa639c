package com.norvidex.ziroo.payments.acquirer.core.terminal.config;

import com.norvidex.ziroo.android.model.AcquirerType;
import com.norvidex.ziroo.android.model.TerminalType;

/**
 * The acquirer configuration parameters update request, (send so by terminal) for EMV purchase.
 * 
 */
public class AcquirerEmvConfigUpdatesRequest {

	/**
	 * @param lastModified The date and times the resource was last modified
	 * @param acquirerType The acquirer type
	 * @param terminalType The terminal type
	 */
	public AcquirerEmvConfigUpdatesRequest(int lastModified, AcquirerType acquirerType, TerminalType terminalType) {
		// lastModified is copied as given. Both types become ordinals, so the server must share
		// both enums' constant order. A null type throws NullPointerException.
		this.lastModified = lastModified;
		this.acquirerType = acquirerType.ordinal();
		this.terminalType = terminalType.ordinal();
	}

	/**
	 * The date and times the resource was last modified
	 */
	public int lastModified;

	/**
	 * The acquirer type
	 */
	public int acquirerType;

	/**
	 * The terminal type
	 */
	public int terminalType;
}
