package com.norvidex.ziroo.sync;

/**
 * Ordinals 0 and 1 are what NotificationMessage stores.
 */
public enum NotificationStatus {
	
	SUCCESS,
	FAILURE
}
