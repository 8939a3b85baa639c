/*
 * Builds and posts a reminder notification when started with the start action, choosing its text
 * from how far the user has got with setup. onHandleIntent runs on the IntentService worker thread
 * and completes the wakeful intent in a finally block, so the starting receiver's wake lock is
 * released even if building the message throws. getNotificationMessage checks inactivity first,
 * then account, products, terminal pairing and card sale in that order, and returns a random line
 * from the first matching string array.
 */
package com.norvidex.ziroo.android.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.model.DBHelper;
import com.norvidex.ziroo.android.notification.NotificationEventReceiver;
import com.norvidex.ziroo.android.notification.NotificationManager;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class NotificationIntentService extends IntentService {

	private static final String ACTION_START = "ACTION_START";
	private static final String ACTION_DELETE = "ACTION_DELETE";
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
	/**
	 * Kept on the instance, so if the stored date fails to parse, the value from an earlier call
	 * on this instance (initially 0) is used.
	 */
	private long userInactivityDays = 0;
	private String[] notifications;

	public NotificationIntentService() {
		super(NotificationIntentService.class.getSimpleName());
	}

	public static Intent createIntentStartNotificationService(Context context) {
		Intent intent = new Intent(context, NotificationIntentService.class);
		intent.setAction(ACTION_START);
		return intent;
	}

	public static Intent createIntentDeleteNotification(Context context) {
		Intent intent = new Intent(context, NotificationIntentService.class);
		intent.setAction(ACTION_DELETE);
		return intent;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			String action = intent.getAction();
			if (ACTION_START.equals(action)) {
				showNotification();
			}
		} finally {
			WakefulBroadcastReceiver.completeWakefulIntent(intent);
		}
	}

	private void showNotification() {
		NotificationManager.showNotification(this, getString(R.string.app_name), getNotificationMessage(), true);
	}

	private String getNotificationMessage() {
		try {
			Date loadedDate = this.dateFormat.parse(String.valueOf(PreferencesStorage.getAppLastActivityDate())); // "null" before any screen was opened
			Date currentDate = new Date();
			long difference = currentDate.getTime() - loadedDate.getTime();
			// TimeUnit.DAYS.convert truncates, so 71 hours of inactivity gives 2 days and no
			// inactivity message, while 72 hours gives 3.
			this.userInactivityDays = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (this.userInactivityDays >= 3) {
			this.notifications = getResources().getStringArray(R.array.notification_no_activity);
			return this.notifications[randInt()];
		}

		// Each later branch is reached only when the earlier ones fail, so a user without an
		// account never gets the add-product text even if there are no products.
		if (PreferencesStorage.getCurrentUserId() == 0) {
			this.notifications = getResources().getStringArray(R.array.notification_create_account);
			return this.notifications[randInt()];
		} else if (DBHelper.loadProductsFromDatabase().size() == 0) {
			this.notifications = getResources().getStringArray(R.array.notification_add_product);
			return this.notifications[randInt()];
		} else if (!Utils.isAnyTerminalPaired()) {
			this.notifications = getResources().getStringArray(R.array.notification_order_pair_terminal);
			return this.notifications[randInt()];
		} else if (!DBHelper.cardPurchaseExistsInDB()) {
			this.notifications = getResources().getStringArray(R.array.notification_make_sale);
			return this.notifications[randInt()];
		}

		// Every setup step is done, so scheduled reminders are cancelled and an empty message is
		// returned to the caller.
		NotificationEventReceiver.cancelNotifications(getApplicationContext());
		return "";
	}

	private int randInt() {

		Random rand = new Random();

		// Yields 0, 1 or 2, so every notification array used above must hold at least three
		// entries or the indexing throws.
		int randomNum = rand.nextInt(3) + 0;

		return randomNum;
	}
}
