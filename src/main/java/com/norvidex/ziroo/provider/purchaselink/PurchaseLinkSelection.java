/*
 * Builds filtered, ordered queries on the purchase_link table and runs them through a
 * ContentResolver or a CursorLoader. Each filter or order method records its condition in the
 * inherited AbstractSelection state and returns this, so calls chain. A query or loader then reads
 * that accumulated state through sel(), args() and order(). Results come back wrapped in
 * PurchaseLinkCursor so rows can be read through typed getters.
 */
package com.norvidex.ziroo.provider.purchaselink;

import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;

import com.norvidex.ziroo.provider.base.AbstractSelection;

/**
 * Selection for the {@code purchase_link} table.
 */
public class PurchaseLinkSelection extends AbstractSelection<PurchaseLinkSelection> {
    @Override
    protected Uri baseUri() {
        return PurchaseLinkColumns.CONTENT_URI;
    }


    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list which columns to return. Passing {@code null} will return all columns.
     * @return A {@code PurchaseLinkCursor} object, which is positioned before the first entry, or null.
     */
    public PurchaseLinkCursor query(ContentResolver contentResolver, String[] projection) {
        // Hands the resolver the conditions, arguments and order built up by earlier chained
        // calls, so call the filter methods first; anything added afterwards is not part of this
        // query.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), order());
        // ContentResolver.query may return null, and that null is passed on instead of being
        // wrapped.
        if (cursor == null) return null;
        return new PurchaseLinkCursor(cursor);
    }


    /**
     * Equivalent of calling {@code query(contentResolver, null)}.
     */
    public PurchaseLinkCursor query(ContentResolver contentResolver) {
        // A null projection requests every column of the table.
        return query(contentResolver, null);
    }


    /**
     * Query the content resolver of the given context using this selection.
     *
     * @param contentProvider The context whose content resolver is queried.
     * @param projection      A list which columns to return. Passing {@code null} will return all columns.
     * @return A {@code PurchaseLinkCursor} object, which is positioned before the first entry, or null.
     */
    public PurchaseLinkCursor query(Context contentProvider, String[] projection) {
        // Same as the ContentResolver overload, but uses the resolver of the given context.
        Cursor cursor = contentProvider.getContentResolver().query(uri(), projection, sel(), args(), order());
        if (cursor == null) return null;
        return new PurchaseLinkCursor(cursor);
    }


    /**
     * Equivalent of calling {@code query(contentProvider, null)}.
     */
    public PurchaseLinkCursor query(Context contentProvider) {
        return query(contentProvider, null);
    }

    /**
     * Create a cursor loader for this selection.
     *
     * @param projection A list which columns to return. Passing {@code null} will return all columns.
     * @return A {@code CursorLoader} whose loaded cursors are wrapped in {@code PurchaseLinkCursor}.
     */
    @Override
    public CursorLoader getCursorLoader(Context context, String[] projection) {
        // The selection string and order are read once, here, so filters chained onto this
        // selection after the loader is created do not change its queries.
        return new CursorLoader(context, uri(), projection, sel(), args(), order()) {
            @Override
            public Cursor loadInBackground() {
                // Wraps each cursor loaded on the background thread so the loader's consumers get
                // the PurchaseLinkCursor getters.
                return new PurchaseLinkCursor(super.loadInBackground());
            }
        };
    }

    public PurchaseLinkSelection id(long... value) {
        // The column is qualified with the table name so _id stays unambiguous if the provider
        // joins other tables that have their own _id. toObjectArray boxes the primitive longs, so
        // id(3, 7) passes two Long values.
        addEquals("purchase_link._id", toObjectArray(value));
        return this;
    }

    public PurchaseLinkSelection idNot(long... value) {
        addNotEquals("purchase_link._id", toObjectArray(value));
        return this;
    }

    /**
     * A desc of true sorts by _id descending, and false sorts ascending.
     */
    public PurchaseLinkSelection orderById(boolean desc) {
        orderBy("purchase_link._id", desc);
        return this;
    }

    public PurchaseLinkSelection orderById() {
        return orderById(false);
    }

    /**
     * Every value given to one call goes into a single addEquals condition on guid.
     */
    public PurchaseLinkSelection guid(String... value) {
        addEquals(PurchaseLinkColumns.GUID, value);
        return this;
    }

    public PurchaseLinkSelection guidNot(String... value) {
        addNotEquals(PurchaseLinkColumns.GUID, value);
        return this;
    }

    /**
     * Passes the values to addLike as given; the Contains, StartsWith and EndsWith variants below
     * hand them to their own inherited helpers instead.
     */
    public PurchaseLinkSelection guidLike(String... value) {
        addLike(PurchaseLinkColumns.GUID, value);
        return this;
    }

    public PurchaseLinkSelection guidContains(String... value) {
        addContains(PurchaseLinkColumns.GUID, value);
        return this;
    }

    public PurchaseLinkSelection guidStartsWith(String... value) {
        addStartsWith(PurchaseLinkColumns.GUID, value);
        return this;
    }

    public PurchaseLinkSelection guidEndsWith(String... value) {
        addEndsWith(PurchaseLinkColumns.GUID, value);
        return this;
    }

    public PurchaseLinkSelection orderByGuid(boolean desc) {
        orderBy(PurchaseLinkColumns.GUID, desc);
        return this;
    }

    /**
     * Calls orderBy with false directly, giving the same ascending order as orderByGuid(false).
     */
    public PurchaseLinkSelection orderByGuid() {
        orderBy(PurchaseLinkColumns.GUID, false);
        return this;
    }

    /**
     * Filters by the purchase side of the link, so purchaseGuid(thatGuid) finds the purchase_link
     * rows for one purchase.
     */
    public PurchaseLinkSelection purchaseGuid(String... value) {
        addEquals(PurchaseLinkColumns.PURCHASE_GUID, value);
        return this;
    }

    public PurchaseLinkSelection purchaseGuidNot(String... value) {
        addNotEquals(PurchaseLinkColumns.PURCHASE_GUID, value);
        return this;
    }

    public PurchaseLinkSelection purchaseGuidLike(String... value) {
        addLike(PurchaseLinkColumns.PURCHASE_GUID, value);
        return this;
    }

    public PurchaseLinkSelection purchaseGuidContains(String... value) {
        addContains(PurchaseLinkColumns.PURCHASE_GUID, value);
        return this;
    }

    public PurchaseLinkSelection purchaseGuidStartsWith(String... value) {
        addStartsWith(PurchaseLinkColumns.PURCHASE_GUID, value);
        return this;
    }

    public PurchaseLinkSelection purchaseGuidEndsWith(String... value) {
        addEndsWith(PurchaseLinkColumns.PURCHASE_GUID, value);
        return this;
    }

    public PurchaseLinkSelection orderByPurchaseGuid(boolean desc) {
        orderBy(PurchaseLinkColumns.PURCHASE_GUID, desc);
        return this;
    }

    public PurchaseLinkSelection orderByPurchaseGuid() {
        orderBy(PurchaseLinkColumns.PURCHASE_GUID, false);
        return this;
    }

    /**
     * Filters by the refund side of the link, the counterpart of purchaseGuid.
     */
    public PurchaseLinkSelection refundGuid(String... value) {
        addEquals(PurchaseLinkColumns.REFUND_GUID, value);
        return this;
    }

    public PurchaseLinkSelection refundGuidNot(String... value) {
        addNotEquals(PurchaseLinkColumns.REFUND_GUID, value);
        return this;
    }

    public PurchaseLinkSelection refundGuidLike(String... value) {
        addLike(PurchaseLinkColumns.REFUND_GUID, value);
        return this;
    }

    public PurchaseLinkSelection refundGuidContains(String... value) {
        addContains(PurchaseLinkColumns.REFUND_GUID, value);
        return this;
    }

    public PurchaseLinkSelection refundGuidStartsWith(String... value) {
        addStartsWith(PurchaseLinkColumns.REFUND_GUID, value);
        return this;
    }

    public PurchaseLinkSelection refundGuidEndsWith(String... value) {
        addEndsWith(PurchaseLinkColumns.REFUND_GUID, value);
        return this;
    }

    public PurchaseLinkSelection orderByRefundGuid(boolean desc) {
        orderBy(PurchaseLinkColumns.REFUND_GUID, desc);
        return this;
    }

    public PurchaseLinkSelection orderByRefundGuid() {
        orderBy(PurchaseLinkColumns.REFUND_GUID, false);
        return this;
    }

    /**
     * Rows store sync_action as the enum ordinal: putSyncAction writes value.ordinal(), and
     * PurchaseLinkCursor maps it back through values(). So NO_OP is 0 and UPDATE is 1, and
     * reordering or inserting constants would change what existing rows mean.
     */
    public PurchaseLinkSelection syncAction(PurchaseLinkSyncAction... value) {
        addEquals(PurchaseLinkColumns.SYNC_ACTION, value);
        return this;
    }

    public PurchaseLinkSelection syncActionNot(PurchaseLinkSyncAction... value) {
        addNotEquals(PurchaseLinkColumns.SYNC_ACTION, value);
        return this;
    }


    /**
     * Sorting is on the stored ordinal, so ascending order puts NO_OP rows before UPDATE rows.
     */
    public PurchaseLinkSelection orderBySyncAction(boolean desc) {
        orderBy(PurchaseLinkColumns.SYNC_ACTION, desc);
        return this;
    }

    public PurchaseLinkSelection orderBySyncAction() {
        orderBy(PurchaseLinkColumns.SYNC_ACTION, false);
        return this;
    }

    /**
     * toObjectArray boxes the ints so they can go to the same addEquals used for strings and
     * enums.
     */
    public PurchaseLinkSelection lastModified(int... value) {
        addEquals(PurchaseLinkColumns.LAST_MODIFIED, toObjectArray(value));
        return this;
    }

    public PurchaseLinkSelection lastModifiedNot(int... value) {
        addNotEquals(PurchaseLinkColumns.LAST_MODIFIED, toObjectArray(value));
        return this;
    }

    /**
     * Strictly greater: lastModifiedGt(100) excludes a row whose last_modified is 100, while
     * lastModifiedGtEq(100) keeps it.
     */
    public PurchaseLinkSelection lastModifiedGt(int value) {
        addGreaterThan(PurchaseLinkColumns.LAST_MODIFIED, value);
        return this;
    }

    public PurchaseLinkSelection lastModifiedGtEq(int value) {
        addGreaterThanOrEquals(PurchaseLinkColumns.LAST_MODIFIED, value);
        return this;
    }

    /**
     * Strictly less: lastModifiedLt(200) excludes a row whose last_modified is 200, while
     * lastModifiedLtEq(200) keeps it.
     */
    public PurchaseLinkSelection lastModifiedLt(int value) {
        addLessThan(PurchaseLinkColumns.LAST_MODIFIED, value);
        return this;
    }

    public PurchaseLinkSelection lastModifiedLtEq(int value) {
        addLessThanOrEquals(PurchaseLinkColumns.LAST_MODIFIED, value);
        return this;
    }

    /**
     * A desc of true puts the largest last_modified values first.
     */
    public PurchaseLinkSelection orderByLastModified(boolean desc) {
        orderBy(PurchaseLinkColumns.LAST_MODIFIED, desc);
        return this;
    }

    public PurchaseLinkSelection orderByLastModified() {
        orderBy(PurchaseLinkColumns.LAST_MODIFIED, false);
        return this;
    }
}
