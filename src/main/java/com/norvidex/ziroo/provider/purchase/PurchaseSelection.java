/*
 * Builds a filter, sort order and argument list against the purchase content URI, runs it, and
 * returns rows wrapped in PurchaseCursor. Each filter and sort method records one condition on a
 * named column through helpers inherited from AbstractSelection, then returns the same instance.
 * Calls therefore chain, and all of them build up state on one object. The query overloads and
 * getCursorLoader read that state through uri(), sel(), args() and order() when they are called,
 * so filters and sorts must be added first. String columns get equality, negation and pattern
 * filters. Numeric and date columns get equality and range filters, and enum columns get only
 * equality and negation.
 */
package com.norvidex.ziroo.provider.purchase;

import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;

import com.norvidex.ziroo.provider.base.AbstractSelection;

import java.util.Date;

/**
 * Selection builder for the purchase table.
 */
public class PurchaseSelection extends AbstractSelection<PurchaseSelection> {
    /**
     * Supplies PurchaseColumns.CONTENT_URI as this selection's base URI; the query and loader
     * methods below pass the inherited uri() rather than reading this constant themselves.
     */
    @Override
    protected Uri baseUri() {
        return PurchaseColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns, which is
     *                        inefficient.
     * @return A {@code PurchaseCursor} object, which is positioned before the first entry, or null
     */
    public PurchaseCursor query(ContentResolver contentResolver, String[] projection) {
        // All four query inputs come from state that the chained filter and sort calls have built
        // on this instance, so a bare new PurchaseSelection().query(resolver) carries no added
        // conditions.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), order());
        // ContentResolver.query may return null. Passing that on unwrapped means callers get null
        // rather than a PurchaseCursor around null, so they must check before reading rows.
        if (cursor == null) {
            return null;
        }
        // The raw cursor is handed to PurchaseCursor and not closed here, so the caller owns the
        // returned cursor and must close it when finished.
        return new PurchaseCursor(cursor);
    }

    /**
     * Equivalent to calling {@code query(contentResolver, null)}.
     */
    public PurchaseCursor query(ContentResolver contentResolver) {
        return query(contentResolver, null);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param context    The context to use for the query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is
     *                   inefficient.
     * @return A {@code PurchaseCursor} object, which is positioned before the first entry, or null
     */
    public PurchaseCursor query(Context context, String[] projection) {
        // Same steps as the ContentResolver overload, using the resolver taken from the context;
        // the two bodies are separate, so a change to one has to be copied to the other.
        Cursor cursor = context.getContentResolver().query(uri(), projection, sel(), args(), order());
        if (cursor == null) {
            return null;
        }
        return new PurchaseCursor(cursor);
    }

    /**
     * Equivalent to calling {@code query(context, null)}.
     */
    public PurchaseCursor query(Context context) {
        return query(context, null);
    }

    @Override
    public CursorLoader getCursorLoader(Context context, String[] projection) {
        // sel(), args() and order() are evaluated once, here, as constructor arguments of the
        // loader, using whatever conditions the instance holds at this moment.
        return new CursorLoader(context, uri(), projection, sel(), args(), order()) {
            @Override
            public Cursor loadInBackground() {
                // The background load is overridden so the loader delivers a PurchaseCursor,
                // matching what the query methods return; CursorLoader runs this method off the
                // main thread, so the wrapping happens there too.
                return new PurchaseCursor(super.loadInBackground());
            }
        };
    }

    public PurchaseSelection id(long... value) {
        // The id column is written table-qualified as purchase._id, unlike every other column in
        // this class. The long values pass through toObjectArray before reaching addEquals, while
        // the String and enum filters hand their arrays over unchanged.
        addEquals("purchase._id", toObjectArray(value));
        return this;
    }

    public PurchaseSelection idNot(long... value) {
        addNotEquals("purchase._id", toObjectArray(value));
        return this;
    }

    public PurchaseSelection orderById(boolean desc) {
        // Sorting uses the same qualified purchase._id name as the id filters, so filter and sort
        // refer to the same column spelling.
        orderBy("purchase._id", desc);
        return this;
    }

    public PurchaseSelection orderById() {
        // Each no-argument sort form sorts ascending by passing false. This one routes through
        // orderById(false), while the others call orderBy directly with false, which has the same
        // effect.
        return orderById(false);
    }

    public PurchaseSelection guid(String... value) {
        // String equality filters accept any number of values in one call; guid("a", "b") hands a
        // two-element array to a single addEquals call.
        addEquals("guid", value);
        return this;
    }

    public PurchaseSelection guidNot(String... value) {
        addNotEquals("guid", value);
        return this;
    }

    public PurchaseSelection guidLike(String... value) {
        // addLike receives the caller's text unchanged, so any wildcards must already be in it.
        // The Contains, StartsWith and EndsWith forms take plain text and leave placement of the
        // match to the base helpers.
        addLike("guid", value);
        return this;
    }

    public PurchaseSelection guidContains(String... value) {
        addContains("guid", value);
        return this;
    }

    public PurchaseSelection guidStartsWith(String... value) {
        addStartsWith("guid", value);
        return this;
    }

    public PurchaseSelection guidEndsWith(String... value) {
        addEndsWith("guid", value);
        return this;
    }

    public PurchaseSelection orderByGuid(boolean desc) {
        orderBy("guid", desc);
        return this;
    }

    public PurchaseSelection orderByGuid() {
        orderBy("guid", false);
        return this;
    }

    public PurchaseSelection receiptNumber(String... value) {
        // receipt_number has the same six string filters and two sort forms as guid, all applied
        // to the bare column name.
        addEquals("receipt_number", value);
        return this;
    }

    public PurchaseSelection receiptNumberNot(String... value) {
        addNotEquals("receipt_number", value);
        return this;
    }

    public PurchaseSelection receiptNumberLike(String... value) {
        addLike("receipt_number", value);
        return this;
    }

    public PurchaseSelection receiptNumberContains(String... value) {
        addContains("receipt_number", value);
        return this;
    }

    public PurchaseSelection receiptNumberStartsWith(String... value) {
        addStartsWith("receipt_number", value);
        return this;
    }

    public PurchaseSelection receiptNumberEndsWith(String... value) {
        addEndsWith("receipt_number", value);
        return this;
    }

    public PurchaseSelection orderByReceiptNumber(boolean desc) {
        orderBy("receipt_number", desc);
        return this;
    }

    public PurchaseSelection orderByReceiptNumber() {
        orderBy("receipt_number", false);
        return this;
    }

    public PurchaseSelection paymentMethod(PaymentMethod... value) {
        // Enum values are handed to addEquals as they are, and turning them into stored values is
        // left to that helper. Enum columns have no pattern or range forms.
        addEquals("payment_method", value);
        return this;
    }

    public PurchaseSelection paymentMethodNot(PaymentMethod... value) {
        addNotEquals("payment_method", value);
        return this;
    }

    public PurchaseSelection orderByPaymentMethod(boolean desc) {
        orderBy("payment_method", desc);
        return this;
    }

    public PurchaseSelection orderByPaymentMethod() {
        orderBy("payment_method", false);
        return this;
    }

    public PurchaseSelection currencyCode(String... value) {
        // currency_code follows the same string filter set as guid and receipt_number; each call
        // adds its condition to this same instance.
        addEquals("currency_code", value);
        return this;
    }

    public PurchaseSelection currencyCodeNot(String... value) {
        addNotEquals("currency_code", value);
        return this;
    }

    public PurchaseSelection currencyCodeLike(String... value) {
        addLike("currency_code", value);
        return this;
    }

    public PurchaseSelection currencyCodeContains(String... value) {
        addContains("currency_code", value);
        return this;
    }

    public PurchaseSelection currencyCodeStartsWith(String... value) {
        addStartsWith("currency_code", value);
        return this;
    }

    public PurchaseSelection currencyCodeEndsWith(String... value) {
        addEndsWith("currency_code", value);
        return this;
    }

    public PurchaseSelection orderByCurrencyCode(boolean desc) {
        orderBy("currency_code", desc);
        return this;
    }

    public PurchaseSelection orderByCurrencyCode() {
        orderBy("currency_code", false);
        return this;
    }

    public PurchaseSelection totalPrice(long... value) {
        // Equality on total_price accepts several longs at once, converted to objects first; each
        // range form below takes exactly one value.
        addEquals("total_price", toObjectArray(value));
        return this;
    }

    public PurchaseSelection totalPriceNot(long... value) {
        addNotEquals("total_price", toObjectArray(value));
        return this;
    }

    public PurchaseSelection totalPriceGt(long value) {
        // Gt is strict, so totalPriceGt(100) excludes a row whose total_price is 100, while
        // totalPriceGtEq(100) keeps it. Lt and LtEq differ the same way at the upper end.
        addGreaterThan("total_price", value);
        return this;
    }

    public PurchaseSelection totalPriceGtEq(long value) {
        addGreaterThanOrEquals("total_price", value);
        return this;
    }

    public PurchaseSelection totalPriceLt(long value) {
        addLessThan("total_price", value);
        return this;
    }

    public PurchaseSelection totalPriceLtEq(long value) {
        addLessThanOrEquals("total_price", value);
        return this;
    }

    public PurchaseSelection orderByTotalPrice(boolean desc) {
        orderBy("total_price", desc);
        return this;
    }

    public PurchaseSelection orderByTotalPrice() {
        orderBy("total_price", false);
        return this;
    }

    public PurchaseSelection totalDiscount(long... value) {
        // total_discount repeats the total_price pattern: varargs equality and negation through
        // toObjectArray, and single-value strict and inclusive comparisons.
        addEquals("total_discount", toObjectArray(value));
        return this;
    }

    public PurchaseSelection totalDiscountNot(long... value) {
        addNotEquals("total_discount", toObjectArray(value));
        return this;
    }

    public PurchaseSelection totalDiscountGt(long value) {
        addGreaterThan("total_discount", value);
        return this;
    }

    public PurchaseSelection totalDiscountGtEq(long value) {
        addGreaterThanOrEquals("total_discount", value);
        return this;
    }

    public PurchaseSelection totalDiscountLt(long value) {
        addLessThan("total_discount", value);
        return this;
    }

    public PurchaseSelection totalDiscountLtEq(long value) {
        addLessThanOrEquals("total_discount", value);
        return this;
    }

    public PurchaseSelection orderByTotalDiscount(boolean desc) {
        orderBy("total_discount", desc);
        return this;
    }

    public PurchaseSelection orderByTotalDiscount() {
        orderBy("total_discount", false);
        return this;
    }

    public PurchaseSelection totalVat(long... value) {
        // total_vat uses the same long filters, so a call such as totalVatLtEq(0) passes 0
        // straight to addLessThanOrEquals with no conversion.
        addEquals("total_vat", toObjectArray(value));
        return this;
    }

    public PurchaseSelection totalVatNot(long... value) {
        addNotEquals("total_vat", toObjectArray(value));
        return this;
    }

    public PurchaseSelection totalVatGt(long value) {
        addGreaterThan("total_vat", value);
        return this;
    }

    public PurchaseSelection totalVatGtEq(long value) {
        addGreaterThanOrEquals("total_vat", value);
        return this;
    }

    public PurchaseSelection totalVatLt(long value) {
        addLessThan("total_vat", value);
        return this;
    }

    public PurchaseSelection totalVatLtEq(long value) {
        addLessThanOrEquals("total_vat", value);
        return this;
    }

    public PurchaseSelection orderByTotalVat(boolean desc) {
        orderBy("total_vat", desc);
        return this;
    }

    public PurchaseSelection orderByTotalVat() {
        orderBy("total_vat", false);
        return this;
    }

    public PurchaseSelection status(PurchaseStatus... value) {
        // Only PurchaseStatus constants can be given here, which limits the filter to that enum's
        // three states.
        addEquals("status", value);
        return this;
    }

    public PurchaseSelection statusNot(PurchaseStatus... value) {
        addNotEquals("status", value);
        return this;
    }

    public PurchaseSelection orderByStatus(boolean desc) {
        orderBy("status", desc);
        return this;
    }

    public PurchaseSelection orderByStatus() {
        orderBy("status", false);
        return this;
    }

    public PurchaseSelection deviceCode(String... value) {
        // device_code has the full string filter set; as with the other pattern forms,
        // deviceCodeLike expects the caller to supply any wildcards.
        addEquals("device_code", value);
        return this;
    }

    public PurchaseSelection deviceCodeNot(String... value) {
        addNotEquals("device_code", value);
        return this;
    }

    public PurchaseSelection deviceCodeLike(String... value) {
        addLike("device_code", value);
        return this;
    }

    public PurchaseSelection deviceCodeContains(String... value) {
        addContains("device_code", value);
        return this;
    }

    public PurchaseSelection deviceCodeStartsWith(String... value) {
        addStartsWith("device_code", value);
        return this;
    }

    public PurchaseSelection deviceCodeEndsWith(String... value) {
        addEndsWith("device_code", value);
        return this;
    }

    public PurchaseSelection orderByDeviceCode(boolean desc) {
        orderBy("device_code", desc);
        return this;
    }

    public PurchaseSelection orderByDeviceCode() {
        orderBy("device_code", false);
        return this;
    }

    public PurchaseSelection startedAt(Date... value) {
        // started_at can be matched by Date or, through the long overload, by a raw number. There
        // is no long form of startedAtNot or of the range filters, so those need a Date.
        addEquals("started_at", value);
        return this;
    }

    public PurchaseSelection startedAtNot(Date... value) {
        addNotEquals("started_at", value);
        return this;
    }

    public PurchaseSelection startedAt(long... value) {
        // Raw longs go through toObjectArray like the other numeric columns. Calling startedAt()
        // with no arguments does not compile, because both varargs overloads match and neither is
        // more specific.
        addEquals("started_at", toObjectArray(value));
        return this;
    }

    public PurchaseSelection startedAtAfter(Date value) {
        // After and Before are strict comparisons, so startedAtAfter(d) leaves out a row stamped
        // exactly d; the Eq forms include the given instant.
        addGreaterThan("started_at", value);
        return this;
    }

    public PurchaseSelection startedAtAfterEq(Date value) {
        addGreaterThanOrEquals("started_at", value);
        return this;
    }

    public PurchaseSelection startedAtBefore(Date value) {
        addLessThan("started_at", value);
        return this;
    }

    public PurchaseSelection startedAtBeforeEq(Date value) {
        addLessThanOrEquals("started_at", value);
        return this;
    }

    public PurchaseSelection orderByStartedAt(boolean desc) {
        orderBy("started_at", desc);
        return this;
    }

    public PurchaseSelection orderByStartedAt() {
        orderBy("started_at", false);
        return this;
    }

    public PurchaseSelection finishedAt(Date... value) {
        // finished_at mirrors started_at: Date equality and negation, a long-only equality
        // overload, and Date-only range filters.
        addEquals("finished_at", value);
        return this;
    }

    public PurchaseSelection finishedAtNot(Date... value) {
        addNotEquals("finished_at", value);
        return this;
    }

    public PurchaseSelection finishedAt(long... value) {
        // As with startedAt, a no-argument finishedAt() call is ambiguous between the Date and
        // long varargs overloads and will not compile.
        addEquals("finished_at", toObjectArray(value));
        return this;
    }

    public PurchaseSelection finishedAtAfter(Date value) {
        addGreaterThan("finished_at", value);
        return this;
    }

    public PurchaseSelection finishedAtAfterEq(Date value) {
        addGreaterThanOrEquals("finished_at", value);
        return this;
    }

    public PurchaseSelection finishedAtBefore(Date value) {
        addLessThan("finished_at", value);
        return this;
    }

    public PurchaseSelection finishedAtBeforeEq(Date value) {
        addLessThanOrEquals("finished_at", value);
        return this;
    }

    public PurchaseSelection orderByFinishedAt(boolean desc) {
        orderBy("finished_at", desc);
        return this;
    }

    public PurchaseSelection orderByFinishedAt() {
        orderBy("finished_at", false);
        return this;
    }

    public PurchaseSelection syncAction(PurchaseSyncAction... value) {
        // sync_action accepts only PurchaseSyncAction constants, so it offers just equality,
        // negation and the two sort forms.
        addEquals("sync_action", value);
        return this;
    }

    public PurchaseSelection syncActionNot(PurchaseSyncAction... value) {
        addNotEquals("sync_action", value);
        return this;
    }

    public PurchaseSelection orderBySyncAction(boolean desc) {
        orderBy("sync_action", desc);
        return this;
    }

    public PurchaseSelection orderBySyncAction() {
        orderBy("sync_action", false);
        return this;
    }

    public PurchaseSelection classification(PurchaseClassification... value) {
        // classification filters take PurchaseClassification constants and, like the other enum
        // columns, have no pattern or range forms.
        addEquals("classification", value);
        return this;
    }

    public PurchaseSelection classificationNot(PurchaseClassification... value) {
        addNotEquals("classification", value);
        return this;
    }

    public PurchaseSelection orderByClassification(boolean desc) {
        orderBy("classification", desc);
        return this;
    }

    public PurchaseSelection orderByClassification() {
        orderBy("classification", false);
        return this;
    }

    public PurchaseSelection location(String... value) {
        // location gets the full string filter set, so it can be matched exactly, negated or
        // searched by pattern.
        addEquals("location", value);
        return this;
    }

    public PurchaseSelection locationNot(String... value) {
        addNotEquals("location", value);
        return this;
    }

    public PurchaseSelection locationLike(String... value) {
        addLike("location", value);
        return this;
    }

    public PurchaseSelection locationContains(String... value) {
        addContains("location", value);
        return this;
    }

    public PurchaseSelection locationStartsWith(String... value) {
        addStartsWith("location", value);
        return this;
    }

    public PurchaseSelection locationEndsWith(String... value) {
        addEndsWith("location", value);
        return this;
    }

    public PurchaseSelection orderByLocation(boolean desc) {
        orderBy("location", desc);
        return this;
    }

    public PurchaseSelection orderByLocation() {
        orderBy("location", false);
        return this;
    }

    public PurchaseSelection creationTime(long... value) {
        // creation_time has only long filters, unlike started_at and finished_at, which also
        // accept Date; callers must pass the number form directly.
        addEquals("creation_time", toObjectArray(value));
        return this;
    }

    public PurchaseSelection creationTimeNot(long... value) {
        addNotEquals("creation_time", toObjectArray(value));
        return this;
    }

    public PurchaseSelection creationTimeGt(long value) {
        addGreaterThan("creation_time", value);
        return this;
    }

    public PurchaseSelection creationTimeGtEq(long value) {
        addGreaterThanOrEquals("creation_time", value);
        return this;
    }

    public PurchaseSelection creationTimeLt(long value) {
        addLessThan("creation_time", value);
        return this;
    }

    public PurchaseSelection creationTimeLtEq(long value) {
        addLessThanOrEquals("creation_time", value);
        return this;
    }

    public PurchaseSelection orderByCreationTime(boolean desc) {
        orderBy("creation_time", desc);
        return this;
    }

    public PurchaseSelection orderByCreationTime() {
        orderBy("creation_time", false);
        return this;
    }

    public PurchaseSelection creationLocalTime(long... value) {
        // creation_local_time is a separate long column from creation_time, with the same
        // equality, range and sort methods.
        addEquals("creation_local_time", toObjectArray(value));
        return this;
    }

    public PurchaseSelection creationLocalTimeNot(long... value) {
        addNotEquals("creation_local_time", toObjectArray(value));
        return this;
    }

    public PurchaseSelection creationLocalTimeGt(long value) {
        addGreaterThan("creation_local_time", value);
        return this;
    }

    public PurchaseSelection creationLocalTimeGtEq(long value) {
        addGreaterThanOrEquals("creation_local_time", value);
        return this;
    }

    public PurchaseSelection creationLocalTimeLt(long value) {
        addLessThan("creation_local_time", value);
        return this;
    }

    public PurchaseSelection creationLocalTimeLtEq(long value) {
        addLessThanOrEquals("creation_local_time", value);
        return this;
    }

    public PurchaseSelection orderByCreationLocalTime(boolean desc) {
        orderBy("creation_local_time", desc);
        return this;
    }

    public PurchaseSelection orderByCreationLocalTime() {
        orderBy("creation_local_time", false);
        return this;
    }

    public PurchaseSelection creationTimezoneName(String... value) {
        // creation_timezone_name is a string column, so it gets the pattern filters that the
        // numeric creation columns lack.
        addEquals("creation_timezone_name", value);
        return this;
    }

    public PurchaseSelection creationTimezoneNameNot(String... value) {
        addNotEquals("creation_timezone_name", value);
        return this;
    }

    public PurchaseSelection creationTimezoneNameLike(String... value) {
        addLike("creation_timezone_name", value);
        return this;
    }

    public PurchaseSelection creationTimezoneNameContains(String... value) {
        addContains("creation_timezone_name", value);
        return this;
    }

    public PurchaseSelection creationTimezoneNameStartsWith(String... value) {
        addStartsWith("creation_timezone_name", value);
        return this;
    }

    public PurchaseSelection creationTimezoneNameEndsWith(String... value) {
        addEndsWith("creation_timezone_name", value);
        return this;
    }

    public PurchaseSelection orderByCreationTimezoneName(boolean desc) {
        orderBy("creation_timezone_name", desc);
        return this;
    }

    public PurchaseSelection orderByCreationTimezoneName() {
        orderBy("creation_timezone_name", false);
        return this;
    }

    public PurchaseSelection lastModified(int... value) {
        // last_modified filters take int rather than long, so values outside the int range cannot
        // be passed; equality values still go through toObjectArray.
        addEquals("last_modified", toObjectArray(value));
        return this;
    }

    public PurchaseSelection lastModifiedNot(int... value) {
        addNotEquals("last_modified", toObjectArray(value));
        return this;
    }

    public PurchaseSelection lastModifiedGt(int value) {
        // Each range form takes a single int: lastModifiedGt(5) excludes 5, and
        // lastModifiedGtEq(5) includes it.
        addGreaterThan("last_modified", value);
        return this;
    }

    public PurchaseSelection lastModifiedGtEq(int value) {
        addGreaterThanOrEquals("last_modified", value);
        return this;
    }

    public PurchaseSelection lastModifiedLt(int value) {
        addLessThan("last_modified", value);
        return this;
    }

    public PurchaseSelection lastModifiedLtEq(int value) {
        addLessThanOrEquals("last_modified", value);
        return this;
    }

    public PurchaseSelection orderByLastModified(boolean desc) {
        orderBy("last_modified", desc);
        return this;
    }

    public PurchaseSelection orderByLastModified() {
        // Ascending sort on last_modified, equivalent to orderByLastModified(false).
        orderBy("last_modified", false);
        return this;
    }
}
