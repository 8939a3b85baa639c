/*
 * Lists the three sync actions that MerchantSelection can filter on.
 */
package com.norvidex.ziroo.provider.merchant;

public enum MerchantSyncAction {
	NO_OP,
	UPDATE,
	REMOVE,
}
