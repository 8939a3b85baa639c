/*
 * Builds a filter and sort order for the image_transfer table through chained calls, each adding
 * one condition or ordering to the base selection and returning the same object. The selection
 * then runs as a query or a loader. Every query path passes uri(), sel(), args() and order() from
 * that accumulated state to the content resolver and wraps the raw cursor in an
 * ImageTransferCursor. All conditions must therefore be added before querying.
 */
package com.norvidex.ziroo.provider.imagetransfer;

import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;

import com.norvidex.ziroo.provider.base.AbstractSelection;

/**
 * Selection for the <code>image_transfer</code> table.
 */
public class ImageTransferSelection extends AbstractSelection<ImageTransferSelection> {
	@Override
	protected Uri baseUri() {
		return ImageTransferColumns.CONTENT_URI;
	}

	/**
	 * Query the given content resolver using this selection.
	 *
     * @param contentResolver The content resolver to query.
	 * @param projection      A list of which columns to return. Passing null will return all columns, which is inefficient.
	 * @return A <code>ImageTransferCursor</code> object, which is positioned before the first entry, or null.
	 */
    public ImageTransferCursor query(ContentResolver contentResolver, String[] projection) {
		Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), order());
		// A null cursor from the resolver is returned as null rather than wrapped, so callers must
		// check for it.
		if (cursor == null) return null;
		return new ImageTransferCursor(cursor);
	}

	/**
	 * Query the given content resolver using this selection.
	 * Equivalent to <code>query(contentResolver, null)</code>.
	 */
	public ImageTransferCursor query(ContentResolver contentResolver) {
		return query(contentResolver, null);
	}

    /**
     * Same as the ContentResolver overload, using the resolver obtained from the given context.
     */
    public ImageTransferCursor query(Context context, String[] projection) {
		Cursor cursor = context.getContentResolver().query(uri(), projection, sel(), args(), order());
		if (cursor == null) return null;
		return new ImageTransferCursor(cursor);
	}

	public ImageTransferCursor query(Context context) {
		return query(context, null);
	}

	@Override
    public CursorLoader getCursorLoader(Context context, String[] projection) {
		// The loader subclass wraps each background load, so consumers receive an
		// ImageTransferCursor with typed getters instead of a plain Cursor.
		return new CursorLoader(context, uri(), projection, sel(), args(), order()) {
			@Override
			public Cursor loadInBackground() {
				return new ImageTransferCursor(super.loadInBackground());
			}
		};
	}

    public ImageTransferSelection id(long... value) {
        // Unlike the guid and transfer_action filters, the id column is qualified with the table
        // name. The long varargs are converted to objects with toObjectArray before being handed
        // to addEquals.
        addEquals("image_transfer." + ImageTransferColumns._ID, toObjectArray(value));
		return this;
	}

    public ImageTransferSelection idNot(long... value) {
        addNotEquals("image_transfer." + ImageTransferColumns._ID, toObjectArray(value));
		return this;
	}

    public ImageTransferSelection orderById(boolean desc) {
        orderBy("image_transfer." + ImageTransferColumns._ID, desc);
		return this;
	}

    public ImageTransferSelection orderById() {
        return orderById(false);
	}

    public ImageTransferSelection guid(String... value) {
        addEquals(ImageTransferColumns.GUID, value);
        return this;
    }

    public ImageTransferSelection guidNot(String... value) {
        addNotEquals(ImageTransferColumns.GUID, value);
        return this;
	}

    public ImageTransferSelection guidLike(String... value) {
        addLike(ImageTransferColumns.GUID, value);
        return this;
    }

    public ImageTransferSelection guidContains(String... value) {
        addContains(ImageTransferColumns.GUID, value);
        return this;
	}

    public ImageTransferSelection guidStartsWith(String... value) {
        addStartsWith(ImageTransferColumns.GUID, value);
        return this;
	}

    public ImageTransferSelection guidEndsWith(String... value) {
        addEndsWith(ImageTransferColumns.GUID, value);
        return this;
	}

    public ImageTransferSelection orderByGuid(boolean desc) {
        orderBy(ImageTransferColumns.GUID, desc);
        return this;
    }

    public ImageTransferSelection orderByGuid() {
        // Calls orderBy directly with ascending order, which gives the same result as
        // orderByGuid(false).
        orderBy(ImageTransferColumns.GUID, false);
        return this;
    }

    public ImageTransferSelection transferAction(TransferAction... value) {
        // The enum constants go to addEquals unchanged, while the column holds ordinals as
        // ImageTransferContentValues.putTransferAction writes them.
        addEquals(ImageTransferColumns.TRANSFER_ACTION, value);
        return this;
    }

    public ImageTransferSelection transferActionNot(TransferAction... value) {
        addNotEquals(ImageTransferColumns.TRANSFER_ACTION, value);
        return this;
    }

    public ImageTransferSelection orderByTransferAction(boolean desc) {
        orderBy(ImageTransferColumns.TRANSFER_ACTION, desc);
        return this;
    }

    public ImageTransferSelection orderByTransferAction() {
        orderBy(ImageTransferColumns.TRANSFER_ACTION, false);
        return this;
    }
}
