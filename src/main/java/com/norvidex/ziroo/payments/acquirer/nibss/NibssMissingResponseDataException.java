/*
 * Unchecked exception with a description; only this package can construct it.
 */
package com.norvidex.ziroo.payments.acquirer.nibss;

public class NibssMissingResponseDataException extends RuntimeException {
	NibssMissingResponseDataException(String description) {
		super(description);
	}
}
