package com.norvidex.ziroo.payments.acquirer.core.info;

/**
 * The acquirer information exception.
 * 
 */
public class AcquirerInfoRequestException extends Exception {

	/**
	 * @param detailMessage the detailed message
	 */
	public AcquirerInfoRequestException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * @param detailMessage the detailed message
	 * @param exception the root exception
	 */
	public AcquirerInfoRequestException(String detailMessage, Exception exception) {
		// Keeps the root exception as the cause so its stack trace survives the wrap.
		super(detailMessage, exception);
	}
}
