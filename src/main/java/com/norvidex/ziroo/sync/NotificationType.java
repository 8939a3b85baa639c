package com.norvidex.ziroo.sync;

/**
 * NotificationMessage stores the ordinal, so the order of these constants matters.
 */
public enum NotificationType {

	RECEIVED,
	SENT
}
