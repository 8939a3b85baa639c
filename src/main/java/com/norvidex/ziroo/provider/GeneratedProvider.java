/*
 * Serves nine SQLite tables through one content provider authority, each reachable as a collection
 * URI and as a single-row URI ending in a numeric id. A static UriMatcher turns every incoming URI
 * into one of eighteen integer codes. getQueryParams uses that code to pick the table, id column,
 * join source and default order, and for single-row codes folds the row id into the selection.
 * getType maps the same codes to cursor MIME types. The CRUD entry points pass straight through to
 * the base class, and the database helper comes from the generated open helper.
 */
package com.norvidex.ziroo.provider;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.norvidex.ziroo.provider.bank.BanksColumns;
import com.norvidex.ziroo.provider.base.BaseContentProvider;
import com.norvidex.ziroo.provider.carddetails.CardDetailsColumns;
import com.norvidex.ziroo.provider.imagetransfer.ImageTransferColumns;
import com.norvidex.ziroo.provider.merchant.MerchantColumns;
import com.norvidex.ziroo.provider.product.ProductColumns;
import com.norvidex.ziroo.provider.purchase.PurchaseColumns;
import com.norvidex.ziroo.provider.purchaselink.PurchaseLinkColumns;
import com.norvidex.ziroo.provider.purchaserow.PurchaseRowColumns;
import com.norvidex.ziroo.provider.receiptmessage.ReceiptMessageColumns;

public class GeneratedProvider extends BaseContentProvider {
    private static final String TAG = GeneratedProvider.class.getSimpleName();
    /**
     * Read only by hasDebug, which hands it to the base class.
     */
    private static final boolean DEBUG = false;

    /**
     * Filled once in the static block and read by both getQueryParams and getType, so the codes it
     * returns must match the cases in both.
     */
    private static final UriMatcher URI_MATCHER;

    /**
     * Codes come in pairs per table: the even code matches the whole collection and the next odd
     * code matches one row by id. Adding a table needs a new pair, two matcher entries and cases
     * in all three switches.
     */
    private static final int URI_TYPE_CARD_DETAILS = 0;
    private static final int URI_TYPE_CARD_DETAILS_ID = 1;

    private static final int URI_TYPE_IMAGE_TRANSFER = 2;
    private static final int URI_TYPE_IMAGE_TRANSFER_ID = 3;

    private static final int URI_TYPE_MERCHANT = 4;
    private static final int URI_TYPE_MERCHANT_ID = 5;

    private static final int URI_TYPE_PRODUCT = 6;
    private static final int URI_TYPE_PRODUCT_ID = 7;

    private static final int URI_TYPE_PURCHASE = 8;
    private static final int URI_TYPE_PURCHASE_ID = 9;

    private static final int URI_TYPE_PURCHASE_LINK = 10;
    private static final int URI_TYPE_PURCHASE_LINK_ID = 11;

    private static final int URI_TYPE_PURCHASE_ROW = 12;
    private static final int URI_TYPE_PURCHASE_ROW_ID = 13;

    private static final int URI_TYPE_RECEIPT_MESSAGE = 14;
    private static final int URI_TYPE_RECEIPT_MESSAGE_ID = 15;

    private static final int URI_TYPE_BANK = 16;
    private static final int URI_TYPE_BANK_ID = 17;

    /**
     * getType appends the table name to these prefixes: dir for collection URIs, item for
     * single-row URIs.
     */
    private static final String TYPE_CURSOR_ITEM = "vnd.android.cursor.item/";
    private static final String TYPE_CURSOR_DIR = "vnd.android.cursor.dir/";

    public static final String AUTHORITY = "com.norvidex.ziroo.provider";
    /**
     * Appending a path such as /merchant gives a URI the matcher accepts; anything past the
     * authority that is not registered below ends in the default branch.
     */
    public static final String CONTENT_URI_BASE = "content://" + AUTHORITY;

    static {
        // match returns NO_MATCH for any URI not added here, which sends it to the default
        // branches.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "card_details", URI_TYPE_CARD_DETAILS);
        // The # wildcard matches a single segment of digits, so card_details/12 gets the item code
        // while card_details/abc matches nothing.
        URI_MATCHER.addURI(AUTHORITY, "card_details/#", URI_TYPE_CARD_DETAILS_ID);
        URI_MATCHER.addURI(AUTHORITY, "image_transfer", URI_TYPE_IMAGE_TRANSFER);
        URI_MATCHER.addURI(AUTHORITY, "image_transfer/#", URI_TYPE_IMAGE_TRANSFER_ID);
        URI_MATCHER.addURI(AUTHORITY, "merchant", URI_TYPE_MERCHANT);
        URI_MATCHER.addURI(AUTHORITY, "merchant/#", URI_TYPE_MERCHANT_ID);
        URI_MATCHER.addURI(AUTHORITY, "product", URI_TYPE_PRODUCT);
        URI_MATCHER.addURI(AUTHORITY, "product/#", URI_TYPE_PRODUCT_ID);
        URI_MATCHER.addURI(AUTHORITY, "purchase", URI_TYPE_PURCHASE);
        URI_MATCHER.addURI(AUTHORITY, "purchase/#", URI_TYPE_PURCHASE_ID);
        URI_MATCHER.addURI(AUTHORITY, "purchase_link", URI_TYPE_PURCHASE_LINK);
        URI_MATCHER.addURI(AUTHORITY, "purchase_link/#", URI_TYPE_PURCHASE_LINK_ID);
        URI_MATCHER.addURI(AUTHORITY, "purchase_row", URI_TYPE_PURCHASE_ROW);
        URI_MATCHER.addURI(AUTHORITY, "purchase_row/#", URI_TYPE_PURCHASE_ROW_ID);
        URI_MATCHER.addURI(AUTHORITY, "receipt_message", URI_TYPE_RECEIPT_MESSAGE);
        URI_MATCHER.addURI(AUTHORITY, "receipt_message/#", URI_TYPE_RECEIPT_MESSAGE_ID);
        // This path is plural, unlike the code names; the path, the table name in getQueryParams
        // and the MIME suffix in getType all use the same string, banks.
        URI_MATCHER.addURI(AUTHORITY, "banks", URI_TYPE_BANK);
        URI_MATCHER.addURI(AUTHORITY, "banks/#", URI_TYPE_BANK_ID);
    }

    @Override
    protected QueryParams getQueryParams(Uri uri, String selection, String[] projection) {
        QueryParams res = new QueryParams();
        String id = null;
        int matchedTypeId = URI_MATCHER.match(uri);
        switch (matchedTypeId) {
            case URI_TYPE_CARD_DETAILS:
            case URI_TYPE_CARD_DETAILS_ID:
                res.table = "card_details";
                // Every table here keys rows on _id, which the id filter built below depends on.
                res.idColumn = "_id";
                // No table joins another here, so the join source is just the table itself.
                res.tablesWithJoins = "card_details";
                res.orderBy = CardDetailsColumns.DEFAULT_ORDER;
                break;
            case URI_TYPE_IMAGE_TRANSFER:
            case URI_TYPE_IMAGE_TRANSFER_ID:
                res.table = "image_transfer";
                res.idColumn = "_id";
                res.tablesWithJoins = "image_transfer";
                res.orderBy = ImageTransferColumns.DEFAULT_ORDER;
                break;
            case URI_TYPE_MERCHANT:
            case URI_TYPE_MERCHANT_ID:
                res.table = "merchant";
                res.idColumn = "_id";
                res.tablesWithJoins = "merchant";
                res.orderBy = MerchantColumns.DEFAULT_ORDER;
                break;
            case URI_TYPE_PRODUCT:
            case URI_TYPE_PRODUCT_ID:
                res.table = "product";
                res.idColumn = "_id";
                res.tablesWithJoins = "product";
                res.orderBy = ProductColumns.DEFAULT_ORDER;
                break;
            case URI_TYPE_PURCHASE:
            case URI_TYPE_PURCHASE_ID:
                res.table = "purchase";
                res.idColumn = "_id";
                res.tablesWithJoins = "purchase";
                res.orderBy = PurchaseColumns.DEFAULT_ORDER;
                break;
            case URI_TYPE_PURCHASE_LINK:
            case URI_TYPE_PURCHASE_LINK_ID:
                res.table = "purchase_link";
                res.idColumn = "_id";
                res.tablesWithJoins = "purchase_link";
                res.orderBy = PurchaseLinkColumns.DEFAULT_ORDER;
                break;
            case URI_TYPE_PURCHASE_ROW:
            case URI_TYPE_PURCHASE_ROW_ID:
                res.table = "purchase_row";
                res.idColumn = "_id";
                res.tablesWithJoins = "purchase_row";
                res.orderBy = PurchaseRowColumns.DEFAULT_ORDER;
                break;
            case URI_TYPE_RECEIPT_MESSAGE:
            case URI_TYPE_RECEIPT_MESSAGE_ID:
                res.table = "receipt_message";
                res.idColumn = "_id";
                res.tablesWithJoins = "receipt_message";
                res.orderBy = ReceiptMessageColumns.DEFAULT_ORDER;
                break;
            case URI_TYPE_BANK:
            case URI_TYPE_BANK_ID:
                res.table = "banks";
                res.idColumn = "_id";
                res.tablesWithJoins = "banks";
                res.orderBy = BanksColumns.DEFAULT_ORDER;
                break;
            default: {
                // Because unknown URIs throw here, res.table and res.idColumn are always set once
                // execution reaches the id handling below.
                throw new IllegalArgumentException("The uri '" + uri + "' is not supported by this ContentProvider");
            }
        }

        // Single-row URIs carry the row id as their last path segment
        switch (matchedTypeId) {
            // Collection codes match no case here, so id stays null for them.
            case URI_TYPE_CARD_DETAILS_ID:
            case URI_TYPE_IMAGE_TRANSFER_ID:
            case URI_TYPE_MERCHANT_ID:
            case URI_TYPE_PRODUCT_ID:
            case URI_TYPE_PURCHASE_ID:
            case URI_TYPE_PURCHASE_LINK_ID:
            case URI_TYPE_PURCHASE_ROW_ID:
            case URI_TYPE_RECEIPT_MESSAGE_ID:
            case URI_TYPE_BANK_ID:
                // The # pattern guarantees this segment is all digits, so id holds only a number
                // when it is placed unquoted into the selection.
                id = uri.getLastPathSegment();
        }
        if (id != null) {
            if (selection != null) {
                // For purchase/42 with selection amount > 0 this yields purchase._id=42 and
                // (amount > 0); the parentheses keep an OR inside the caller's clause from
                // widening the match beyond row 42.
                res.selection = res.table + "." + res.idColumn + "=" + id + " and (" + selection + ")";
            } else {
                // With no caller filter the id match stands alone, for example merchant._id=7.
                res.selection = res.table + "." + res.idColumn + "=" + id;
            }
        } else {
            // Collection URIs keep the caller's selection unchanged, including null, which applies
            // no filter.
            res.selection = selection;
        }
        return res;
    }

    @Override
    protected SQLiteOpenHelper createSqLiteOpenHelper() {
        // The helper is obtained through getInstance with this provider's context.
        return GeneratedSQLiteOpenHelper.getInstance(getContext());
    }

    @Override
    protected boolean hasDebug() {
        return DEBUG;
    }

    @Override
    public String getType(Uri uri) {
        // Unlike getQueryParams, this method returns null for an unregistered URI instead of
        // throwing.
        int matchedId = URI_MATCHER.match(uri);
        switch (matchedId) {
            case URI_TYPE_CARD_DETAILS:
                // banks/5 would fall to the item branch below and give
                // vnd.android.cursor.item/banks; purchase gives vnd.android.cursor.dir/purchase.
                return TYPE_CURSOR_DIR + "card_details";
            case URI_TYPE_CARD_DETAILS_ID:
                return TYPE_CURSOR_ITEM + "card_details";
            case URI_TYPE_IMAGE_TRANSFER:
                return TYPE_CURSOR_DIR + "image_transfer";
            case URI_TYPE_IMAGE_TRANSFER_ID:
                return TYPE_CURSOR_ITEM + "image_transfer";
            case URI_TYPE_MERCHANT:
                return TYPE_CURSOR_DIR + "merchant";
            case URI_TYPE_MERCHANT_ID:
                return TYPE_CURSOR_ITEM + "merchant";
            case URI_TYPE_PRODUCT:
                return TYPE_CURSOR_DIR + "product";
            case URI_TYPE_PRODUCT_ID:
                return TYPE_CURSOR_ITEM + "product";
            case URI_TYPE_PURCHASE:
                return TYPE_CURSOR_DIR + "purchase";
            case URI_TYPE_PURCHASE_ID:
                return TYPE_CURSOR_ITEM + "purchase";
            case URI_TYPE_PURCHASE_LINK:
                return TYPE_CURSOR_DIR + "purchase_link";
            case URI_TYPE_PURCHASE_LINK_ID:
                return TYPE_CURSOR_ITEM + "purchase_link";
            case URI_TYPE_PURCHASE_ROW:
                return TYPE_CURSOR_DIR + "purchase_row";
            case URI_TYPE_PURCHASE_ROW_ID:
                return TYPE_CURSOR_ITEM + "purchase_row";
            case URI_TYPE_RECEIPT_MESSAGE:
                return TYPE_CURSOR_DIR + "receipt_message";
            case URI_TYPE_RECEIPT_MESSAGE_ID:
                return TYPE_CURSOR_ITEM + "receipt_message";
            case URI_TYPE_BANK:
                return TYPE_CURSOR_DIR + "banks";
            case URI_TYPE_BANK_ID:
                return TYPE_CURSOR_ITEM + "banks";
        }
        // Reached only when no case matched, for example an unknown path or a non-numeric id
        // segment.
        return null;
    }

    /**
     * These five overrides only forward their arguments unchanged to the base class and add no
     * behaviour of their own.
     */
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        return super.insert(uri, values);
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        return super.bulkInsert(uri, values);
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return super.update(uri, values, selection, selectionArgs);
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return super.delete(uri, selection, selectionArgs);
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return super.query(uri, projection, selection, selectionArgs, sortOrder);
    }
}
