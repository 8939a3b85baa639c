/*
 * Holds a notification's type and status as their enum ordinals.
 */
package com.norvidex.ziroo.sync;

public class NotificationMessage {

	int notificationType;
	int notificationStatus;
	
	public NotificationMessage(NotificationType type, NotificationStatus status) {
		
		// Stored as ordinals, so reordering either enum changes the stored numbers.
		notificationType = type.ordinal();
		notificationStatus = status.ordinal();
	}
}
