package com.norvidex.ziroo.payments.acquirer.core.info;

import com.norvidex.ziroo.android.model.AcquirerType;

/**
 * The request to acquire (send so) the list of Acquirers bank information.
 * 
 */
public class AcquirerInfoRequest {

	/**
	 * @param acquirerType the acquirer type
	 */
	public AcquirerInfoRequest(AcquirerType acquirerType) {
		// Sent as the enum ordinal, so the server must share AcquirerType's constant order.
		this.acquirerType = acquirerType.ordinal();
	}

	public int acquirerType;
}
