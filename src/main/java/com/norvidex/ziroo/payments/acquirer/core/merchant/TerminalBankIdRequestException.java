/*
 * Checked exception for terminal bank-id requests; because it extends
 * MerchantInfoRequestException, handlers that catch that parent type also catch it.
 */
package com.norvidex.ziroo.payments.acquirer.core.merchant;

/**
 * The terminal device request and response error.
 * 
 */
public class TerminalBankIdRequestException extends MerchantInfoRequestException {
	
	TerminalBankIdRequestException(){
		
	}

	public TerminalBankIdRequestException(String message) {
		super(message);

	}

	public TerminalBankIdRequestException(String message, Exception e) {
		super(message, e);

	}

}
