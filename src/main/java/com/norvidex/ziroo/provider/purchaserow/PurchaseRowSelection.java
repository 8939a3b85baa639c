/*
 * Builds a filter and sort order for rows of the purchase_row table and runs it through Android's
 * content resolver or a CursorLoader. Each fluent method passes one column name and its values to
 * a helper inherited from AbstractSelection and returns this, so calls chain, for example new
 * PurchaseRowSelection().productCode("A1").orderByPrice(true). The query and loader methods then
 * read the built-up state back through uri(), sel(), args() and order() and wrap the raw cursor in
 * a PurchaseRowCursor. The selection state lives in the base class and is shared by every call on
 * one instance, so conditions and ordering must be added before a query is run.
 */
package com.norvidex.ziroo.provider.purchaserow;

import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;

import com.norvidex.ziroo.provider.base.AbstractSelection;

/**
 * Selection for the {@code purchase_row} table.
 */
public class PurchaseRowSelection extends AbstractSelection<PurchaseRowSelection> {
    /**
     * Supplies the table's content URI to the base class; the query and loader methods below read
     * the URI through the inherited uri() rather than this constant directly.
     */
    @Override
    protected Uri baseUri() {
        return PurchaseRowColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A {@code PurchaseRowCursor} object, which is positioned before the first entry, or null.
     */
    public PurchaseRowCursor query(ContentResolver contentResolver, String[] projection) {
        // The selection string, its arguments and the sort order all come from the base class at
        // the moment of this call, so conditions added after query returns have no effect on the
        // cursor already produced.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), order());
        // ContentResolver.query may return null, for example when no provider answers the URI, and
        // that null is passed on instead of being wrapped, so callers must test the result before
        // using it.
        if (cursor == null) return null;
        return new PurchaseRowCursor(cursor);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @return A {@code PurchaseRowCursor} object, which is positioned before the first entry, or null.
     */
    public PurchaseRowCursor query(ContentResolver contentResolver) {
        // A null projection asks the provider for every column, so each getter on the returned
        // PurchaseRowCursor has its column available.
        return query(contentResolver, null);
    }

    /**
     * Query the content resolver of the given context using this selection.
     *
     * @param context    The context used to get the ContentResolver.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A {@code PurchaseRowCursor} object, which is positioned before the first entry, or null.
     */
    public PurchaseRowCursor query(Context context, String[] projection) {
        // Works like the ContentResolver overload and only differs in fetching the resolver from
        // the context first, so both paths apply the same null rule.
        Cursor cursor = context.getContentResolver().query(uri(), projection, sel(), args(), order());
        if (cursor == null) return null;
        return new PurchaseRowCursor(cursor);
    }

    /**
     * Query the content resolver of the given context using this selection.
     *
     * @param context The context used to get the ContentResolver.
     * @return A {@code PurchaseRowCursor} object, which is positioned before the first entry, or null.
     */
    public PurchaseRowCursor query(Context context) {
        // Delegates with a null projection, which returns all columns.
        return query(context, null);
    }


    /**
     * The URI, selection, arguments and order are evaluated once, when this method runs, and
     * stored in the loader, so later changes to this selection do not change what the loader
     * queries.
     */
    @Override
    public CursorLoader getCursorLoader(Context context, String[] projection) {
        return new CursorLoader(context, uri(), projection, sel(), args(), order()) {
            @Override
            public Cursor loadInBackground() {
                // The superclass runs the query on the loader's background thread; wrapping the
                // result here means consumers of the loader receive a PurchaseRowCursor rather
                // than a plain Cursor.
                Cursor cursor = super.loadInBackground();
                return new PurchaseRowCursor(cursor);
            }
        };
    }

    /**
     * The column is qualified with the table name, unlike the other columns here, which keeps _id
     * unambiguous if the query ever involves another table with its own _id; toObjectArray boxes
     * the primitives so id(3, 7) reaches the base helper as two values.
     */
    public PurchaseRowSelection id(long... value) {
        addEquals("purchase_row._id", toObjectArray(value));
        return this;
    }

    /**
     * Takes the same qualified column and boxed values as id, but adds a not-equals condition
     * instead.
     */
    public PurchaseRowSelection idNot(long... value) {
        addNotEquals("purchase_row._id", toObjectArray(value));
        return this;
    }

    /**
     * Passing true sorts descending and false ascending; each orderBy call adds to the sort order
     * kept in the base class.
     */
    public PurchaseRowSelection orderById(boolean desc) {
        orderBy("purchase_row._id", desc);
        return this;
    }

    /**
     * Defaults to ascending order.
     */
    public PurchaseRowSelection orderById() {
        return orderById(false);
    }

    /**
     * String varargs are already objects, so they go to the base helper without conversion, unlike
     * the numeric columns.
     */
    public PurchaseRowSelection guid(String... value) {
        addEquals("guid", value);
        return this;
    }

    public PurchaseRowSelection guidNot(String... value) {
        addNotEquals("guid", value);
        return this;
    }

    /**
     * The string reaches addLike unchanged; the Contains, StartsWith and EndsWith variants below
     * call separate base helpers.
     */
    public PurchaseRowSelection guidLike(String... value) {
        addLike("guid", value);
        return this;
    }

    public PurchaseRowSelection guidContains(String... value) {
        addContains("guid", value);
        return this;
    }

    public PurchaseRowSelection guidStartsWith(String... value) {
        addStartsWith("guid", value);
        return this;
    }

    public PurchaseRowSelection guidEndsWith(String... value) {
        addEndsWith("guid", value);
        return this;
    }

    public PurchaseRowSelection orderByGuid(boolean desc) {
        orderBy("guid", desc);
        return this;
    }

    /**
     * Calls orderBy directly with false, which has the same effect as orderByGuid(false).
     */
    public PurchaseRowSelection orderByGuid() {
        orderBy("guid", false);
        return this;
    }
    /**
     * purchase_guid is matched with the same set of string operations as guid.
     */
    public PurchaseRowSelection purchaseGuid(String... value) {
        addEquals("purchase_guid", value);
        return this;
    }

    public PurchaseRowSelection purchaseGuidNot(String... value) {
        addNotEquals("purchase_guid", value);
        return this;
    }

    public PurchaseRowSelection purchaseGuidLike(String... value) {
        addLike("purchase_guid", value);
        return this;
    }

    public PurchaseRowSelection purchaseGuidContains(String... value) {
        addContains("purchase_guid", value);
        return this;
    }

    public PurchaseRowSelection purchaseGuidStartsWith(String... value) {
        addStartsWith("purchase_guid", value);
        return this;
    }

    public PurchaseRowSelection purchaseGuidEndsWith(String... value) {
        addEndsWith("purchase_guid", value);
        return this;
    }

    public PurchaseRowSelection orderByPurchaseGuid(boolean desc) {
        orderBy("purchase_guid", desc);
        return this;
    }

    public PurchaseRowSelection orderByPurchaseGuid() {
        orderBy("purchase_guid", false);
        return this;
    }

    /**
     * product_guid is matched with the same set of string operations as the other guid columns.
     */
    public PurchaseRowSelection productGuid(String... value) {
        addEquals("product_guid", value);
        return this;
    }

    public PurchaseRowSelection productGuidNot(String... value) {
        addNotEquals("product_guid", value);
        return this;
    }

    public PurchaseRowSelection productGuidLike(String... value) {
        addLike("product_guid", value);
        return this;
    }

    public PurchaseRowSelection productGuidContains(String... value) {
        addContains("product_guid", value);
        return this;
    }

    public PurchaseRowSelection productGuidStartsWith(String... value) {
        addStartsWith("product_guid", value);
        return this;
    }

    public PurchaseRowSelection productGuidEndsWith(String... value) {
        addEndsWith("product_guid", value);
        return this;
    }

    public PurchaseRowSelection orderByProductGuid(boolean desc) {
        orderBy("product_guid", desc);
        return this;
    }

    public PurchaseRowSelection orderByProductGuid() {
        orderBy("product_guid", false);
        return this;
    }

    /**
     * Matches the stored product name exactly; use the Like or Contains variants for partial
     * matches.
     */
    public PurchaseRowSelection productName(String... value) {
        addEquals("product_name", value);
        return this;
    }

    public PurchaseRowSelection productNameNot(String... value) {
        addNotEquals("product_name", value);
        return this;
    }

    public PurchaseRowSelection productNameLike(String... value) {
        addLike("product_name", value);
        return this;
    }

    public PurchaseRowSelection productNameContains(String... value) {
        addContains("product_name", value);
        return this;
    }

    public PurchaseRowSelection productNameStartsWith(String... value) {
        addStartsWith("product_name", value);
        return this;
    }

    public PurchaseRowSelection productNameEndsWith(String... value) {
        addEndsWith("product_name", value);
        return this;
    }

    public PurchaseRowSelection orderByProductName(boolean desc) {
        orderBy("product_name", desc);
        return this;
    }

    public PurchaseRowSelection orderByProductName() {
        orderBy("product_name", false);
        return this;
    }

    /**
     * product_code supports the same string operations as product_name.
     */
    public PurchaseRowSelection productCode(String... value) {
        addEquals("product_code", value);
        return this;
    }

    public PurchaseRowSelection productCodeNot(String... value) {
        addNotEquals("product_code", value);
        return this;
    }

    public PurchaseRowSelection productCodeLike(String... value) {
        addLike("product_code", value);
        return this;
    }

    public PurchaseRowSelection productCodeContains(String... value) {
        addContains("product_code", value);
        return this;
    }

    public PurchaseRowSelection productCodeStartsWith(String... value) {
        addStartsWith("product_code", value);
        return this;
    }

    public PurchaseRowSelection productCodeEndsWith(String... value) {
        addEndsWith("product_code", value);
        return this;
    }

    public PurchaseRowSelection orderByProductCode(boolean desc) {
        orderBy("product_code", desc);
        return this;
    }

    public PurchaseRowSelection orderByProductCode() {
        orderBy("product_code", false);
        return this;
    }

    /**
     * price takes long values, boxed by toObjectArray; for example price(100, 250) passes two
     * values to the equality helper.
     */
    public PurchaseRowSelection price(long... value) {
        addEquals("price", toObjectArray(value));
        return this;
    }

    public PurchaseRowSelection priceNot(long... value) {
        addNotEquals("price", toObjectArray(value));
        return this;
    }

    /**
     * Comparison methods take a single value rather than varargs; a range needs two calls, such as
     * priceGtEq(100).priceLt(500), each adding its own condition.
     */
    public PurchaseRowSelection priceGt(long value) {
        addGreaterThan("price", value);
        return this;
    }

    public PurchaseRowSelection priceGtEq(long value) {
        addGreaterThanOrEquals("price", value);
        return this;
    }

    public PurchaseRowSelection priceLt(long value) {
        addLessThan("price", value);
        return this;
    }

    public PurchaseRowSelection priceLtEq(long value) {
        addLessThanOrEquals("price", value);
        return this;
    }

    public PurchaseRowSelection orderByPrice(boolean desc) {
        orderBy("price", desc);
        return this;
    }

    public PurchaseRowSelection orderByPrice() {
        orderBy("price", false);
        return this;
    }

    /**
     * vat is filtered with doubles, while total_vat below takes longs, so the two columns need
     * different argument types.
     */
    public PurchaseRowSelection vat(double... value) {
        // Equality on a double compares the stored value exactly, so the Gt and Lt methods below
        // are the way to select a band of rates.
        addEquals("vat", toObjectArray(value));
        return this;
    }

    public PurchaseRowSelection vatNot(double... value) {
        addNotEquals("vat", toObjectArray(value));
        return this;
    }

    public PurchaseRowSelection vatGt(double value) {
        addGreaterThan("vat", value);
        return this;
    }

    public PurchaseRowSelection vatGtEq(double value) {
        addGreaterThanOrEquals("vat", value);
        return this;
    }

    public PurchaseRowSelection vatLt(double value) {
        addLessThan("vat", value);
        return this;
    }

    public PurchaseRowSelection vatLtEq(double value) {
        addLessThanOrEquals("vat", value);
        return this;
    }

    public PurchaseRowSelection orderByVat(boolean desc) {
        orderBy("vat", desc);
        return this;
    }

    public PurchaseRowSelection orderByVat() {
        orderBy("vat", false);
        return this;
    }

    /**
     * quantity is a double column, so fractional amounts such as 1.5 can be matched or compared.
     */
    public PurchaseRowSelection quantity(double... value) {
        addEquals("quantity", toObjectArray(value));
        return this;
    }

    public PurchaseRowSelection quantityNot(double... value) {
        addNotEquals("quantity", toObjectArray(value));
        return this;
    }

    public PurchaseRowSelection quantityGt(double value) {
        addGreaterThan("quantity", value);
        return this;
    }

    public PurchaseRowSelection quantityGtEq(double value) {
        addGreaterThanOrEquals("quantity", value);
        return this;
    }

    public PurchaseRowSelection quantityLt(double value) {
        addLessThan("quantity", value);
        return this;
    }

    public PurchaseRowSelection quantityLtEq(double value) {
        addLessThanOrEquals("quantity", value);
        return this;
    }

    public PurchaseRowSelection orderByQuantity(boolean desc) {
        orderBy("quantity", desc);
        return this;
    }

    public PurchaseRowSelection orderByQuantity() {
        orderBy("quantity", false);
        return this;
    }

    /**
     * total_price takes longs like price, boxed by toObjectArray for the equality helpers.
     */
    public PurchaseRowSelection totalPrice(long... value) {
        addEquals("total_price", toObjectArray(value));
        return this;
    }

    public PurchaseRowSelection totalPriceNot(long... value) {
        addNotEquals("total_price", toObjectArray(value));
        return this;
    }

    public PurchaseRowSelection totalPriceGt(long value) {
        addGreaterThan("total_price", value);
        return this;
    }

    public PurchaseRowSelection totalPriceGtEq(long value) {
        addGreaterThanOrEquals("total_price", value);
        return this;
    }

    public PurchaseRowSelection totalPriceLt(long value) {
        addLessThan("total_price", value);
        return this;
    }

    public PurchaseRowSelection totalPriceLtEq(long value) {
        addLessThanOrEquals("total_price", value);
        return this;
    }

    public PurchaseRowSelection orderByTotalPrice(boolean desc) {
        orderBy("total_price", desc);
        return this;
    }

    public PurchaseRowSelection orderByTotalPrice() {
        orderBy("total_price", false);
        return this;
    }

    /**
     * total_vat is a long column, unlike the double vat column above.
     */
    public PurchaseRowSelection totalVat(long... value) {
        addEquals("total_vat", toObjectArray(value));
        return this;
    }

    public PurchaseRowSelection totalVatNot(long... value) {
        addNotEquals("total_vat", toObjectArray(value));
        return this;
    }

    public PurchaseRowSelection totalVatGt(long value) {
        addGreaterThan("total_vat", value);
        return this;
    }

    public PurchaseRowSelection totalVatGtEq(long value) {
        addGreaterThanOrEquals("total_vat", value);
        return this;
    }

    public PurchaseRowSelection totalVatLt(long value) {
        addLessThan("total_vat", value);
        return this;
    }

    public PurchaseRowSelection totalVatLtEq(long value) {
        addLessThanOrEquals("total_vat", value);
        return this;
    }

    public PurchaseRowSelection orderByTotalVat(boolean desc) {
        orderBy("total_vat", desc);
        return this;
    }

    public PurchaseRowSelection orderByTotalVat() {
        orderBy("total_vat", false);
        return this;
    }

    /**
     * Enum constants are already objects, so they go to addEquals without toObjectArray; how a
     * constant becomes a column value is decided in the base class.
     */
    public PurchaseRowSelection syncAction(PurchaseRowSyncAction... value) {
        addEquals("sync_action", value);
        return this;
    }

    /**
     * With the two constants NO_OP and UPDATE, syncActionNot(PurchaseRowSyncAction.NO_OP) selects
     * rows whose action is something other than NO_OP.
     */
    public PurchaseRowSelection syncActionNot(PurchaseRowSyncAction... value) {
        addNotEquals("sync_action", value);
        return this;
    }

    /**
     * sync_action has no greater-than or less-than methods, only equality, inequality and
     * ordering.
     */
    public PurchaseRowSelection orderBySyncAction(boolean desc) {
        orderBy("sync_action", desc);
        return this;
    }

    public PurchaseRowSelection orderBySyncAction() {
        orderBy("sync_action", false);
        return this;
    }

    /**
     * discount_amount uses long values with the same comparison set as the price columns.
     */
    public PurchaseRowSelection discountAmount(long... value) {
        addEquals("discount_amount", toObjectArray(value));
        return this;
    }

    public PurchaseRowSelection discountAmountNot(long... value) {
        addNotEquals("discount_amount", toObjectArray(value));
        return this;
    }

    public PurchaseRowSelection discountAmountGt(long value) {
        addGreaterThan("discount_amount", value);
        return this;
    }

    public PurchaseRowSelection discountAmountGtEq(long value) {
        addGreaterThanOrEquals("discount_amount", value);
        return this;
    }

    public PurchaseRowSelection discountAmountLt(long value) {
        addLessThan("discount_amount", value);
        return this;
    }

    public PurchaseRowSelection discountAmountLtEq(long value) {
        addLessThanOrEquals("discount_amount", value);
        return this;
    }

    public PurchaseRowSelection orderByDiscountAmount(boolean desc) {
        orderBy("discount_amount", desc);
        return this;
    }

    public PurchaseRowSelection orderByDiscountAmount() {
        orderBy("discount_amount", false);
        return this;
    }

    /**
     * is_refund is filtered as an int, so a flag is written as a number, for example isRefund(1),
     * and the range methods below still apply to it.
     */
    public PurchaseRowSelection isRefund(int... value) {
        addEquals("is_refund", toObjectArray(value));
        return this;
    }

    public PurchaseRowSelection isRefundNot(int... value) {
        addNotEquals("is_refund", toObjectArray(value));
        return this;
    }

    public PurchaseRowSelection isRefundGt(int value) {
        addGreaterThan("is_refund", value);
        return this;
    }

    public PurchaseRowSelection isRefundGtEq(int value) {
        addGreaterThanOrEquals("is_refund", value);
        return this;
    }

    public PurchaseRowSelection isRefundLt(int value) {
        addLessThan("is_refund", value);
        return this;
    }

    public PurchaseRowSelection isRefundLtEq(int value) {
        addLessThanOrEquals("is_refund", value);
        return this;
    }

    public PurchaseRowSelection orderByIsRefund(boolean desc) {
        orderBy("is_refund", desc);
        return this;
    }

    public PurchaseRowSelection orderByIsRefund() {
        orderBy("is_refund", false);
        return this;
    }

    /**
     * last_modified is compared as an int, so lastModifiedGt(value) selects rows with a larger
     * stored number than value.
     */
    public PurchaseRowSelection lastModified(int... value) {
        addEquals("last_modified", toObjectArray(value));
        return this;
    }

    public PurchaseRowSelection lastModifiedNot(int... value) {
        addNotEquals("last_modified", toObjectArray(value));
        return this;
    }

    public PurchaseRowSelection lastModifiedGt(int value) {
        addGreaterThan("last_modified", value);
        return this;
    }

    public PurchaseRowSelection lastModifiedGtEq(int value) {
        addGreaterThanOrEquals("last_modified", value);
        return this;
    }

    public PurchaseRowSelection lastModifiedLt(int value) {
        addLessThan("last_modified", value);
        return this;
    }

    public PurchaseRowSelection lastModifiedLtEq(int value) {
        addLessThanOrEquals("last_modified", value);
        return this;
    }

    /**
     * Passing true puts the largest last_modified values first.
     */
    public PurchaseRowSelection orderByLastModified(boolean desc) {
        orderBy("last_modified", desc);
        return this;
    }

    public PurchaseRowSelection orderByLastModified() {
        orderBy("last_modified", false);
        return this;
    }
}
