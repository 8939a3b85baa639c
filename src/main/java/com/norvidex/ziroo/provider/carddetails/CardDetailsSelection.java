/*
 * Builds filter and sort conditions for queries against the card details content URI, then runs
 * them. Each column method hands a literal column name and the caller's values to a helper
 * inherited from AbstractSelection, then returns the same instance, so calls chain into one
 * selection. The query overloads and getCursorLoader read the gathered state through the inherited
 * uri(), sel(), args() and order() and wrap the raw Cursor in a CardDetailsCursor. Conditions have
 * to be added before a query is run, because each query reads that state at the moment it is
 * called.
 */
package com.norvidex.ziroo.provider.carddetails;

import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;

import com.norvidex.ziroo.payments.terminal.TransactionType;
import com.norvidex.ziroo.provider.base.AbstractSelection;

import java.util.Date;

/**
 * Every column name is written as a string literal inside its own methods, so renaming a column
 * means editing each method that names it. Only the _id column carries the card_details table
 * prefix, and the three _id methods must keep it.
 */
public class CardDetailsSelection extends AbstractSelection<CardDetailsSelection> {
    @Override
    protected Uri baseUri() {
        return CardDetailsColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A {@code CardDetailsCursor} object, which is positioned before the first entry, or null.
     */
    public CardDetailsCursor query(ContentResolver contentResolver, String[] projection) {
        // The four inherited accessors are read at this point, so only filters and orderings added
        // before this call shape the query.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), order());
        // ContentResolver.query can return null, for example when no provider answers the URI.
        // That null goes back to the caller as is, so callers must check for null before reading
        // rows.
        if (cursor == null) {
            return null;
        }
        // The raw cursor is handed to CardDetailsCursor, so callers read rows through that type.
        // The row position is left as the resolver returned it.
        return new CardDetailsCursor(cursor);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * Equivalent to using {@code query(contentResolver, null)}.
     */
    public CardDetailsCursor query(ContentResolver contentResolver) {
        // This delegates so the null check and the wrapping stay in one overload.
        return query(contentResolver, null);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param context The context to use for the query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A {@code CardDetailsCursor} object, which is positioned before the first entry, or null.
     */
    public CardDetailsCursor query(Context context, String[] projection) {
        // These are the same steps as the ContentResolver overload, using the resolver taken from
        // the context. A change to either overload should be repeated in the other, because
        // neither calls the other.
        Cursor cursor = context.getContentResolver().query(uri(), projection, sel(), args(), order());
        if (cursor == null) {
            return null;
        }
        return new CardDetailsCursor(cursor);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * Equivalent to using {@code query(context, null)}.
     */
    public CardDetailsCursor query(Context context) {
        return query(context, null);
    }

    /**
     * Returns a {@link CursorLoader} for this query.
     */
    @Override
    public CursorLoader getCursorLoader(Context context, String[] projection) {
        // uri(), sel(), args() and order() are read once, when the loader is built. Filters added
        // to this selection after that point do not change what the loader returns.
        return new CursorLoader(context, uri(), projection, sel(), args(), order()) {
            @Override
            public Cursor loadInBackground() {
                // super.loadInBackground runs the query off the main thread, as CursorLoader does.
                // Its result is wrapped on the next step.
                Cursor c = super.loadInBackground();

                // Wrapping here means the loader's consumers receive a CardDetailsCursor and can
                // cast the delivered cursor to that type.
                return new CardDetailsCursor(c);
            }
        };
    }

    /**
     * For id(3, 7), toObjectArray turns the long array {3, 7} into an object array of two values.
     * That array goes with the table-qualified column card_details._id to addEquals.
     */
    public CardDetailsSelection id(long... value) {
        addEquals("card_details._id", toObjectArray(value));
        return this;
    }

    /**
     * This is the exclusion counterpart of id. It uses the same qualified column name and the same
     * toObjectArray conversion.
     */
    public CardDetailsSelection idNot(long... value) {
        addNotEquals("card_details._id", toObjectArray(value));
        return this;
    }

    /**
     * orderById(true) asks for a descending sort on card_details._id, and false asks for the other
     * direction.
     */
    public CardDetailsSelection orderById(boolean desc) {
        orderBy("card_details._id", desc);
        return this;
    }

    /**
     * Only this no-argument sort delegates to its boolean overload. Every other no-argument sort
     * below calls orderBy directly with false.
     */
    public CardDetailsSelection orderById() {
        return orderById(false);
    }

    /**
     * String varargs already arrive as an object array, so they go to the helper without the
     * toObjectArray step that the long, int and primitive-based filters need.
     */
    public CardDetailsSelection guid(String... value) {
        addEquals("guid", value);
        return this;
    }

    public CardDetailsSelection guidNot(String... value) {
        addNotEquals("guid", value);
        return this;
    }

    /**
     * The Like, Contains, StartsWith and EndsWith forms pass the raw strings on. Any wildcard or
     * escaping handling belongs to the inherited helpers, not to this class.
     */
    public CardDetailsSelection guidLike(String... value) {
        addLike("guid", value);
        return this;
    }

    public CardDetailsSelection guidContains(String... value) {
        addContains("guid", value);
        return this;
    }

    public CardDetailsSelection guidStartsWith(String... value) {
        addStartsWith("guid", value);
        return this;
    }

    public CardDetailsSelection guidEndsWith(String... value) {
        addEndsWith("guid", value);
        return this;
    }

    public CardDetailsSelection orderByGuid(boolean desc) {
        orderBy("guid", desc);
        return this;
    }

    /**
     * This calls orderBy directly instead of orderByGuid(false), so a change to the boolean
     * overload does not reach it.
     */
    public CardDetailsSelection orderByGuid() {
        orderBy("guid", false);
        return this;
    }

    /**
     * The same six string filters and two sorts repeat for each text column, and only the column
     * literal changes. A misspelt literal shows up only when the query runs against the provider.
     */
    public CardDetailsSelection cardholderName(String... value) {
        addEquals("cardholder_name", value);
        return this;
    }

    public CardDetailsSelection cardholderNameNot(String... value) {
        addNotEquals("cardholder_name", value);
        return this;
    }

    public CardDetailsSelection cardholderNameLike(String... value) {
        addLike("cardholder_name", value);
        return this;
    }

    public CardDetailsSelection cardholderNameContains(String... value) {
        addContains("cardholder_name", value);
        return this;
    }

    public CardDetailsSelection cardholderNameStartsWith(String... value) {
        addStartsWith("cardholder_name", value);
        return this;
    }

    public CardDetailsSelection cardholderNameEndsWith(String... value) {
        addEndsWith("cardholder_name", value);
        return this;
    }

    public CardDetailsSelection orderByCardholderName(boolean desc) {
        orderBy("cardholder_name", desc);
        return this;
    }

    public CardDetailsSelection orderByCardholderName() {
        orderBy("cardholder_name", false);
        return this;
    }

    /**
     * Values are passed exactly as given, so they must match the stored text of partial_pan.
     */
    public CardDetailsSelection partialPan(String... value) {
        addEquals("partial_pan", value);
        return this;
    }

    public CardDetailsSelection partialPanNot(String... value) {
        addNotEquals("partial_pan", value);
        return this;
    }

    public CardDetailsSelection partialPanLike(String... value) {
        addLike("partial_pan", value);
        return this;
    }

    public CardDetailsSelection partialPanContains(String... value) {
        addContains("partial_pan", value);
        return this;
    }

    public CardDetailsSelection partialPanStartsWith(String... value) {
        addStartsWith("partial_pan", value);
        return this;
    }

    public CardDetailsSelection partialPanEndsWith(String... value) {
        addEndsWith("partial_pan", value);
        return this;
    }

    public CardDetailsSelection orderByPartialPan(boolean desc) {
        orderBy("partial_pan", desc);
        return this;
    }

    public CardDetailsSelection orderByPartialPan() {
        orderBy("partial_pan", false);
        return this;
    }

    /**
     * application_label follows the same string pattern as guid and cardholder_name.
     */
    public CardDetailsSelection applicationLabel(String... value) {
        addEquals("application_label", value);
        return this;
    }

    public CardDetailsSelection applicationLabelNot(String... value) {
        addNotEquals("application_label", value);
        return this;
    }

    public CardDetailsSelection applicationLabelLike(String... value) {
        addLike("application_label", value);
        return this;
    }

    public CardDetailsSelection applicationLabelContains(String... value) {
        addContains("application_label", value);
        return this;
    }

    public CardDetailsSelection applicationLabelStartsWith(String... value) {
        addStartsWith("application_label", value);
        return this;
    }

    public CardDetailsSelection applicationLabelEndsWith(String... value) {
        addEndsWith("application_label", value);
        return this;
    }

    public CardDetailsSelection orderByApplicationLabel(boolean desc) {
        orderBy("application_label", desc);
        return this;
    }

    public CardDetailsSelection orderByApplicationLabel() {
        orderBy("application_label", false);
        return this;
    }

    /**
     * amountOther(100, 250) converts both longs with toObjectArray before addEquals. The
     * comparison forms below take one primitive long and pass it on without conversion.
     */
    public CardDetailsSelection amountOther(long... value) {
        addEquals("amount_other", toObjectArray(value));
        return this;
    }

    public CardDetailsSelection amountOtherNot(long... value) {
        addNotEquals("amount_other", toObjectArray(value));
        return this;
    }

    /**
     * This takes a single value, not varargs, so each bound on amount_other needs its own call.
     */
    public CardDetailsSelection amountOtherGt(long value) {
        addGreaterThan("amount_other", value);
        return this;
    }

    public CardDetailsSelection amountOtherGtEq(long value) {
        addGreaterThanOrEquals("amount_other", value);
        return this;
    }

    public CardDetailsSelection amountOtherLt(long value) {
        addLessThan("amount_other", value);
        return this;
    }

    public CardDetailsSelection amountOtherLtEq(long value) {
        addLessThanOrEquals("amount_other", value);
        return this;
    }

    public CardDetailsSelection orderByAmountOther(boolean desc) {
        orderBy("amount_other", desc);
        return this;
    }

    public CardDetailsSelection orderByAmountOther() {
        orderBy("amount_other", false);
        return this;
    }

    /**
     * The TransactionType array goes to addEquals unchanged. How each constant becomes a query
     * argument is decided by the inherited helper.
     */
    public CardDetailsSelection transactionType(TransactionType... value) {
        addEquals("transaction_type", value);
        return this;
    }

    public CardDetailsSelection transactionTypeNot(TransactionType... value) {
        addNotEquals("transaction_type", value);
        return this;
    }

    /**
     * Sorting by transaction_type follows however the enum values were stored in that column, not
     * the declaration order of TransactionType.
     */
    public CardDetailsSelection orderByTransactionType(boolean desc) {
        orderBy("transaction_type", desc);
        return this;
    }

    public CardDetailsSelection orderByTransactionType() {
        orderBy("transaction_type", false);
        return this;
    }

    /**
     * stan is filtered as String, so numeric-looking values must be passed in their stored text
     * form.
     */
    public CardDetailsSelection stan(String... value) {
        addEquals("stan", value);
        return this;
    }

    public CardDetailsSelection stanNot(String... value) {
        addNotEquals("stan", value);
        return this;
    }

    public CardDetailsSelection stanLike(String... value) {
        addLike("stan", value);
        return this;
    }

    public CardDetailsSelection stanContains(String... value) {
        addContains("stan", value);
        return this;
    }

    public CardDetailsSelection stanStartsWith(String... value) {
        addStartsWith("stan", value);
        return this;
    }

    public CardDetailsSelection stanEndsWith(String... value) {
        addEndsWith("stan", value);
        return this;
    }

    public CardDetailsSelection orderByStan(boolean desc) {
        orderBy("stan", desc);
        return this;
    }

    public CardDetailsSelection orderByStan() {
        orderBy("stan", false);
        return this;
    }

    /**
     * rrn uses the same string filter set as stan, with its own column literal.
     */
    public CardDetailsSelection rrn(String... value) {
        addEquals("rrn", value);
        return this;
    }

    public CardDetailsSelection rrnNot(String... value) {
        addNotEquals("rrn", value);
        return this;
    }

    public CardDetailsSelection rrnLike(String... value) {
        addLike("rrn", value);
        return this;
    }

    public CardDetailsSelection rrnContains(String... value) {
        addContains("rrn", value);
        return this;
    }

    public CardDetailsSelection rrnStartsWith(String... value) {
        addStartsWith("rrn", value);
        return this;
    }

    public CardDetailsSelection rrnEndsWith(String... value) {
        addEndsWith("rrn", value);
        return this;
    }

    public CardDetailsSelection orderByRrn(boolean desc) {
        orderBy("rrn", desc);
        return this;
    }

    public CardDetailsSelection orderByRrn() {
        orderBy("rrn", false);
        return this;
    }

    /**
     * card_expiry_date has equality overloads for Date and for Long. Its exclusion filter takes
     * Date only.
     */
    public CardDetailsSelection cardExpiryDate(Date... value) {
        addEquals("card_expiry_date", value);
        return this;
    }

    public CardDetailsSelection cardExpiryDateNot(Date... value) {
        addNotEquals("card_expiry_date", value);
        return this;
    }

    /**
     * Long varargs are already an object array, so unlike transactionTime(long...) this overload
     * skips toObjectArray.
     */
    public CardDetailsSelection cardExpiryDate(Long... value) {
        addEquals("card_expiry_date", value);
        return this;
    }

    /**
     * After and Before call the strict comparison helpers, and the Eq forms call the or-equal
     * ones. All four take one Date.
     */
    public CardDetailsSelection cardExpiryDateAfter(Date value) {
        addGreaterThan("card_expiry_date", value);
        return this;
    }

    public CardDetailsSelection cardExpiryDateAfterEq(Date value) {
        addGreaterThanOrEquals("card_expiry_date", value);
        return this;
    }

    public CardDetailsSelection cardExpiryDateBefore(Date value) {
        addLessThan("card_expiry_date", value);
        return this;
    }

    public CardDetailsSelection cardExpiryDateBeforeEq(Date value) {
        addLessThanOrEquals("card_expiry_date", value);
        return this;
    }

    public CardDetailsSelection orderByCardExpiryDate(boolean desc) {
        orderBy("card_expiry_date", desc);
        return this;
    }

    public CardDetailsSelection orderByCardExpiryDate() {
        orderBy("card_expiry_date", false);
        return this;
    }

    /**
     * nibss_terminal_id repeats the string filter set, and its values are passed unaltered.
     */
    public CardDetailsSelection nibssTerminalId(String... value) {
        addEquals("nibss_terminal_id", value);
        return this;
    }

    public CardDetailsSelection nibssTerminalIdNot(String... value) {
        addNotEquals("nibss_terminal_id", value);
        return this;
    }

    public CardDetailsSelection nibssTerminalIdLike(String... value) {
        addLike("nibss_terminal_id", value);
        return this;
    }

    public CardDetailsSelection nibssTerminalIdContains(String... value) {
        addContains("nibss_terminal_id", value);
        return this;
    }

    public CardDetailsSelection nibssTerminalIdStartsWith(String... value) {
        addStartsWith("nibss_terminal_id", value);
        return this;
    }

    public CardDetailsSelection nibssTerminalIdEndsWith(String... value) {
        addEndsWith("nibss_terminal_id", value);
        return this;
    }

    public CardDetailsSelection orderByNibssTerminalId(boolean desc) {
        orderBy("nibss_terminal_id", desc);
        return this;
    }

    public CardDetailsSelection orderByNibssTerminalId() {
        orderBy("nibss_terminal_id", false);
        return this;
    }

    /**
     * terminal_bank_name is matched as free text, so the Contains and StartsWith forms are the
     * ones that tolerate partial names.
     */
    public CardDetailsSelection terminalBankName(String... value) {
        addEquals("terminal_bank_name", value);
        return this;
    }

    public CardDetailsSelection terminalBankNameNot(String... value) {
        addNotEquals("terminal_bank_name", value);
        return this;
    }

    public CardDetailsSelection terminalBankNameLike(String... value) {
        addLike("terminal_bank_name", value);
        return this;
    }

    public CardDetailsSelection terminalBankNameContains(String... value) {
        addContains("terminal_bank_name", value);
        return this;
    }

    public CardDetailsSelection terminalBankNameStartsWith(String... value) {
        addStartsWith("terminal_bank_name", value);
        return this;
    }

    public CardDetailsSelection terminalBankNameEndsWith(String... value) {
        addEndsWith("terminal_bank_name", value);
        return this;
    }

    public CardDetailsSelection orderByTerminalBankName(boolean desc) {
        orderBy("terminal_bank_name", desc);
        return this;
    }

    public CardDetailsSelection orderByTerminalBankName() {
        orderBy("terminal_bank_name", false);
        return this;
    }

    /**
     * nibss_merchant_id follows the same pattern as nibss_terminal_id, under its own column
     * literal.
     */
    public CardDetailsSelection nibssMerchantId(String... value) {
        addEquals("nibss_merchant_id", value);
        return this;
    }

    public CardDetailsSelection nibssMerchantIdNot(String... value) {
        addNotEquals("nibss_merchant_id", value);
        return this;
    }

    public CardDetailsSelection nibssMerchantIdLike(String... value) {
        addLike("nibss_merchant_id", value);
        return this;
    }

    public CardDetailsSelection nibssMerchantIdContains(String... value) {
        addContains("nibss_merchant_id", value);
        return this;
    }

    public CardDetailsSelection nibssMerchantIdStartsWith(String... value) {
        addStartsWith("nibss_merchant_id", value);
        return this;
    }

    public CardDetailsSelection nibssMerchantIdEndsWith(String... value) {
        addEndsWith("nibss_merchant_id", value);
        return this;
    }

    public CardDetailsSelection orderByNibssMerchantId(boolean desc) {
        orderBy("nibss_merchant_id", desc);
        return this;
    }

    public CardDetailsSelection orderByNibssMerchantId() {
        orderBy("nibss_merchant_id", false);
        return this;
    }

    /**
     * authorization_code values are passed exactly as given to the string helpers.
     */
    public CardDetailsSelection authorizationCode(String... value) {
        addEquals("authorization_code", value);
        return this;
    }

    public CardDetailsSelection authorizationCodeNot(String... value) {
        addNotEquals("authorization_code", value);
        return this;
    }

    public CardDetailsSelection authorizationCodeLike(String... value) {
        addLike("authorization_code", value);
        return this;
    }

    public CardDetailsSelection authorizationCodeContains(String... value) {
        addContains("authorization_code", value);
        return this;
    }

    public CardDetailsSelection authorizationCodeStartsWith(String... value) {
        addStartsWith("authorization_code", value);
        return this;
    }

    public CardDetailsSelection authorizationCodeEndsWith(String... value) {
        addEndsWith("authorization_code", value);
        return this;
    }

    public CardDetailsSelection orderByAuthorizationCode(boolean desc) {
        orderBy("authorization_code", desc);
        return this;
    }

    public CardDetailsSelection orderByAuthorizationCode() {
        orderBy("authorization_code", false);
        return this;
    }

    /**
     * This takes CommunicationChannel constants, of which INTERNET and SMS are the two defined.
     * They reach addEquals unchanged.
     */
    public CardDetailsSelection communicationChannel(CommunicationChannel... value) {
        addEquals("communication_channel", value);
        return this;
    }

    public CardDetailsSelection communicationChannelNot(CommunicationChannel... value) {
        addNotEquals("communication_channel", value);
        return this;
    }

    /**
     * No text or range forms exist for communication_channel. It can only be matched, excluded or
     * sorted.
     */
    public CardDetailsSelection orderByCommunicationChannel(boolean desc) {
        orderBy("communication_channel", desc);
        return this;
    }

    public CardDetailsSelection orderByCommunicationChannel() {
        orderBy("communication_channel", false);
        return this;
    }

    /**
     * CardholderVerificationMethod defines five constants, from ENC_PIN_OFFLINE to NONE. Any mix
     * of them can be passed and goes to addEquals as one array.
     */
    public CardDetailsSelection cardholderVerificationMethod(CardholderVerificationMethod... value) {
        addEquals("cardholder_verification_method", value);
        return this;
    }

    public CardDetailsSelection cardholderVerificationMethodNot(CardholderVerificationMethod... value) {
        addNotEquals("cardholder_verification_method", value);
        return this;
    }

    public CardDetailsSelection orderByCardholderVerificationMethod(boolean desc) {
        orderBy("cardholder_verification_method", desc);
        return this;
    }

    public CardDetailsSelection orderByCardholderVerificationMethod() {
        orderBy("cardholder_verification_method", false);
        return this;
    }

    /**
     * communicationTime(30) boxes the int 30 through toObjectArray into a one-element array before
     * addEquals.
     */
    public CardDetailsSelection communicationTime(int... value) {
        addEquals("communication_time", toObjectArray(value));
        return this;
    }

    public CardDetailsSelection communicationTimeNot(int... value) {
        addNotEquals("communication_time", toObjectArray(value));
        return this;
    }

    /**
     * The comparison forms take one primitive int, passed without toObjectArray.
     */
    public CardDetailsSelection communicationTimeGt(int value) {
        addGreaterThan("communication_time", value);
        return this;
    }

    public CardDetailsSelection communicationTimeGtEq(int value) {
        addGreaterThanOrEquals("communication_time", value);
        return this;
    }

    public CardDetailsSelection communicationTimeLt(int value) {
        addLessThan("communication_time", value);
        return this;
    }

    public CardDetailsSelection communicationTimeLtEq(int value) {
        addLessThanOrEquals("communication_time", value);
        return this;
    }

    public CardDetailsSelection orderByCommunicationTime(boolean desc) {
        orderBy("communication_time", desc);
        return this;
    }

    public CardDetailsSelection orderByCommunicationTime() {
        orderBy("communication_time", false);
        return this;
    }

    /**
     * syncActionNot(CardDetailsSyncAction.NO_OP) passes a one-element array to addNotEquals. NO_OP
     * and UPDATE are the only two constants defined.
     */
    public CardDetailsSelection syncAction(CardDetailsSyncAction... value) {
        addEquals("sync_action", value);
        return this;
    }

    public CardDetailsSelection syncActionNot(CardDetailsSyncAction... value) {
        addNotEquals("sync_action", value);
        return this;
    }

    public CardDetailsSelection orderBySyncAction(boolean desc) {
        orderBy("sync_action", desc);
        return this;
    }

    public CardDetailsSelection orderBySyncAction() {
        orderBy("sync_action", false);
        return this;
    }

    /**
     * transaction_time has two equality overloads, one for Date and one for long. Java picks
     * between them by argument type.
     */
    public CardDetailsSelection transactionTime(Date... value) {
        addEquals("transaction_time", value);
        return this;
    }

    public CardDetailsSelection transactionTimeNot(Date... value) {
        addNotEquals("transaction_time", value);
        return this;
    }

    /**
     * A call such as transactionTime(1000L) selects this overload and converts the value with
     * toObjectArray, while a Date argument selects the Date form. There is no long form of the
     * exclusion filter.
     */
    public CardDetailsSelection transactionTime(long... value) {
        addEquals("transaction_time", toObjectArray(value));
        return this;
    }

    /**
     * Range filters on transaction_time accept only Date, not raw long values.
     */
    public CardDetailsSelection transactionTimeAfter(Date value) {
        addGreaterThan("transaction_time", value);
        return this;
    }

    public CardDetailsSelection transactionTimeAfterEq(Date value) {
        addGreaterThanOrEquals("transaction_time", value);
        return this;
    }

    public CardDetailsSelection transactionTimeBefore(Date value) {
        addLessThan("transaction_time", value);
        return this;
    }

    public CardDetailsSelection transactionTimeBeforeEq(Date value) {
        addLessThanOrEquals("transaction_time", value);
        return this;
    }

    public CardDetailsSelection orderByTransactionTime(boolean desc) {
        orderBy("transaction_time", desc);
        return this;
    }

    public CardDetailsSelection orderByTransactionTime() {
        orderBy("transaction_time", false);
        return this;
    }

    /**
     * Equality takes boxed Long values, while the comparisons below take a primitive long.
     * transactionTerminalTime(5L) autoboxes into a one-element Long array, with no toObjectArray
     * step.
     */
    public CardDetailsSelection transactionTerminalTime(Long... value) {
        addEquals("transaction_terminal_time", value);
        return this;
    }

    public CardDetailsSelection transactionTerminalTimeNot(Long... value) {
        addNotEquals("transaction_terminal_time", value);
        return this;
    }

    /**
     * This is a strict comparison on one long. The GtEq form is the inclusive version.
     */
    public CardDetailsSelection transactionTerminalTimeGt(long value) {
        addGreaterThan("transaction_terminal_time", value);
        return this;
    }

    public CardDetailsSelection transactionTerminalTimeGtEq(long value) {
        addGreaterThanOrEquals("transaction_terminal_time", value);
        return this;
    }

    public CardDetailsSelection transactionTerminalTimeLt(long value) {
        addLessThan("transaction_terminal_time", value);
        return this;
    }

    public CardDetailsSelection transactionTerminalTimeLtEq(long value) {
        addLessThanOrEquals("transaction_terminal_time", value);
        return this;
    }

    public CardDetailsSelection orderByTransactionTerminalTime(boolean desc) {
        orderBy("transaction_terminal_time", desc);
        return this;
    }

    public CardDetailsSelection orderByTransactionTerminalTime() {
        orderBy("transaction_terminal_time", false);
        return this;
    }

    /**
     * transaction_transmission_time mirrors transaction_terminal_time: boxed Long varargs for
     * equality and a primitive long for each comparison.
     */
    public CardDetailsSelection transactionTransmissionTime(Long... value) {
        addEquals("transaction_transmission_time", value);
        return this;
    }

    public CardDetailsSelection transactionTransmissionTimeNot(Long... value) {
        addNotEquals("transaction_transmission_time", value);
        return this;
    }

    public CardDetailsSelection transactionTransmissionTimeGt(long value) {
        addGreaterThan("transaction_transmission_time", value);
        return this;
    }

    public CardDetailsSelection transactionTransmissionTimeGtEq(long value) {
        addGreaterThanOrEquals("transaction_transmission_time", value);
        return this;
    }

    /**
     * Lt and LtEq pass a single long to the strict and or-equal helpers respectively.
     */
    public CardDetailsSelection transactionTransmissionTimeLt(long value) {
        addLessThan("transaction_transmission_time", value);
        return this;
    }

    public CardDetailsSelection transactionTransmissionTimeLtEq(long value) {
        addLessThanOrEquals("transaction_transmission_time", value);
        return this;
    }

    public CardDetailsSelection orderByTransactionTransmissionTime(boolean desc) {
        orderBy("transaction_transmission_time", desc);
        return this;
    }

    public CardDetailsSelection orderByTransactionTransmissionTime() {
        orderBy("transaction_transmission_time", false);
        return this;
    }

    /**
     * last_modified is filtered with int values, converted by toObjectArray for equality and
     * exclusion.
     */
    public CardDetailsSelection lastModified(int... value) {
        addEquals("last_modified", toObjectArray(value));
        return this;
    }

    public CardDetailsSelection lastModifiedNot(int... value) {
        addNotEquals("last_modified", toObjectArray(value));
        return this;
    }

    /**
     * Each of these four comparisons takes one int and passes it unconverted.
     */
    public CardDetailsSelection lastModifiedGt(int value) {
        addGreaterThan("last_modified", value);
        return this;
    }

    public CardDetailsSelection lastModifiedGtEq(int value) {
        addGreaterThanOrEquals("last_modified", value);
        return this;
    }

    public CardDetailsSelection lastModifiedLt(int value) {
        addLessThan("last_modified", value);
        return this;
    }

    public CardDetailsSelection lastModifiedLtEq(int value) {
        addLessThanOrEquals("last_modified", value);
        return this;
    }

    public CardDetailsSelection orderByLastModified(boolean desc) {
        orderBy("last_modified", desc);
        return this;
    }

    /**
     * Like the other no-argument sorts except orderById(), this calls orderBy directly with false.
     */
    public CardDetailsSelection orderByLastModified() {
        orderBy("last_modified", false);
        return this;
    }
}
