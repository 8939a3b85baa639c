package com.norvidex.ziroo.provider.base;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

/**
 * Base class of the content values wrappers of all the tables.
 */
public abstract class AbstractContentValues<T extends AbstractContentValues<?>> {
    /**
     * One mutable map per wrapper. Every put call adds to it, so an instance reused for a second
     * insert still carries the earlier values.
     */
    protected final ContentValues mContentValues = new ContentValues();

    /**
     * Returns the {@code uri} argument to pass to the {@code ContentResolver} methods.
     */
    protected abstract Uri baseUri();

    /**
     * Returns the {@code uri} argument to pass to the {@code ContentResolver} methods.
     */
    public Uri uri() {
        return baseUri();
    }

    /**
     * Returns the {@code ContentValues} wrapped by this object.
     */
    public ContentValues values() {
        return mContentValues;
    }

    /**
     * Inserts a row into a table using the values stored by this object.
     *
     * @param context The context to use.
     */
    public Uri insert(Context context) {
        // Returns the URI the provider hands back, or null if it reports no row.
        return context.getContentResolver().insert(uri(), values());
    }
}
