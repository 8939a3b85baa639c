/*
 * Implements the ContentProvider operations over the SQLite database from the subclass's open
 * helper. insert and bulkInsert take the table name from the uri's last path segment. update,
 * delete and query instead get the table and the selection from the subclass's getQueryParams.
 * Writes that change rows notify observers of the uri, and query registers that uri on its cursor.
 * bulkInsert and applyBatch each run inside one database transaction.
 */
package com.norvidex.ziroo.provider.base;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Base class of the content provider: runs the operations on the database of {@link #mSqLiteOpenHelper}.
 */
public abstract class BaseContentProvider extends ContentProvider {

    /**
     * Filled by the subclass per request: table is the target of update and delete,
     * tablesWithJoins is the FROM clause of query, selection is the where clause actually run, and
     * orderBy is the sort used when the caller gives none.
     */
    public static class QueryParams {
        public String table;
        public String tablesWithJoins;
        public String idColumn;
        public String selection;
        public String orderBy;
    }

    protected abstract QueryParams getQueryParams(Uri uri, String selection, String[] projection);

    protected abstract boolean hasDebug();

    protected SQLiteOpenHelper mSqLiteOpenHelper;

    @Override
    public final boolean onCreate() {
        // Uses reflection to set the static SQLiteDebug.DEBUG_SQL_STATEMENTS flag; any failure is
        // logged and startup continues.
        if (hasDebug()) {
            // Enable logging of SQL statements as they are executed.
            try {
                Class<?> sqliteDebugClass = Class.forName("android.database.sqlite.SQLiteDebug");
                Field field = sqliteDebugClass.getDeclaredField("DEBUG_SQL_STATEMENTS");
                field.setAccessible(true);
                field.set(null, true);
            } catch (Throwable t) {
                Log.w(getClass().getSimpleName(), "Could not enable SQLiteDebug logging", t);
            }
        }
        // May be null: a subclass can set the helper before each operation instead
        mSqLiteOpenHelper = createSqLiteOpenHelper();
        return false;
    }

    protected abstract SQLiteOpenHelper createSqLiteOpenHelper();

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // A uri ending in /banks inserts into the banks table.
        String table = uri.getLastPathSegment();
        long rowId = mSqLiteOpenHelper.getWritableDatabase().insertOrThrow(table, null, values);
        if (rowId == -1) return null;
        getContext().getContentResolver().notifyChange(uri, null);
        // Appends the new row id: .../banks with row 7 becomes .../banks/7.
        return uri.buildUpon().appendEncodedPath(String.valueOf(rowId)).build();
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String table = uri.getLastPathSegment();
        SQLiteDatabase db = mSqLiteOpenHelper.getWritableDatabase();
        int res = 0;
        // Uses one transaction for all rows. A row whose insert returns -1 is skipped without
        // stopping the rest and is left out of the returned count.
        db.beginTransaction();
        try {
            for (ContentValues v : values) {
                long id = db.insert(table, null, v);
                // Lets threads waiting on the database run between rows, which may commit the rows
                // inserted so far before the loop continues.
                db.yieldIfContendedSafely();
                if (id != -1) {
                    res++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (res != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return res;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        QueryParams queryParams = getQueryParams(uri, selection, null);
        // selectionArgs pass through unchanged, so they must line up with the placeholders in the
        // selection that getQueryParams returns.
        int res = mSqLiteOpenHelper.getWritableDatabase().update(queryParams.table, values, queryParams.selection, selectionArgs);
        if (res != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return res;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        QueryParams queryParams = getQueryParams(uri, selection, null);
        int res = mSqLiteOpenHelper.getWritableDatabase().delete(queryParams.table, queryParams.selection, selectionArgs);
        if (res != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return res;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        QueryParams queryParams = getQueryParams(uri, selection, projection);
        // A null sortOrder, which AbstractSelection.order() gives when no orderBy was set, falls
        // back to the subclass's default orderBy.
        Cursor res = mSqLiteOpenHelper.getReadableDatabase().query(queryParams.tablesWithJoins, projection, queryParams.selection, selectionArgs, null,
                null, sortOrder == null ? queryParams.orderBy : sortOrder);
        // Ties the cursor to the uri so that the notifyChange calls in insert, update and delete
        // reach its observers.
        res.setNotificationUri(getContext().getContentResolver(), uri);
        return res;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // Gathered into a set first so each uri is notified only once, after the whole batch has
        // been applied.
        HashSet<Uri> urisToNotify = new HashSet<Uri>(operations.size());
        for (ContentProviderOperation operation : operations) {
            urisToNotify.add(operation.getUri());
        }
        SQLiteDatabase db = mSqLiteOpenHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            int numOperations = operations.size();
            ContentProviderResult[] results = new ContentProviderResult[numOperations];
            int i = 0;
            for (ContentProviderOperation operation : operations) {
                // Passing results lets a later operation use back-references to earlier results.
                // If any operation throws, setTransactionSuccessful is skipped and endTransaction
                // rolls the whole batch back.
                results[i] = operation.apply(this, results, i);
                if (operation.isYieldAllowed()) {
                    db.yieldIfContendedSafely();
                }
                i++;
            }
            db.setTransactionSuccessful();
            for (Uri uri : urisToNotify) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            return results;
        } finally {
            db.endTransaction();
        }
    }
}
