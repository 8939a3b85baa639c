/*
 * Builds a filter and sort order for the receipt_message table through chained calls. Each call
 * adds a condition or an ordering to inherited state and returns this. The query overloads and
 * getCursorLoader read that state through sel(), args() and order() when they are called, so
 * filters and orderings must be added before querying. Results come back wrapped in
 * ReceiptMessageCursor, so rows are read through its typed getters rather than raw column indexes.
 */
package com.norvidex.ziroo.provider.receiptmessage;

import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;

import com.norvidex.ziroo.provider.base.AbstractSelection;

public class ReceiptMessageSelection extends AbstractSelection<ReceiptMessageSelection> {
    /**
     * Table URI handed to the inherited base class.
     */
    @Override
    protected Uri baseUri() {
        return ReceiptMessageColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A {@code ReceiptMessageCursor} object, which is positioned before the first entry, or null.
     */
    public ReceiptMessageCursor query(ContentResolver contentResolver, String[] projection) {
        // Sends the selection, arguments and sort order built up so far in one resolver call.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), order());
        // A null from the resolver is returned as null rather than wrapped, so callers must check
        // before reading.
        if (cursor == null) return null;
        return new ReceiptMessageCursor(cursor);
    }

    /**
     * Query the given content resolver using this selection.
     * Equivalent to {@code query(contentResolver, null)}.
     */
    public ReceiptMessageCursor query(ContentResolver contentResolver) {
        return query(contentResolver, null);
    }

    /**
     * Query using the context's content resolver
     */
    public ReceiptMessageCursor query(Context context, String[] projection) {
        // Same as the ContentResolver overload, but uses the resolver from the context.
        Cursor cursor = context.getContentResolver().query(uri(), projection, sel(), args(), order());
        if (cursor == null) return null;
        return new ReceiptMessageCursor(cursor);
    }

    /**
     * Query using the context's content resolver
     */
    public ReceiptMessageCursor query(Context context) {
        return query(context, null);
    }

    /**
     * Get a cursor loader that returns {@code ReceiptMessageCursor} objects when a query is executed using this selection.
     */
    @Override
    public CursorLoader getCursorLoader(Context context, String[] projection) {
        // The loader takes the selection state at this moment. loadInBackground is overridden to
        // wrap each raw result as ReceiptMessageCursor, so loader callbacks get the typed getters.
        return new CursorLoader(context, uri(), projection, sel(), args(), order()) {
            @Override
            public Cursor loadInBackground() {
                return new ReceiptMessageCursor(super.loadInBackground());
            }
        };
    }

    public ReceiptMessageSelection id(long... value) {
        // Here _id is written qualified as receipt_message._id, while every other column in this
        // class is unqualified. The long varargs go through toObjectArray first; for example,
        // id(3, 7) passes a two-element array.
        addEquals(ReceiptMessageColumns.TABLE_NAME + "." + ReceiptMessageColumns._ID, toObjectArray(value));
        return this;
    }

    public ReceiptMessageSelection idNot(long... value) {
        // Negated form of id, using the same qualified column name.
        addNotEquals(ReceiptMessageColumns.TABLE_NAME + "." + ReceiptMessageColumns._ID, toObjectArray(value));
        return this;
    }

    /**
     * A desc of true sorts descending; the no-argument form below delegates with false.
     */
    public ReceiptMessageSelection orderById(boolean desc) {
        orderBy(ReceiptMessageColumns.TABLE_NAME + "." + ReceiptMessageColumns._ID, desc);
        return this;
    }

    public ReceiptMessageSelection orderById() {
        return orderById(false);
    }

    /**
     * Several guids may be given in one call.
     */
    public ReceiptMessageSelection guid(String... value) {
        addEquals(ReceiptMessageColumns.GUID, value);
        return this;
    }

    public ReceiptMessageSelection guidNot(String... value) {
        addNotEquals(ReceiptMessageColumns.GUID, value);
        return this;
    }

    /**
     * The Like, Contains, StartsWith and EndsWith variants differ only in which inherited helper
     * builds the text match on the guid column.
     */
    public ReceiptMessageSelection guidLike(String... value) {
        addLike(ReceiptMessageColumns.GUID, value);
        return this;
    }

    public ReceiptMessageSelection guidContains(String... value) {
        addContains(ReceiptMessageColumns.GUID, value);
        return this;
    }

    public ReceiptMessageSelection guidStartsWith(String... value) {
        addStartsWith(ReceiptMessageColumns.GUID, value);
        return this;
    }

    public ReceiptMessageSelection guidEndsWith(String... value) {
        addEndsWith(ReceiptMessageColumns.GUID, value);
        return this;
    }

    public ReceiptMessageSelection orderByGuid(boolean desc) {
        orderBy(ReceiptMessageColumns.GUID, desc);
        return this;
    }

    /**
     * Calls orderBy directly instead of delegating, with the same effect as orderByGuid(false).
     */
    public ReceiptMessageSelection orderByGuid() {
        orderBy(ReceiptMessageColumns.GUID, false);
        return this;
    }

    /**
     * The enum array is passed as is, while the column holds each constant's ordinal as written by
     * putDeliveryType.
     */
    public ReceiptMessageSelection deliveryType(ReceiptDeliveryType... value) {
        addEquals(ReceiptMessageColumns.DELIVERY_TYPE, value);
        return this;
    }

    public ReceiptMessageSelection deliveryTypeNot(ReceiptDeliveryType... value) {
        addNotEquals(ReceiptMessageColumns.DELIVERY_TYPE, value);
        return this;
    }

    public ReceiptMessageSelection orderByDeliveryType(boolean desc) {
        orderBy(ReceiptMessageColumns.DELIVERY_TYPE, desc);
        return this;
    }

    public ReceiptMessageSelection orderByDeliveryType() {
        orderBy(ReceiptMessageColumns.DELIVERY_TYPE, false);
        return this;
    }

    /**
     * Recipient filters follow the guid set: exact, negated, and four text-match variants.
     */
    public ReceiptMessageSelection recipient(String... value) {
        addEquals(ReceiptMessageColumns.RECIPIENT, value);
        return this;
    }

    public ReceiptMessageSelection recipientNot(String... value) {
        addNotEquals(ReceiptMessageColumns.RECIPIENT, value);
        return this;
    }

    public ReceiptMessageSelection recipientLike(String... value) {
        addLike(ReceiptMessageColumns.RECIPIENT, value);
        return this;
    }

    public ReceiptMessageSelection recipientContains(String... value) {
        addContains(ReceiptMessageColumns.RECIPIENT, value);
        return this;
    }

    public ReceiptMessageSelection recipientStartsWith(String... value) {
        addStartsWith(ReceiptMessageColumns.RECIPIENT, value);
        return this;
    }

    public ReceiptMessageSelection recipientEndsWith(String... value) {
        addEndsWith(ReceiptMessageColumns.RECIPIENT, value);
        return this;
    }

    public ReceiptMessageSelection orderByRecipient(boolean desc) {
        orderBy(ReceiptMessageColumns.RECIPIENT, desc);
        return this;
    }

    public ReceiptMessageSelection orderByRecipient() {
        orderBy(ReceiptMessageColumns.RECIPIENT, false);
        return this;
    }

    /**
     * The purchase guid gets the same six filter forms as guid and recipient.
     */
    public ReceiptMessageSelection purchaseGuid(String... value) {
        addEquals(ReceiptMessageColumns.PURCHASE_GUID, value);
        return this;
    }

    public ReceiptMessageSelection purchaseGuidNot(String... value) {
        addNotEquals(ReceiptMessageColumns.PURCHASE_GUID, value);
        return this;
    }

    public ReceiptMessageSelection purchaseGuidLike(String... value) {
        addLike(ReceiptMessageColumns.PURCHASE_GUID, value);
        return this;
    }

    public ReceiptMessageSelection purchaseGuidContains(String... value) {
        addContains(ReceiptMessageColumns.PURCHASE_GUID, value);
        return this;
    }

    public ReceiptMessageSelection purchaseGuidStartsWith(String... value) {
        addStartsWith(ReceiptMessageColumns.PURCHASE_GUID, value);
        return this;
    }

    public ReceiptMessageSelection purchaseGuidEndsWith(String... value) {
        addEndsWith(ReceiptMessageColumns.PURCHASE_GUID, value);
        return this;
    }

    /**
     * Orders by the stored purchase guid text.
     */
    public ReceiptMessageSelection orderByPurchaseGuid(boolean desc) {
        orderBy(ReceiptMessageColumns.PURCHASE_GUID, desc);
        return this;
    }

    public ReceiptMessageSelection orderByPurchaseGuid() {
        orderBy(ReceiptMessageColumns.PURCHASE_GUID, false);
        return this;
    }

    /**
     * In the column, NOTSENT is 0 and SENT is 1.
     */
    public ReceiptMessageSelection status(ReceiptDeliveryStatus... value) {
        addEquals(ReceiptMessageColumns.STATUS, value);
        return this;
    }

    public ReceiptMessageSelection statusNot(ReceiptDeliveryStatus... value) {
        addNotEquals(ReceiptMessageColumns.STATUS, value);
        return this;
    }


    /**
     * Sorts by the stored ordinal, so ascending puts NOTSENT rows first.
     */
    public ReceiptMessageSelection orderByStatus(boolean desc) {
        orderBy(ReceiptMessageColumns.STATUS, desc);
        return this;
    }

    public ReceiptMessageSelection orderByStatus() {
        orderBy(ReceiptMessageColumns.STATUS, false);
        return this;
    }

    /**
     * Sync action ordinals are 0 for NO_OP, 1 for UPDATE and 2 for REMOVE.
     */
    public ReceiptMessageSelection syncAction(ReceiptMessageSyncAction... value) {
        addEquals(ReceiptMessageColumns.SYNC_ACTION, value);
        return this;
    }

    public ReceiptMessageSelection syncActionNot(ReceiptMessageSyncAction... value) {
        addNotEquals(ReceiptMessageColumns.SYNC_ACTION, value);
        return this;
    }


    /**
     * Ascending order therefore runs NO_OP, UPDATE, REMOVE.
     */
    public ReceiptMessageSelection orderBySyncAction(boolean desc) {
        orderBy(ReceiptMessageColumns.SYNC_ACTION, desc);
        return this;
    }

    public ReceiptMessageSelection orderBySyncAction() {
        orderBy(ReceiptMessageColumns.SYNC_ACTION, false);
        return this;
    }

    /**
     * Takes int varargs and converts them with toObjectArray like id does; the range filters below
     * each take a single int.
     */
    public ReceiptMessageSelection lastModified(int... value) {
        addEquals(ReceiptMessageColumns.LAST_MODIFIED, toObjectArray(value));
        return this;
    }

    public ReceiptMessageSelection lastModifiedNot(int... value) {
        addNotEquals(ReceiptMessageColumns.LAST_MODIFIED, toObjectArray(value));
        return this;
    }

    /**
     * Gt and Lt use the strict helpers, while GtEq and LtEq use the inclusive ones. For example,
     * lastModifiedGtEq(100) keeps a row stored as 100, but lastModifiedGt(100) drops it.
     */
    public ReceiptMessageSelection lastModifiedGt(int value) {
        addGreaterThan(ReceiptMessageColumns.LAST_MODIFIED, value);
        return this;
    }

    public ReceiptMessageSelection lastModifiedGtEq(int value) {
        addGreaterThanOrEquals(ReceiptMessageColumns.LAST_MODIFIED, value);
        return this;
    }

    /**
     * Combine with a GtEq call to bound the stored value on both sides.
     */
    public ReceiptMessageSelection lastModifiedLt(int value) {
        addLessThan(ReceiptMessageColumns.LAST_MODIFIED, value);
        return this;
    }

    public ReceiptMessageSelection lastModifiedLtEq(int value) {
        addLessThanOrEquals(ReceiptMessageColumns.LAST_MODIFIED, value);
        return this;
    }

    /**
     * Sorts by the integer written through putLastModified.
     */
    public ReceiptMessageSelection orderByLastModified(boolean desc) {
        orderBy(ReceiptMessageColumns.LAST_MODIFIED, desc);
        return this;
    }

    public ReceiptMessageSelection orderByLastModified() {
        orderBy(ReceiptMessageColumns.LAST_MODIFIED, false);
        return this;
    }

}
