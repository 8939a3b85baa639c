/*
 * Supplies the database lifecycle hooks. The open and create hooks only log, while onUpgrade
 * brings an older schema up to the new version by applying each version's changes in turn. Each
 * step adds columns to card_details or purchase, and the step to version 3 also fills the new
 * purchase timestamps from existing data.
 */
package com.norvidex.ziroo.provider.custom;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.norvidex.ziroo.provider.base.BaseSQLiteOpenHelperCallbacks;
import com.norvidex.ziroo.utils.LogMe;

public class ZirooSQLiteOpenHelperCallbacks extends BaseSQLiteOpenHelperCallbacks {

    private static final String TAG = ZirooSQLiteOpenHelperCallbacks.class.getSimpleName();

    @Override
    public void onOpen(final Context context, final SQLiteDatabase db) {
        LogMe.d(TAG, "onOpen");
    }

    @Override
    public void onPreCreate(final Context context, final SQLiteDatabase db) {
        LogMe.d(TAG, "onPreCreate");
    }

    @Override
    public void onPostCreate(final Context context, final SQLiteDatabase db) {
        LogMe.d(TAG, "onPostCreate");
    }

    @Override
    public void onUpgrade(final Context context, final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        LogMe.d(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion);

        // Starts one past oldVersion so each step runs once; going from 2 to 5 runs cases 3, 4 and
        // 5 in that order. Versions without a case match nothing in the switch and change nothing.
        for(int currentVersion = oldVersion + 1; currentVersion <= newVersion; currentVersion++) {

            switch(currentVersion) {

                case 2:
                    db.execSQL("ALTER TABLE card_details ADD COLUMN communication_time INTEGER NOT NULL DEFAULT 0");
                    break;

                case 3:
                    // Version 3 runs in a transaction so the new columns and the backfill commit
                    // together. If a statement throws, setTransactionSuccessful is skipped and
                    // endTransaction rolls everything back.
                    db.beginTransaction();
                    try {

                        // Standard columns
                        db.execSQL("ALTER TABLE card_details ADD COLUMN transaction_transmission_time INTEGER NULL");
                        db.execSQL("ALTER TABLE card_details ADD COLUMN transaction_terminal_time INTEGER NULL");
                        db.execSQL("ALTER TABLE purchase ADD COLUMN creation_time INTEGER NOT NULL DEFAULT 0");
                        db.execSQL("ALTER TABLE purchase ADD COLUMN creation_local_time INTEGER NOT NULL DEFAULT 0");
                        db.execSQL("ALTER TABLE purchase ADD COLUMN creation_timezone_name TEXT NOT NULL DEFAULT ''");

                        // Migrating existing rows
                        db.execSQL("UPDATE purchase SET creation_time = (SELECT last_modified * 1000 FROM purchase_row where purchase.guid = purchase_row.purchase_guid limit 1) WHERE " +
                                   "(SELECT COUNT(*) FROM purchase_row where purchase.guid = purchase_row.purchase_guid) <> 0");

                        // The updates form a fallback chain keyed on which related rows exist. The
                        // previous statement gave a purchase with purchase rows the last_modified
                        // of one of those rows, scaled by 1000. This one uses the card_details
                        // last_modified only when there are no purchase rows and that value is
                        // non-zero.
                        db.execSQL("UPDATE purchase SET creation_time = (SELECT last_modified * 1000 FROM card_details where purchase.guid = card_details.guid) WHERE " +
                                   "(SELECT COUNT(*) FROM card_details where purchase.guid = card_details.guid AND card_details.last_modified <> 0) <> 0 AND " +
                                   "(SELECT COUNT(*) FROM purchase_row where purchase.guid = purchase_row.purchase_guid) = 0");

                        // Purchases with neither source use their own last_modified times 1000,
                        // except classification 2, which the next statement handles by copying
                        // started_at unscaled.
                        db.execSQL("UPDATE purchase SET creation_time = last_modified * 1000 WHERE " +
                                   "classification <> 2 AND (SELECT COUNT(*) FROM purchase_row where purchase.guid = purchase_row.purchase_guid) = 0 AND " +
                                   "(SELECT COUNT(*) FROM card_details where purchase.guid = card_details.guid AND card_details.last_modified <> 0) = 0");

                        db.execSQL("UPDATE purchase SET creation_time = started_at WHERE " +
                                   "classification = 2 AND (SELECT COUNT(*) FROM purchase_row where purchase.guid = purchase_row.purchase_guid) = 0 AND (SELECT COUNT(*) FROM card_details where purchase.guid = card_details.guid AND card_details.last_modified <> 0) = 0");

                        // Adds 180 * 60 * 1000 = 10,800,000 ms, which is three hours. Rows whose
                        // creation_time is still 0 are skipped and keep a creation_local_time of
                        // 0.
                        db.execSQL("UPDATE purchase SET creation_local_time = creation_time + 180 * 60 * 1000 WHERE creation_time <> 0");

                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                    break;

                case 4:
                    db.execSQL("ALTER TABLE card_details ADD COLUMN cardholder_verification_method INTEGER NULL");
                    break;

                case 5:
                    db.execSQL("ALTER TABLE card_details ADD COLUMN nibss_merchant_id TEXT");
                    break;

                case 6:
                    db.execSQL("ALTER TABLE card_details ADD COLUMN terminal_bank_name TEXT");
                    break;
            }
        }
    }

}
