package com.norvidex.ziroo.payments.acquirer.core.merchant;

/**
 * The terminal device not authenticated exception.
 * 
 */
public class TerminalNotAuthenticException extends TerminalBankIdRequestException {

}
