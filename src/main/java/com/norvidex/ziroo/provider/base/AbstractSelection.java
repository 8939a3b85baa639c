/*
 * Builds a SQL where clause with its bound arguments, plus an ORDER BY string, for a
 * table-specific subclass to pass to ContentResolver query, update and delete. Each add method
 * appends one condition to mSelection and its converted values to mSelectionArgs, in the same
 * order as the ? placeholders. Conditions are not joined automatically, so callers must call and()
 * between them. sel(), args() and order() read the accumulated state, and nothing in the class
 * clears it, so one instance describes one query.
 */
package com.norvidex.ziroo.provider.base;

import android.content.Context;
import android.content.CursorLoader;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Base class of the selection builders of all the tables.
 */
public abstract class AbstractSelection<T extends AbstractSelection<?>> {
    private static final String EQ = "=?";
    private static final String PAREN_OPEN = "(";
    private static final String PAREN_CLOSE = ")";
    private static final String AND = " AND ";
    private static final String OR = " OR ";
    private static final String IS_NULL = " IS NULL";
    private static final String IS_NOT_NULL = " IS NOT NULL";
    private static final String IN = " IN (";
    private static final String NOT_IN = " NOT IN (";
    private static final String COMMA = ",";
    private static final String GT = ">?";
    private static final String LT = "<?";
    private static final String GT_EQ = ">=?";
    private static final String LT_EQ = "<=?";
    private static final String NOT_EQ = "<>?";
    private static final String LIKE = " LIKE ?";
    private static final String CONTAINS = " LIKE '%' || ? || '%'";
    private static final String STARTS = " LIKE ? || '%'";
    private static final String ENDS = " LIKE '%' || ?";
    private static final String DESC = " DESC";

    /**
     * Its ? placeholders must stay in step with mSelectionArgs, because args() hands the list over
     * by position.
     */
    private final StringBuilder mSelection = new StringBuilder();
    private final List<String> mSelectionArgs = new ArrayList<String>(5);
    private final StringBuilder mOrderBy = new StringBuilder();

    protected void addEquals(String column, Object[] value) {
        addValues(column, value, IS_NULL, IN, EQ);
    }

    protected void addNotEquals(String column, Object[] value) {
        addValues(column, value, IS_NOT_NULL, NOT_IN, NOT_EQ);
    }

    /**
     * Picks the SQL form from the value count: a null array or a single null element gives IS NULL
     * (or IS NOT NULL), several values give an IN list, and one value gives =? (or <>?). For
     * example, addEquals("banks._id", {3L, 4L}) appends "banks._id IN (?,?)" with args "3","4". An
     * empty array reaches value[0] and throws ArrayIndexOutOfBoundsException.
     */
    private void addValues(String column, Object[] value, String isNull, String in, String eq) {
        mSelection.append(column);

        if (value == null) {
            // Single null value
            mSelection.append(isNull);
        } else if (value.length > 1) {
            // Multiple values ('in' clause)
            mSelection.append(in);
            for (int i = 0; i < value.length; i++) {
                mSelection.append("?");
                if (i < value.length - 1) {
                    mSelection.append(COMMA);
                }
                mSelectionArgs.add(valueOf(value[i]));
            }
            mSelection.append(PAREN_CLOSE);
        } else if (value[0] == null) {
            // Single null value
            mSelection.append(isNull);
        } else {
            // Single not null value
            mSelection.append(eq);
            mSelectionArgs.add(valueOf(value[0]));
        }
    }

    protected void addLike(String column, String[] values) {
        addPattern(column, LIKE, values);
    }

    protected void addContains(String column, String[] values) {
        addPattern(column, CONTAINS, values);
    }

    protected void addStartsWith(String column, String[] values) {
        addPattern(column, STARTS, values);
    }

    protected void addEndsWith(String column, String[] values) {
        addPattern(column, ENDS, values);
    }

    /**
     * Wraps the alternatives in parentheses and ORs them, so several patterns act as one condition
     * beside AND. For example, addStartsWith("bank_name", {"Ab","Cd"}) gives "(bank_name LIKE ? ||
     * '%' OR bank_name LIKE ? || '%')" with args "Ab","Cd". The wildcards are concatenated in SQL,
     * so the argument itself stays bound.
     */
    private void addPattern(String column, String operator, String[] values) {
        mSelection.append(PAREN_OPEN);
        for (int i = 0; i < values.length; i++) {
            mSelection.append(column);
            mSelection.append(operator);
            mSelectionArgs.add(values[i]);
            if (i < values.length - 1) {
                mSelection.append(OR);
            }
        }
        mSelection.append(PAREN_CLOSE);
    }

    protected void addGreaterThan(String column, Object value) {
        addComparison(column, GT, value);
    }

    protected void addGreaterThanOrEquals(String column, Object value) {
        addComparison(column, GT_EQ, value);
    }

    protected void addLessThan(String column, Object value) {
        addComparison(column, LT, value);
    }

    protected void addLessThanOrEquals(String column, Object value) {
        addComparison(column, LT_EQ, value);
    }

    /**
     * For example, addGreaterThan("amount_other", 500L) appends "amount_other>?" with the arg
     * "500".
     */
    private void addComparison(String column, String operator, Object value) {
        mSelection.append(column);
        mSelection.append(operator);
        mSelectionArgs.add(valueOf(value));
    }

    /**
     * Converts a value to the form it is stored in the database: enums as their ordinal, dates as milliseconds,
     * booleans as 1 / 0.
     */
    private String valueOf(Object obj) {
        // These forms match what the content-values wrappers write: putTransactionType stores
        // ordinal() and putTransactionTime stores getTime(). A condition on those columns
        // therefore compares like with like. Other types fall through to String.valueOf.
        if (obj instanceof Date) {
            return String.valueOf(((Date) obj).getTime());
        } else if (obj instanceof Boolean) {
            return (Boolean) obj ? "1" : "0";
        } else if (obj instanceof Enum) {
            return String.valueOf(((Enum<?>) obj).ordinal());
        }
        return String.valueOf(obj);
    }

    protected Object[] toObjectArray(int... array) {
        Object[] res = new Object[array.length];
        for (int i = 0; i < array.length; i++) {
            res[i] = array[i];
        }
        return res;
    }

    /**
     * Boxes primitives so that methods such as id(long...) can reach addEquals, which takes
     * Object[]. The array length then decides between =? and IN.
     */
    protected Object[] toObjectArray(long... array) {
        Object[] res = new Object[array.length];
        for (int i = 0; i < array.length; i++) {
            res[i] = array[i];
        }
        return res;
    }

    protected Object[] toObjectArray(double... array) {
        Object[] res = new Object[array.length];
        for (int i = 0; i < array.length; i++) {
            res[i] = array[i];
        }
        return res;
    }

    @SuppressWarnings("unchecked")
    public T and() {
        // Appends only the separator, so it must sit between two conditions; called first or twice
        // in a row, it leaves SQL such as " AND banks._id=?".
        mSelection.append(AND);
        return (T) this;
    }

    /**
     * Returns the selection produced by this object.
     */
    public String sel() {
        return mSelection.toString();
    }

    /**
     * Returns the selection arguments produced by this object.
     */
    public String[] args() {
        int size = mSelectionArgs.size();
        // Returns null rather than an empty array when no condition bound a value, for example
        // after only IS NULL checks.
        if (size == 0) return null;
        return mSelectionArgs.toArray(new String[size]);
    }

    /**
     * Returns the order string produced by this object.
     */
    public String order() {
        // Null when orderBy was never called, so BaseContentProvider.query falls back to the
        // orderBy in QueryParams.
        return mOrderBy.length() > 0 ? mOrderBy.toString() : null;
    }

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
     * Deletes row(s) specified by this selection.
     *
     * @param context The context to use.
     * @return The number of rows deleted.
     */
    public int delete(Context context) {
        return context.getContentResolver().delete(uri(), sel(), args());
    }

    @SuppressWarnings("unchecked")
    public T orderBy(String order, boolean desc) {
        // Each call adds one sort key: orderBy("bank_name", true).orderBy("_id", false) yields
        // "bank_name DESC,_id".
        if (mOrderBy.length() > 0) mOrderBy.append(COMMA);
        mOrderBy.append(order);
        if (desc) mOrderBy.append(DESC);
        return (T) this;
    }

    /**
     * Returns a {@link CursorLoader} for this selection.
     */
    public abstract CursorLoader getCursorLoader(Context context, String[] projection);
}
