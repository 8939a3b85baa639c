/*
 * Checked exception for EMV configuration requests; its constructors pass a cause, a message, or
 * both straight to Exception.
 */
package com.norvidex.ziroo.payments.acquirer.core.terminal.config;

public class AcquirerEmvConfigRequestException extends Exception {
	public AcquirerEmvConfigRequestException(Exception e) {
		super(e);
	}

	public AcquirerEmvConfigRequestException(String e) {
		super(e);
	}

	public AcquirerEmvConfigRequestException(String message, Exception e) {
		super(message, e);
	}
}
