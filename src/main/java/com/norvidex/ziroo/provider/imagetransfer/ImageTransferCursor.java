/*
 * Reads one image_transfer row through the wrapped cursor and turns each column into the type
 * ImageTransferModel declares. It throws NullPointerException when a column the model treats as
 * required holds null.
 */
package com.norvidex.ziroo.provider.imagetransfer;

import android.database.Cursor;

import androidx.annotation.NonNull;

import com.norvidex.ziroo.provider.base.AbstractCursor;

/**
 * Cursor wrapper for the <code>image_transfer</code> table.
 */
public class ImageTransferCursor extends AbstractCursor implements ImageTransferModel {
	public ImageTransferCursor(Cursor cursor) {
		super(cursor);
	}


	@Override
	public long getId() {
		Long res = getLongOrNull(ImageTransferColumns._ID);
		if (res == null)
			throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
		return res;
	}

    /**
     * Get the {@code guid} value.
     * Cannot be {@code null}.
     */
    @Override
    @NonNull
    public String getGuid() {
        String res = getStringOrNull(ImageTransferColumns.GUID);
        if (res == null)
            throw new NullPointerException("The value of 'guid' in the database was null, which is not allowed according to the model definition");
        return res;
    }


    /**
     * Get the {@code transfer_action} value.
     * Cannot be {@code null}.
     */
    @Override
    @NonNull
    public TransferAction getTransferAction() {
        Integer intValue = getIntegerOrNull(ImageTransferColumns.TRANSFER_ACTION);
        if (intValue == null)
            throw new NullPointerException("The value of 'transfer_action' in the database was null, which is not allowed according to the model definition");
        // transfer_action holds the enum ordinal written by
        // ImageTransferContentValues.putTransferAction, so a stored 2 maps back to DOWNLOAD.
        // Reordering TransferAction would change the meaning of stored rows, and a value outside 0
        // to 3 throws ArrayIndexOutOfBoundsException.
        return TransferAction.values()[intValue];
    }
}
