/*
 * Checked exception for merchant information requests and responses; the constructors only forward
 * a message, a cause, both, or neither to Exception.
 */
package com.norvidex.ziroo.payments.acquirer.core.merchant;

/**
 * Merchant Information request and response error
 * 
 */
public class MerchantInfoRequestException extends Exception {

	public MerchantInfoRequestException() {

	}

	public MerchantInfoRequestException(Exception e) {
		super(e);

	}

	public MerchantInfoRequestException(String message) {
		super(message);

	}

	public MerchantInfoRequestException(String message, Exception e) {
		super(message, e);

	}

}
