package com.norvidex.ziroo.provider.imagetransfer;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvidex.ziroo.provider.base.AbstractContentValues;

/**
 * Contains values for the <code>image_transfer</code> table.
 */
public class ImageTransferContentValues extends AbstractContentValues<ImageTransferContentValues> {
	@Override
	protected Uri baseUri() {
		return ImageTransferColumns.CONTENT_URI;
	}

	/**
	 * Update row(s) using the values stored by this object and the given selection.
	 *
	 * @param contentResolver The content resolver to use.
	 * @param where           The selection to use (can be <code>null</code>).
	 */
	public int update(ContentResolver contentResolver, @Nullable ImageTransferSelection where) {
		// With a null selection no filter and no arguments are sent, so the update is not limited
		// to particular rows.
		return contentResolver
				.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
	}

	public int update(Context context, @Nullable ImageTransferSelection where) {
		return context.getContentResolver()
						.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
	}
    public ImageTransferContentValues putGuid(@NonNull String value) {
        // The annotation is not checked at runtime, so null is rejected here before it reaches the
        // column.
        if (value == null) throw new IllegalArgumentException("guid must not be null");
        mContentValues.put(ImageTransferColumns.GUID, value);
        return this;
    }


    public ImageTransferContentValues putTransferAction(@NonNull TransferAction value) {
        if (value == null) throw new IllegalArgumentException("transferAction must not be null");
        // Stored as the enum ordinal, e.g. DOWNLOAD as 2. The cursor maps it back by index.
        mContentValues.put(ImageTransferColumns.TRANSFER_ACTION, value.ordinal());
        return this;
    }

}
