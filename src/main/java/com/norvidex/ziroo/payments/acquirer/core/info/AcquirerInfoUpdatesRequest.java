package com.norvidex.ziroo.payments.acquirer.core.info;

import com.norvidex.ziroo.android.model.AcquirerType;

/**
 * The request to acquirer (send soo) bank information update if available.
 * 
 */
public class AcquirerInfoUpdatesRequest {

	/**
	 * @param lastModified data and times the bank information resource was last modified
	 * @param acquirerType the acquirer type
	 */
	public AcquirerInfoUpdatesRequest(int lastModified, AcquirerType acquirerType) {
		this.lastModified = lastModified;
		// Stored as the ordinal, so reordering AcquirerType constants changes the value sent. A
		// null type throws NullPointerException here.
		this.acquirerType = acquirerType.ordinal();
	}

	/**
	 * The date and times the bank information resource was last modified
	 */
	public int lastModified;

	/**
	 * The acquirer type
	 */
	public int acquirerType;
}
