/*
 * Fixed set of SDK-level error kinds, with no attached codes or data.
 */
package com.torvevia.miura.controller.responses;

public enum  MiuraSdkErrorCode {

	INVALID_AMOUNT,
	USER_CANCELLED,
	INTERNAL_ERROR,
	RKI_INITIALIZATION_FAILED,
	CARD_REMOVED
}
