/*
 * Opens and maintains the SQLite database file behind the content provider, handing out one shared
 * helper per process through getInstance. On first creation it runs every CREATE TABLE and CREATE
 * INDEX statement, wrapped between pre- and post-create hooks of a callbacks object. Each open
 * re-issues the banks statement before the callbacks' open hook runs, and upgrades are passed
 * wholly to the callbacks. The constructor is chosen by API level so that newer platforms also get
 * a database error handler.
 */
package com.norvidex.ziroo.provider;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.norvidex.ziroo.provider.base.BaseSQLiteOpenHelperCallbacks;
import com.norvidex.ziroo.provider.custom.ZirooSQLiteOpenHelperCallbacks;

/**
 * SQLite database backing the content provider. Provides access to a {@link android.database.sqlite.SQLiteDatabase} instance.
 */
public class GeneratedSQLiteOpenHelper extends SQLiteOpenHelper {
    private static final String TAG = GeneratedSQLiteOpenHelper.class.getSimpleName();

    /**
     * Name of the database file opened by the two private constructors; the protected constructor
     * can open a different file name instead.
     */
    public static final String DATABASE_FILE_NAME = "ziroo.db";
    /**
     * Schema version passed to every super constructor; when an existing file stores a lower
     * version, the platform calls onUpgrade with both numbers, so a file at 5 opened here gives
     * onUpgrade(db, 5, 6).
     */
    private static final int DATABASE_VERSION = 6;
    /**
     * Lazily filled by the first getInstance call and returned to every later caller.
     */
    private static GeneratedSQLiteOpenHelper sInstance;
    /**
     * Context handed to each callbacks hook.
     */
    private final Context mContext;
    /**
     * Receives the create, open and upgrade hooks; the private constructors fix it to the Ziroo
     * implementation, while the protected one takes any implementation.
     */
    private final BaseSQLiteOpenHelperCallbacks mOpenHelperCallbacks;

    // @formatter:off
    public static final String SQL_CREATE_TABLE_CARD_DETAILS = "CREATE TABLE IF NOT EXISTS card_details ( _id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT NOT NULL DEFAULT '', cardholder_name TEXT NOT NULL DEFAULT '', partial_pan TEXT NOT NULL DEFAULT '', application_label TEXT NOT NULL DEFAULT '', amount_other INTEGER NOT NULL DEFAULT 0, transaction_type INTEGER NOT NULL DEFAULT 0, stan TEXT DEFAULT '', rrn TEXT DEFAULT '', card_expiry_date INTEGER DEFAULT 0, nibss_terminal_id TEXT DEFAULT '', terminal_bank_name TEXT, nibss_merchant_id TEXT, authorization_code TEXT DEFAULT '', communication_channel INTEGER NOT NULL DEFAULT 0, cardholder_verification_method INTEGER, communication_time INTEGER NOT NULL DEFAULT 0, sync_action INTEGER NOT NULL DEFAULT 0, transaction_time INTEGER NOT NULL DEFAULT 0, transaction_terminal_time INTEGER, transaction_transmission_time INTEGER, last_modified INTEGER NOT NULL DEFAULT 0 , CONSTRAINT unique_name UNIQUE (guid) );";

    /**
     * Unlike the other tables there is no AUTOINCREMENT, and IF NOT EXISTS lets onOpen run this
     * statement on every open without error.
     */
    public static final String SQL_CREATE_TABLE_BANKS = "CREATE TABLE IF NOT EXISTS banks ( _id INTEGER PRIMARY KEY, bank_name TEXT NOT NULL DEFAULT '' );";

    public static final String SQL_CREATE_TABLE_IMAGE_TRANSFER = "CREATE TABLE IF NOT EXISTS image_transfer ( _id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT NOT NULL DEFAULT '', transfer_action INTEGER NOT NULL DEFAULT 0 , CONSTRAINT unique_guid UNIQUE (guid) );";

    /**
     * Text columns default to a single space rather than an empty string, and there is no
     * uniqueness rule, so repeated merchant_id values are accepted.
     */
    public static final String SQL_CREATE_TABLE_MERCHANT = "CREATE TABLE IF NOT EXISTS merchant ( _id INTEGER PRIMARY KEY AUTOINCREMENT, merchant_id INTEGER NOT NULL DEFAULT 0, name TEXT NOT NULL DEFAULT ' ', email TEXT NOT NULL DEFAULT ' ', phone TEXT NOT NULL DEFAULT ' ', postal_street TEXT NOT NULL DEFAULT ' ', postal_city TEXT NOT NULL DEFAULT ' ', postal_code TEXT NOT NULL DEFAULT ' ', postal_country TEXT NOT NULL DEFAULT ' ', currency_code TEXT NOT NULL DEFAULT ' ', registration_number TEXT NOT NULL DEFAULT ' ', vat_number TEXT NOT NULL DEFAULT ' ', slogan TEXT NOT NULL DEFAULT ' ', access_token TEXT NOT NULL DEFAULT ' ', image_path TEXT NOT NULL DEFAULT ' ', image_guid TEXT NOT NULL DEFAULT ' ', website TEXT NOT NULL DEFAULT ' ', referer TEXT NOT NULL DEFAULT ' ', terminal_order INTEGER, last_modified INTEGER NOT NULL DEFAULT 0, sync_action INTEGER NOT NULL DEFAULT 0  );";

    /**
     * guid has no UNIQUE constraint, so several rows may share a guid; the default guid is the
     * string '0'.
     */
    public static final String SQL_CREATE_TABLE_PRODUCT = "CREATE TABLE IF NOT EXISTS product ( _id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT NOT NULL DEFAULT '0', parent_guid TEXT NOT NULL DEFAULT ' ', name TEXT NOT NULL DEFAULT ' ', description TEXT NOT NULL DEFAULT ' ', product_code TEXT NOT NULL DEFAULT ' ', price INTEGER NOT NULL DEFAULT 0, vat REAL NOT NULL DEFAULT 0.0, image_guid TEXT NOT NULL DEFAULT ' ', sync_action INTEGER NOT NULL DEFAULT 0, last_modified INTEGER NOT NULL DEFAULT 0  );";

    /**
     * location defaults to an empty JSON-style object; guid is unique under a constraint named
     * unique_name, as in card_details.
     */
    public static final String SQL_CREATE_TABLE_PURCHASE = "CREATE TABLE IF NOT EXISTS purchase ( _id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT NOT NULL DEFAULT '', receipt_number TEXT NOT NULL DEFAULT '', payment_method INTEGER NOT NULL DEFAULT 0, currency_code TEXT NOT NULL DEFAULT '', total_price INTEGER NOT NULL DEFAULT 0, total_discount INTEGER NOT NULL DEFAULT 0, total_vat INTEGER NOT NULL DEFAULT 0, status INTEGER NOT NULL DEFAULT 0, device_code TEXT NOT NULL DEFAULT '', started_at INTEGER NOT NULL DEFAULT 0, finished_at INTEGER NOT NULL DEFAULT 0, sync_action INTEGER NOT NULL DEFAULT 0, classification INTEGER NOT NULL DEFAULT 0, location TEXT NOT NULL DEFAULT '{}', creation_time INTEGER NOT NULL DEFAULT 0, creation_local_time INTEGER NOT NULL DEFAULT 0, creation_timezone_name TEXT NOT NULL DEFAULT '', last_modified INTEGER NOT NULL DEFAULT 0 , CONSTRAINT unique_name UNIQUE (guid) );";

    /**
     * No uniqueness constraint, so the same purchase and refund pair can be stored more than once.
     */
    public static final String SQL_CREATE_TABLE_PURCHASE_LINK = "CREATE TABLE IF NOT EXISTS purchase_link ( _id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT NOT NULL DEFAULT '', purchase_guid TEXT NOT NULL DEFAULT '', refund_guid TEXT NOT NULL DEFAULT '', sync_action INTEGER NOT NULL DEFAULT 0, last_modified INTEGER NOT NULL DEFAULT 0  );";

    public static final String SQL_CREATE_TABLE_PURCHASE_ROW = "CREATE TABLE IF NOT EXISTS purchase_row ( _id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT NOT NULL DEFAULT '', purchase_guid TEXT NOT NULL DEFAULT '', product_guid TEXT NOT NULL DEFAULT '', product_name TEXT NOT NULL DEFAULT '', product_code TEXT NOT NULL DEFAULT '', price INTEGER NOT NULL DEFAULT 0, vat REAL NOT NULL DEFAULT 0.0, quantity REAL NOT NULL DEFAULT 0.0, total_price INTEGER NOT NULL DEFAULT 0, total_vat INTEGER NOT NULL DEFAULT 0, sync_action INTEGER NOT NULL DEFAULT 0, discount_amount INTEGER NOT NULL DEFAULT 0, is_refund INTEGER NOT NULL DEFAULT 0, last_modified INTEGER NOT NULL DEFAULT 0 , CONSTRAINT unique_guid UNIQUE (guid) );";

    public static final String SQL_CREATE_TABLE_RECEIPT_MESSAGE = "CREATE TABLE IF NOT EXISTS receipt_message ( _id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT NOT NULL DEFAULT '', delivery_type INTEGER NOT NULL DEFAULT 0, recipient TEXT NOT NULL DEFAULT '', purchase_guid TEXT NOT NULL DEFAULT '', status INTEGER NOT NULL DEFAULT 0, sync_action INTEGER NOT NULL DEFAULT 0, last_modified INTEGER NOT NULL DEFAULT 0 , CONSTRAINT unique_guid UNIQUE (guid) );";

    // @formatter:on

    public static GeneratedSQLiteOpenHelper getInstance(Context context) {
        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (sInstance == null) {
            // Only the first call builds the helper; later calls return it whatever context they
            // pass.
            sInstance = newInstance(context.getApplicationContext());
        }
        return sInstance;
    }

    private static GeneratedSQLiteOpenHelper newInstance(Context context) {
        // API 11 is Honeycomb; below it SQLiteOpenHelper has no constructor taking a
        // DatabaseErrorHandler.
        if (Build.VERSION.SDK_INT < 11) {
            return newInstancePreHoneycomb(context);
        }
        return newInstancePostHoneycomb(context);
    }

    /*
     * Pre Honeycomb.
     */
    private static GeneratedSQLiteOpenHelper newInstancePreHoneycomb(Context context) {
        return new GeneratedSQLiteOpenHelper(context);
    }

    private GeneratedSQLiteOpenHelper(Context context) {
        // A null cursor factory makes queries return the platform's default cursors.
        super(context, DATABASE_FILE_NAME, null, DATABASE_VERSION);
        mContext = context;
        mOpenHelperCallbacks = new ZirooSQLiteOpenHelperCallbacks();
    }

    /*
     * Post Honeycomb.
     */
    @TargetApi(11)
    private static GeneratedSQLiteOpenHelper newInstancePostHoneycomb(Context context) {
        // The platform's default handler reacts to a corrupt database by deleting the file, so the
        // next open starts an empty schema through onCreate.
        return new GeneratedSQLiteOpenHelper(context, new DefaultDatabaseErrorHandler());
    }

    /**
     * The annotation only quiets lint; newInstance calls this constructor only on API 11 or later.
     */
    @TargetApi(11)
    private GeneratedSQLiteOpenHelper(Context context, DatabaseErrorHandler errorHandler) {
        super(context, DATABASE_FILE_NAME, null, DATABASE_VERSION, errorHandler);
        mContext = context;
        mOpenHelperCallbacks = new ZirooSQLiteOpenHelperCallbacks();
    }

    /**
     * Lets a subclass choose its own file name and callbacks; this path sets no error handler.
     */
    protected GeneratedSQLiteOpenHelper(Context context, String databaseName, BaseSQLiteOpenHelperCallbacks openHelperCallbacks) {
        super(context, databaseName, null, DATABASE_VERSION);
        mContext = context;
        mOpenHelperCallbacks = openHelperCallbacks;
    }

    /**
     * Runs only when the file has no schema yet, before onOpen; each table is created before the
     * index built on it, since CREATE INDEX needs the table to exist.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        mOpenHelperCallbacks.onPreCreate(mContext, db);
        db.execSQL(SQL_CREATE_TABLE_CARD_DETAILS);
        db.execSQL(SQL_CREATE_TABLE_IMAGE_TRANSFER);
        // The index statements lack IF NOT EXISTS, so this method must run once per database; a
        // second run would fail on the first index already present.
        db.execSQL(SQL_CREATE_INDEX_IMAGE_TRANSFER_GUID);
        db.execSQL(SQL_CREATE_TABLE_BANKS);
        db.execSQL(SQL_CREATE_TABLE_MERCHANT);
        db.execSQL(SQL_CREATE_INDEX_MERCHANT_MERCHANT_ID);
        db.execSQL(SQL_CREATE_TABLE_PRODUCT);
        db.execSQL(SQL_CREATE_INDEX_PRODUCT_GUID);
        db.execSQL(SQL_CREATE_TABLE_PURCHASE);
        db.execSQL(SQL_CREATE_TABLE_PURCHASE_LINK);
        db.execSQL(SQL_CREATE_TABLE_PURCHASE_ROW);
        db.execSQL(SQL_CREATE_TABLE_RECEIPT_MESSAGE);
        db.execSQL(SQL_CREATE_INDEX_RECEIPT_MESSAGE_GUID);
        // Runs after all tables and indexes exist, so this hook sees the full schema.
        mOpenHelperCallbacks.onPostCreate(mContext, db);
    }

    /**
     * Used only in onCreate, after the image_transfer table has been created.
     */
    public static final String SQL_CREATE_INDEX_IMAGE_TRANSFER_GUID = "CREATE INDEX IDX_IMAGE_TRANSFER_GUID  ON image_transfer ( guid );";

    public static final String SQL_CREATE_INDEX_MERCHANT_MERCHANT_ID = "CREATE INDEX IDX_MERCHANT_MERCHANT_ID  ON merchant ( merchant_id );";

    public static final String SQL_CREATE_INDEX_PRODUCT_GUID = "CREATE INDEX IDX_PRODUCT_GUID  ON product ( guid );";

    public static final String SQL_CREATE_INDEX_RECEIPT_MESSAGE_GUID = "CREATE INDEX IDX_RECEIPT_MESSAGE_GUID  ON receipt_message ( guid );";

    @Override
    public void onOpen(SQLiteDatabase db) {
        // Calls the platform's base handling before any statement of its own.
        super.onOpen(db);
        /*
         * create table if it was not added during an upgrade
         */
        db.execSQL(SQL_CREATE_TABLE_BANKS);
        // By now the banks table exists, even in a database whose upgrade never created it, so the
        // hook can rely on it.
        mOpenHelperCallbacks.onOpen(mContext, db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No schema change happens here; the callbacks alone must migrate, for example from
        // version 5 to 6, and any tables they do not create stay absent apart from banks, which
        // onOpen creates.
        mOpenHelperCallbacks.onUpgrade(mContext, db, oldVersion, newVersion);
    }
}
