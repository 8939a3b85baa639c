package com.norvidex.ziroo.provider.bank;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvidex.ziroo.provider.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code banks} table.
 */
public class BanksContentValues extends AbstractContentValues<BanksContentValues> {
    @Override
    protected Uri baseUri() {
        return BanksColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param context The context to use.
     * @param where   The selection to use (can be {@code null}).
     */
    public int update(Context context, @Nullable BanksSelection where) {
        // A null selection updates every row of the table. The text and its arguments come from
        // the same selection object, so placeholders and values stay paired.
        return context.getContentResolver().update(uri(), values(), where == null ? null : where.sel(), where != null ? where.args() : null);
    }

    /**
     * Insert the given rows into the {@code banks} table in one transaction.
     *
     * @param context The context to use.
     * @param values  The rows to insert.
     */
    public static int bulkInsert(Context context, ContentValues[] values) {
        // Static, so it ignores any values held by an instance. Returns the number of rows the
        // provider reports as inserted.
        return context.getContentResolver().bulkInsert(BanksColumns.CONTENT_URI, values);
    }

    /**
     * Delete all the rows of the {@code banks} table.
     *
     * @param context The context to use.
     */
    public static int deleteAll(Context context) {
        // A null selection removes every row of the banks table.
        return context.getContentResolver().delete(BanksColumns.CONTENT_URI, null, null);
    }

    public BanksContentValues putId(long value) {
        mContentValues.put(BanksColumns._ID, value);
        return this;
    }

    public BanksContentValues putBankName(@NonNull String value) {
        // bank_name is required, so a null is rejected here, at the caller, before the row reaches
        // the database.
        if (value == null) throw new IllegalArgumentException("bankName must not be null");
        mContentValues.put(BanksColumns.BANK_NAME, value);
        return this;
    }
}
