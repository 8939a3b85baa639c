package com.norvidex.ziroo.provider.bank;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;

import com.norvidex.ziroo.provider.base.AbstractSelection;

/**
 * Selection for the {@code banks} table.
 */
public class BanksSelection extends AbstractSelection<BanksSelection> {
    @Override
    protected Uri baseUri() {
        return BanksColumns.CONTENT_URI;
    }

    /**
     * Query the given context using this selection.
     *
     * @param context The context to use for querying.
     * @return A {@code BanksCursor} object, which is positioned before the first entry, or null.
     */
    public BanksCursor query(Context context) {
        // A null projection asks for all columns. If the resolver returns null, null is passed on
        // rather than wrapped.
        Cursor cursor = context.getContentResolver().query(uri(), null, sel(), args(), order());
        if (cursor == null) return null;
        return new BanksCursor(cursor);
    }

    /**
     * Creates a cursor loader using the order specified in this selection.
     *
     * @param context    The context to use for the CursorLoader
     * @param projection List of columns to be projected
     * @return The instantiated {@link android.content.CursorLoader}.
     */
    @Override
    public CursorLoader getCursorLoader(Context context, String[] projection) {
        return new android.content.CursorLoader(context, uri(), projection, sel(), args(), order()) {
            @Override
            public Cursor loadInBackground() {
                Cursor cursor = super.loadInBackground();
                // Wraps the loaded cursor so loader callbacks can use the typed getters.
                return new BanksCursor(cursor);
            }
        };
    }

    public BanksSelection id(long... value) {
        // Qualified with the table name so the column stays unambiguous when the provider joins
        // tables. One id gives banks._id=?, and several give banks._id IN (?,?,...).
        addEquals("banks." + BanksColumns._ID, toObjectArray(value));
        return this;
    }
}
