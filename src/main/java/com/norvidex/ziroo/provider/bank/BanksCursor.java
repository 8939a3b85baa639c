package com.norvidex.ziroo.provider.bank;

import android.database.Cursor;

import androidx.annotation.NonNull;

import com.norvidex.ziroo.provider.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code banks} table.
 */
public class BanksCursor extends AbstractCursor {
    public BanksCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Get the {@code _id} value.
     * Cannot be {@code null}.
     */
    public long getId() {
        // Throws IllegalArgumentException if _id is not in the cursor's projection.
        Long res = getLongOrNull(BanksColumns._ID);
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code bank_name} value.
     * Cannot be {@code null}.
     */
    @NonNull
    public String getBankName() {
        // A null here means a stored row breaks the required-column rule. Throwing keeps it from
        // callers that expect a name.
        String res = getStringOrNull(BanksColumns.BANK_NAME);
        if (res == null)
            throw new NullPointerException("The value of 'bank_name' in the database was null, which is not allowed according to the model definition");
        return res;
    }
}
