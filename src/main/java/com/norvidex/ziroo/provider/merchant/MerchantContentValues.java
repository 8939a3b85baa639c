/*
 * Collects column values for inserting into or updating the merchant table, one chained put call
 * per column. Each call writes into the inherited mContentValues map and returns the same object.
 * The update overloads send that map, with an optional MerchantSelection, to the content resolver
 * at CONTENT_URI, so all put calls must come before update. Text setters reject null with
 * IllegalArgumentException, enum values are stored by ordinal, and terminal_order is the only
 * column that can be written as null.
 */
package com.norvidex.ziroo.provider.merchant;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvidex.ziroo.provider.base.AbstractContentValues;

import java.util.Date;

/**
 * Contains values for the <code>merchant</code> table.
 */
public class MerchantContentValues extends AbstractContentValues<MerchantContentValues> {
	@Override
	protected Uri baseUri() {
		return MerchantColumns.CONTENT_URI;
	}

	/**
	 * Update row(s) using the values stored by this object and the given selection.
	 *
	 * @param contentResolver The content resolver to use.
	 * @param where           The selection to use (can be <code>null</code>).
	 */
	public int update(ContentResolver contentResolver, @Nullable MerchantSelection where) {
		// Returns the row count from ContentResolver.update. A null where sends a null selection
		// and null arguments, so no filter is applied beyond the URI.
		return contentResolver
				.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
	}

	public int update(Context context, @Nullable MerchantSelection where) {
		// Same update through the context's resolver.
		return context.getContentResolver()
						.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
	}
    public MerchantContentValues putMerchantId(int value) {
        // The int parameter cannot be null, so unlike the text setters this needs no null check.
        mContentValues.put(MerchantColumns.MERCHANT_ID, value);
        return this;
    }


    public MerchantContentValues putName(@NonNull String value) {
        // The explicit check backs up @NonNull, which the compiler does not enforce, so a null
        // name fails here instead of reaching the table.
        if (value == null) throw new IllegalArgumentException("name must not be null");
        mContentValues.put(MerchantColumns.NAME, value);
        return this;
    }


    public MerchantContentValues putEmail(@NonNull String value) {
        if (value == null) throw new IllegalArgumentException("email must not be null");
        mContentValues.put(MerchantColumns.EMAIL, value);
        return this;
    }


    public MerchantContentValues putPhone(@NonNull String value) {
        if (value == null) throw new IllegalArgumentException("phone must not be null");
        mContentValues.put(MerchantColumns.PHONE, value);
        return this;
    }


    public MerchantContentValues putPostalStreet(@NonNull String value) {
        if (value == null) throw new IllegalArgumentException("postalStreet must not be null");
        mContentValues.put(MerchantColumns.POSTAL_STREET, value);
        return this;
    }


    public MerchantContentValues putPostalCity(@NonNull String value) {
        if (value == null) throw new IllegalArgumentException("postalCity must not be null");
        mContentValues.put(MerchantColumns.POSTAL_CITY, value);
        return this;
    }


    public MerchantContentValues putPostalCode(@NonNull String value) {
        if (value == null) throw new IllegalArgumentException("postalCode must not be null");
        mContentValues.put(MerchantColumns.POSTAL_CODE, value);
        return this;
    }


    public MerchantContentValues putPostalCountry(@NonNull String value) {
        if (value == null) throw new IllegalArgumentException("postalCountry must not be null");
        mContentValues.put(MerchantColumns.POSTAL_COUNTRY, value);
        return this;
    }


    public MerchantContentValues putCurrencyCode(@NonNull String value) {
        if (value == null) throw new IllegalArgumentException("currencyCode must not be null");
        mContentValues.put(MerchantColumns.CURRENCY_CODE, value);
        return this;
    }


    public MerchantContentValues putRegistrationNumber(@NonNull String value) {
        if (value == null) throw new IllegalArgumentException("registrationNumber must not be null");
        mContentValues.put(MerchantColumns.REGISTRATION_NUMBER, value);
        return this;
    }


    public MerchantContentValues putVatNumber(@NonNull String value) {
        if (value == null) throw new IllegalArgumentException("vatNumber must not be null");
        mContentValues.put(MerchantColumns.VAT_NUMBER, value);
        return this;
    }


    public MerchantContentValues putSlogan(@NonNull String value) {
        if (value == null) throw new IllegalArgumentException("slogan must not be null");
        mContentValues.put(MerchantColumns.SLOGAN, value);
        return this;
    }


    public MerchantContentValues putAccessToken(@NonNull String value) {
        if (value == null) throw new IllegalArgumentException("accessToken must not be null");
        mContentValues.put(MerchantColumns.ACCESS_TOKEN, value);
        return this;
    }


    public MerchantContentValues putImagePath(@NonNull String value) {
        // Image path and image guid are set separately; neither setter checks the other.
        if (value == null) throw new IllegalArgumentException("imagePath must not be null");
        mContentValues.put(MerchantColumns.IMAGE_PATH, value);
        return this;
    }


    public MerchantContentValues putImageGuid(@NonNull String value) {
        if (value == null) throw new IllegalArgumentException("imageGuid must not be null");
        mContentValues.put(MerchantColumns.IMAGE_GUID, value);
        return this;
    }


    public MerchantContentValues putWebsite(@NonNull String value) {
        if (value == null) throw new IllegalArgumentException("website must not be null");
        mContentValues.put(MerchantColumns.WEBSITE, value);
        return this;
    }


    public MerchantContentValues putReferer(@NonNull String value) {
        if (value == null) throw new IllegalArgumentException("referer must not be null");
        mContentValues.put(MerchantColumns.REFERER, value);
        return this;
    }

    public MerchantContentValues putTerminalOrder(@Nullable Date value) {
        // A Date is stored as milliseconds since the epoch from getTime; for example, one second
        // after the epoch becomes 1000. A null Date stores a null value, the same as
        // putTerminalOrderNull.
        mContentValues.put(MerchantColumns.TERMINAL_ORDER, value == null ? null : value.getTime());
        return this;
    }

    public MerchantContentValues putTerminalOrderNull() {
        // Needed because putTerminalOrder(null) alone does not compile: the Date and Long
        // overloads both accept null, so the call is ambiguous.
        mContentValues.putNull(MerchantColumns.TERMINAL_ORDER);
        return this;
    }

    public MerchantContentValues putTerminalOrder(@Nullable Long value) {
        // Stores the number as given, so it should use the milliseconds-since-epoch unit that the
        // Date overload writes, keeping both overloads consistent.
        mContentValues.put(MerchantColumns.TERMINAL_ORDER, value);
        return this;
    }

    public MerchantContentValues putLastModified(int value) {
        // The column comment describes a Unix timestamp, kept here as an int, not the milliseconds
        // used for terminal_order.
        mContentValues.put(MerchantColumns.LAST_MODIFIED, value);
        return this;
    }


    public MerchantContentValues putSyncAction(@NonNull MerchantSyncAction value) {
        if (value == null) throw new IllegalArgumentException("syncAction must not be null");
        // Stores the ordinal, which MerchantCursor.getSyncAction maps back through
        // MerchantSyncAction.values(); the constant at position 1 is written as 1. The declaration
        // order of the enum must therefore not change once rows exist.
        mContentValues.put(MerchantColumns.SYNC_ACTION, value.ordinal());
        return this;
    }

}
