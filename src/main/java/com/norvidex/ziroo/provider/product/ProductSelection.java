package com.norvidex.ziroo.provider.product;

import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;

import com.norvidex.ziroo.provider.base.AbstractSelection;

/**
 * Selection for the {@code product} table.
 */
public class ProductSelection extends AbstractSelection<ProductSelection> {
    @Override
    protected Uri baseUri() {
        // All queries and loaders built from this selection target the product table URI.
        return ProductColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A {@code ProductCursor} object, which is positioned before the first entry, or null.
     */
    public ProductCursor query(ContentResolver contentResolver, String[] projection) {
        // ContentResolver.query may return null, for instance when the provider cannot be reached.
        // The wrapper is created only for a non-null cursor, so callers must handle a null result.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), order());
        if (cursor == null) return null;
        return new ProductCursor(cursor);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @return A {@code ProductCursor} object, which is positioned before the first entry, or null.
     */
    public ProductCursor query(ContentResolver contentResolver) {
        // A null projection requests all columns, which hasColumns treats as touching this table.
        return query(contentResolver, null);
    }

    /**
     * Query the given context using this selection.
     *
     * @param context    The context to use for querying.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A {@code ProductCursor} object, which is positioned before the first entry, or null.
     */
    public ProductCursor query(Context context, String[] projection) {
        // Keep in step with query(ContentResolver, String[]). Both pass the same selection,
        // arguments and order.
        Cursor cursor = context.getContentResolver().query(uri(), projection, sel(), args(), order());
        if (cursor == null) return null;
        return new ProductCursor(cursor);
    }

    /**
     * Query the given context using this selection.
     * <p/>
     * Equivalent to calling {@link #query(Context, String[])} with a null projection.
     *
     * @param context The context to use for querying.
     * @return A {@code ProductCursor} object, which is positioned before the first entry, or null.
     */
    public ProductCursor query(Context context) {
        return query(context, null);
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
        // The WHERE text and the order are read once here. Clauses added to this selection
        // afterwards do not reach the loader.
        return new android.content.CursorLoader(context, uri(), projection, sel(), args(), order()) {
            @Override
            public Cursor loadInBackground() {
                Cursor cursor = super.loadInBackground();
                // Wrapping in ProductCursor lets callers cast the loaded cursor and read typed
                // product fields.
                return new ProductCursor(cursor);
            }
        };
    }

    /**
     * toObjectArray boxes the primitive varargs so they can be handed to the shared filter
     * helpers.
     */
    public ProductSelection id(long... value) {
        // Unlike the other columns, the id filter is qualified as product._id, so it stays
        // unambiguous if a query spans tables that also have an _id.
        addEquals("product." + ProductColumns._ID, toObjectArray(value));
        return this;
    }

    public ProductSelection idNot(long... value) {
        addNotEquals("product." + ProductColumns._ID, toObjectArray(value));
        return this;
    }

    /**
     * Add an {@code ORDER BY} clause to sort by the primary key in ascending or descending order.
     */
    public ProductSelection orderById(boolean desc) {
        // Uses the same qualified name as the id filter, so ORDER BY resolves to the product
        // table's _id.
        orderBy("product." + ProductColumns._ID, desc);
        return this;
    }

    /**
     * Add an {@code ASC ORDER BY } clause to sort by the primary key in ascending order.
     */
    public ProductSelection orderById() {
        // The no-argument ordering forms all sort ascending (desc = false).
        return orderById(false);
    }

    public ProductSelection guid(String... value) {
        addEquals(ProductColumns.GUID, value);
        return this;
    }

    public ProductSelection guidNot(String... value) {
        addNotEquals(ProductColumns.GUID, value);
        return this;
    }

    public ProductSelection guidLike(String... value) {
        addLike(ProductColumns.GUID, value);
        return this;
    }

    public ProductSelection guidContains(String... value) {
        addContains(ProductColumns.GUID, value);
        return this;
    }

    public ProductSelection guidStartsWith(String... value) {
        addStartsWith(ProductColumns.GUID, value);
        return this;
    }

    public ProductSelection guidEndsWith(String... value) {
        addEndsWith(ProductColumns.GUID, value);
        return this;
    }

    /**
     * Add an {@code ORDER BY guid } clause to sort by its value in ascending or descending order.
     */
    public ProductSelection orderByGuid(boolean desc) {
        orderBy(ProductColumns.GUID, desc);
        return this;
    }

    /**
     * Add an {@code ASC ORDER BY guid } clause to sort by its value in ascending order.
     */
    public ProductSelection orderByGuid() {
        orderBy(ProductColumns.GUID, false);
        return this;
    }

    /**
     * Selects the products grouped under the given parents, e.g. parentGuid(g) keeps rows whose
     * parent_guid equals g.
     */
    public ProductSelection parentGuid(String... value) {
        addEquals(ProductColumns.PARENT_GUID, value);
        return this;
    }

    public ProductSelection parentGuidNot(String... value) {
        addNotEquals(ProductColumns.PARENT_GUID, value);
        return this;
    }

    public ProductSelection parentGuidLike(String... value) {
        addLike(ProductColumns.PARENT_GUID, value);
        return this;
    }

    public ProductSelection parentGuidContains(String... value) {
        addContains(ProductColumns.PARENT_GUID, value);
        return this;
    }

    public ProductSelection parentGuidStartsWith(String... value) {
        addStartsWith(ProductColumns.PARENT_GUID, value);
        return this;
    }

    public ProductSelection parentGuidEndsWith(String... value) {
        addEndsWith(ProductColumns.PARENT_GUID, value);
        return this;
    }

    /**
     * Add an {@code ORDER BY parent_guid } clause to sort by its value in ascending or descending order.
     */
    public ProductSelection orderByParentGuid(boolean desc) {
        orderBy(ProductColumns.PARENT_GUID, desc);
        return this;
    }

    /**
     * Add an {@code ASC ORDER BY parent_guid } clause to sort by its value in ascending order.
     */
    public ProductSelection orderByParentGuid() {
        orderBy(ProductColumns.PARENT_GUID, false);
        return this;
    }

    public ProductSelection name(String... value) {
        addEquals(ProductColumns.NAME, value);
        return this;
    }

    public ProductSelection nameNot(String... value) {
        addNotEquals(ProductColumns.NAME, value);
        return this;
    }

    public ProductSelection nameLike(String... value) {
        addLike(ProductColumns.NAME, value);
        return this;
    }

    public ProductSelection nameContains(String... value) {
        addContains(ProductColumns.NAME, value);
        return this;
    }

    public ProductSelection nameStartsWith(String... value) {
        addStartsWith(ProductColumns.NAME, value);
        return this;
    }

    public ProductSelection nameEndsWith(String... value) {
        addEndsWith(ProductColumns.NAME, value);
        return this;
    }

    /**
     * Add an {@code ORDER BY name } clause to sort by its value in ascending or descending order.
     */
    public ProductSelection orderByName(boolean desc) {
        orderBy(ProductColumns.NAME, desc);
        return this;
    }

    /**
     * Add an {@code ASC ORDER BY name } clause to sort by its value in ascending order.
     */
    public ProductSelection orderByName() {
        orderBy(ProductColumns.NAME, false);
        return this;
    }

    public ProductSelection description(String... value) {
        addEquals(ProductColumns.DESCRIPTION, value);
        return this;
    }

    public ProductSelection descriptionNot(String... value) {
        addNotEquals(ProductColumns.DESCRIPTION, value);
        return this;
    }

    public ProductSelection descriptionLike(String... value) {
        addLike(ProductColumns.DESCRIPTION, value);
        return this;
    }

    public ProductSelection descriptionContains(String... value) {
        addContains(ProductColumns.DESCRIPTION, value);
        return this;
    }

    public ProductSelection descriptionStartsWith(String... value) {
        addStartsWith(ProductColumns.DESCRIPTION, value);
        return this;
    }

    public ProductSelection descriptionEndsWith(String... value) {
        addEndsWith(ProductColumns.DESCRIPTION, value);
        return this;
    }

    /**
     * Add an {@code ORDER BY description } clause to sort by its value in ascending or descending order.
     */
    public ProductSelection orderByDescription(boolean desc) {
        orderBy(ProductColumns.DESCRIPTION, desc);
        return this;
    }

    /**
     * Add an {@code ASC ORDER BY description } clause to sort by its value in ascending order.
     */
    public ProductSelection orderByDescription() {
        orderBy(ProductColumns.DESCRIPTION, false);
        return this;
    }

    public ProductSelection productCode(String... value) {
        addEquals(ProductColumns.PRODUCT_CODE, value);
        return this;
    }

    public ProductSelection productCodeNot(String... value) {
        addNotEquals(ProductColumns.PRODUCT_CODE, value);
        return this;
    }

    public ProductSelection productCodeLike(String... value) {
        addLike(ProductColumns.PRODUCT_CODE, value);
        return this;
    }

    public ProductSelection productCodeContains(String... value) {
        addContains(ProductColumns.PRODUCT_CODE, value);
        return this;
    }

    public ProductSelection productCodeStartsWith(String... value) {
        addStartsWith(ProductColumns.PRODUCT_CODE, value);
        return this;
    }

    public ProductSelection productCodeEndsWith(String... value) {
        addEndsWith(ProductColumns.PRODUCT_CODE, value);
        return this;
    }

    /**
     * Add an {@code ORDER BY product_code } clause to sort by its value in ascending or descending order.
     */
    public ProductSelection orderByProductCode(boolean desc) {
        orderBy(ProductColumns.PRODUCT_CODE, desc);
        return this;
    }

    /**
     * Add an {@code ASC ORDER BY product_code } clause to sort by its value in ascending order.
     */
    public ProductSelection orderByProductCode() {
        orderBy(ProductColumns.PRODUCT_CODE, false);
        return this;
    }

    /**
     * price is a long, so callers compare in the same integer unit that putPrice stores. No
     * conversion is applied.
     */
    public ProductSelection price(long... value) {
        addEquals(ProductColumns.PRICE, toObjectArray(value));
        return this;
    }

    public ProductSelection priceNot(long... value) {
        addNotEquals(ProductColumns.PRICE, toObjectArray(value));
        return this;
    }

    /**
     * Range filters take a single value, unlike the equality filters, which accept several.
     */
    public ProductSelection priceGt(long value) {
        addGreaterThan(ProductColumns.PRICE, value);
        return this;
    }

    public ProductSelection priceGtEq(long value) {
        addGreaterThanOrEquals(ProductColumns.PRICE, value);
        return this;
    }

    public ProductSelection priceLt(long value) {
        addLessThan(ProductColumns.PRICE, value);
        return this;
    }

    public ProductSelection priceLtEq(long value) {
        addLessThanOrEquals(ProductColumns.PRICE, value);
        return this;
    }

    /**
     * Add an {@code ORDER BY price } clause to sort by its value in ascending or descending order.
     */
    public ProductSelection orderByPrice(boolean desc) {
        orderBy(ProductColumns.PRICE, desc);
        return this;
    }

    /**
     * Add an {@code ASC ORDER BY price } clause to sort by its value in ascending order.
     */
    public ProductSelection orderByPrice() {
        orderBy(ProductColumns.PRICE, false);
        return this;
    }

    public ProductSelection vat(double... value) {
        // VAT equality compares doubles exactly. A computed 0.1 + 0.2 (0.30000000000000004) does
        // not match a stored 0.3, whereas a range built from vatGtEq and vatLtEq tolerates such
        // rounding.
        addEquals(ProductColumns.VAT, toObjectArray(value));
        return this;
    }

    public ProductSelection vatNot(double... value) {
        addNotEquals(ProductColumns.VAT, toObjectArray(value));
        return this;
    }

    public ProductSelection vatGt(double value) {
        addGreaterThan(ProductColumns.VAT, value);
        return this;
    }

    public ProductSelection vatGtEq(double value) {
        addGreaterThanOrEquals(ProductColumns.VAT, value);
        return this;
    }

    public ProductSelection vatLt(double value) {
        addLessThan(ProductColumns.VAT, value);
        return this;
    }

    public ProductSelection vatLtEq(double value) {
        addLessThanOrEquals(ProductColumns.VAT, value);
        return this;
    }

    /**
     * Add an {@code ORDER BY vat } clause to sort by its value in ascending or descending order.
     */
    public ProductSelection orderByVat(boolean desc) {
        orderBy(ProductColumns.VAT, desc);
        return this;
    }

    /**
     * Add an {@code ASC ORDER BY vat } clause to sort by its value in ascending order.
     */
    public ProductSelection orderByVat() {
        orderBy(ProductColumns.VAT, false);
        return this;
    }

    public ProductSelection imageGuid(String... value) {
        addEquals(ProductColumns.IMAGE_GUID, value);
        return this;
    }

    public ProductSelection imageGuidNot(String... value) {
        addNotEquals(ProductColumns.IMAGE_GUID, value);
        return this;
    }

    public ProductSelection imageGuidLike(String... value) {
        addLike(ProductColumns.IMAGE_GUID, value);
        return this;
    }

    public ProductSelection imageGuidContains(String... value) {
        addContains(ProductColumns.IMAGE_GUID, value);
        return this;
    }

    public ProductSelection imageGuidStartsWith(String... value) {
        addStartsWith(ProductColumns.IMAGE_GUID, value);
        return this;
    }

    public ProductSelection imageGuidEndsWith(String... value) {
        addEndsWith(ProductColumns.IMAGE_GUID, value);
        return this;
    }

    /**
     * Add an {@code ORDER BY image_guid } clause to sort by its value in ascending or descending order.
     */
    public ProductSelection orderByImageGuid(boolean desc) {
        orderBy(ProductColumns.IMAGE_GUID, desc);
        return this;
    }

    /**
     * Add an {@code ASC ORDER BY image_guid } clause to sort by its value in ascending order.
     */
    public ProductSelection orderByImageGuid() {
        orderBy(ProductColumns.IMAGE_GUID, false);
        return this;
    }

    public ProductSelection syncAction(ProductSyncAction... value) {
        // Rows hold the ordinal written by putSyncAction (NO_OP 0, UPDATE 1, REMOVE 2), and these
        // filters must compare against those numbers.
        addEquals(ProductColumns.SYNC_ACTION, value);
        return this;
    }

    public ProductSelection syncActionNot(ProductSyncAction... value) {
        addNotEquals(ProductColumns.SYNC_ACTION, value);
        return this;
    }

    /**
     * Add an {@code ORDER BY sync_action } clause to sort by its value in ascending or descending order.
     */
    public ProductSelection orderBySyncAction(boolean desc) {
        // Sorting by sync_action sorts by ordinal, so results follow declaration order: NO_OP,
        // UPDATE, REMOVE.
        orderBy(ProductColumns.SYNC_ACTION, desc);
        return this;
    }

    /**
     * Add an {@code ASC ORDER BY sync_action } clause to sort by its value in ascending order.
     */
    public ProductSelection orderBySyncAction() {
        orderBy(ProductColumns.SYNC_ACTION, false);
        return this;
    }

    public ProductSelection lastModified(int... value) {
        addEquals(ProductColumns.LAST_MODIFIED, toObjectArray(value));
        return this;
    }

    public ProductSelection lastModifiedNot(int... value) {
        addNotEquals(ProductColumns.LAST_MODIFIED, toObjectArray(value));
        return this;
    }

    /**
     * Gt is strict: lastModifiedGt(t) skips rows whose value equals t. Use lastModifiedGtEq to
     * include them.
     */
    public ProductSelection lastModifiedGt(int value) {
        addGreaterThan(ProductColumns.LAST_MODIFIED, value);
        return this;
    }

    public ProductSelection lastModifiedGtEq(int value) {
        addGreaterThanOrEquals(ProductColumns.LAST_MODIFIED, value);
        return this;
    }

    public ProductSelection lastModifiedLt(int value) {
        addLessThan(ProductColumns.LAST_MODIFIED, value);
        return this;
    }

    public ProductSelection lastModifiedLtEq(int value) {
        addLessThanOrEquals(ProductColumns.LAST_MODIFIED, value);
        return this;
    }

    /**
     * Add an {@code ORDER BY last_modified } clause to sort by its value in ascending or descending order.
     */
    public ProductSelection orderByLastModified(boolean desc) {
        orderBy(ProductColumns.LAST_MODIFIED, desc);
        return this;
    }

    /**
     * Add an {@code ASC ORDER BY last_modified } clause to sort by its value in ascending order.
     */
    public ProductSelection orderByLastModified() {
        orderBy(ProductColumns.LAST_MODIFIED, false);
        return this;
    }
}
