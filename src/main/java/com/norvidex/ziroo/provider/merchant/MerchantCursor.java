package com.norvidex.ziroo.provider.merchant;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvidex.ziroo.provider.base.AbstractCursor;

import java.util.Date;

/**
 * Cursor wrapper for the <code>merchant</code> table.
 */
public class MerchantCursor extends AbstractCursor implements MerchantModel {
	/**
	 * Each getter reads the row the wrapped cursor is currently on. Required columns that hold
	 * NULL raise exceptions instead of returning null.
	 */
	public MerchantCursor(Cursor cursor) {
		super(cursor);
	}


	@Override
	public long getId() {
		// A NULL _id breaks the model, so this throws with the column name rather than failing on
		// unboxing.
		Long res = getLongOrNull(MerchantColumns._ID);
		if (res == null)
			throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
		return res;
	}

    /**
     * Identifier on the remote end
     */
    @Override
    public int getMerchantId() {
        // Read boxed so a NULL merchant_id throws a NullPointerException naming the column. A
        // stored 0 is returned unchanged.
        Integer res = getIntegerOrNull(MerchantColumns.MERCHANT_ID);
        if (res == null)
            throw new NullPointerException("The value of 'merchant_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code name} value.
     * Cannot be {@code null}.
     */
    @Override
    @NonNull
    public String getName() {
        // Like every required String getter here, a NULL column throws instead of returning null
        // or an empty string. An empty string written by the setter comes back unchanged.
        String res = getStringOrNull(MerchantColumns.NAME);
        if (res == null)
            throw new NullPointerException("The value of 'name' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code email} value.
     * Cannot be {@code null}.
     */
    @Override
    @NonNull
    public String getEmail() {
        String res = getStringOrNull(MerchantColumns.EMAIL);
        if (res == null)
            throw new NullPointerException("The value of 'email' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code phone} value.
     * Cannot be {@code null}.
     */
    @Override
    @NonNull
    public String getPhone() {
        String res = getStringOrNull(MerchantColumns.PHONE);
        if (res == null)
            throw new NullPointerException("The value of 'phone' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code postal_street} value.
     * Cannot be {@code null}.
     */
    @Override
    @NonNull
    public String getPostalStreet() {
        String res = getStringOrNull(MerchantColumns.POSTAL_STREET);
        if (res == null)
            throw new NullPointerException("The value of 'postal_street' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code postal_city} value.
     * Cannot be {@code null}.
     */
    @Override
    @NonNull
    public String getPostalCity() {
        String res = getStringOrNull(MerchantColumns.POSTAL_CITY);
        if (res == null)
            throw new NullPointerException("The value of 'postal_city' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code postal_code} value.
     * Cannot be {@code null}.
     */
    @Override
    @NonNull
    public String getPostalCode() {
        String res = getStringOrNull(MerchantColumns.POSTAL_CODE);
        if (res == null)
            throw new NullPointerException("The value of 'postal_code' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code postal_country} value.
     * Cannot be {@code null}.
     */
    @Override
    @NonNull
    public String getPostalCountry() {
        String res = getStringOrNull(MerchantColumns.POSTAL_COUNTRY);
        if (res == null)
            throw new NullPointerException("The value of 'postal_country' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code currency_code} value.
     * Cannot be {@code null}.
     */
    @Override
    @NonNull
    public String getCurrencyCode() {
        String res = getStringOrNull(MerchantColumns.CURRENCY_CODE);
        if (res == null)
            throw new NullPointerException("The value of 'currency_code' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code registration_number} value.
     * Cannot be {@code null}.
     */
    @Override
    @NonNull
    public String getRegistrationNumber() {
        String res = getStringOrNull(MerchantColumns.REGISTRATION_NUMBER);
        if (res == null)
            throw new NullPointerException("The value of 'registration_number' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code vat_number} value.
     * Cannot be {@code null}.
     */
    @Override
    @NonNull
    public String getVatNumber() {
        String res = getStringOrNull(MerchantColumns.VAT_NUMBER);
        if (res == null)
            throw new NullPointerException("The value of 'vat_number' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code slogan} value.
     * Cannot be {@code null}.
     */
    @Override
    @NonNull
    public String getSlogan() {
        String res = getStringOrNull(MerchantColumns.SLOGAN);
        if (res == null)
            throw new NullPointerException("The value of 'slogan' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code access_token} value.
     * Cannot be {@code null}.
     */
    @Override
    @NonNull
    public String getAccessToken() {
        String res = getStringOrNull(MerchantColumns.ACCESS_TOKEN);
        if (res == null)
            throw new NullPointerException("The value of 'access_token' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code image_path} value.
     * Cannot be {@code null}.
     */
    @Override
    @NonNull
    public String getImagePath() {
        // A merchant without a custom image still needs non-null image_path and image_guid values,
        // or these getters throw.
        String res = getStringOrNull(MerchantColumns.IMAGE_PATH);
        if (res == null)
            throw new NullPointerException("The value of 'image_path' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code image_guid} value.
     * Cannot be {@code null}.
     */
    @Override
    @NonNull
    public String getImageGuid() {
        String res = getStringOrNull(MerchantColumns.IMAGE_GUID);
        if (res == null)
            throw new NullPointerException("The value of 'image_guid' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code website} value.
     * Cannot be {@code null}.
     */
    @Override
    @NonNull
    public String getWebsite() {
        String res = getStringOrNull(MerchantColumns.WEBSITE);
        if (res == null)
            throw new NullPointerException("The value of 'website' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code referer} value.
     * Cannot be {@code null}.
     */
    @Override
    @NonNull
    public String getReferer() {
        // Rows saved without a referer code must still hold a non-null value, or this getter
        // throws.
        String res = getStringOrNull(MerchantColumns.REFERER);
        if (res == null)
            throw new NullPointerException("The value of 'referer' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code terminal_order} value.
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public Date getTerminalOrder() {
        // The only nullable column. NULL comes back as null, meaning no order was placed. Non-null
        // values are the milliseconds written by putTerminalOrder.
        return getDateOrNull(MerchantColumns.TERMINAL_ORDER);
    }

    /**
     * Get the {@code last_modified} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getLastModified() {
        // Holds Unix seconds as an int, matching putLastModified. NULL throws.
        Integer res = getIntegerOrNull(MerchantColumns.LAST_MODIFIED);
        if (res == null)
            throw new NullPointerException("The value of 'last_modified' in the database was null, which is not allowed according to the model definition");
        return res;
    }


    /**
     * Get the {@code sync_action} value.
     * Cannot be {@code null}.
     */
    @Override
    @NonNull
    public MerchantSyncAction getSyncAction() {
        // Boxed read so a NULL is reported by column name before the enum lookup.
        Integer intValue = getIntegerOrNull(MerchantColumns.SYNC_ACTION);
        if (intValue == null)
            throw new NullPointerException("The value of 'sync_action' in the database was null, which is not allowed according to the model definition");
        // Indexes declaration order, the inverse of putSyncAction's ordinal. A negative value, or
        // one at or past values().length, throws ArrayIndexOutOfBoundsException.
        return MerchantSyncAction.values()[intValue];
    }
}
