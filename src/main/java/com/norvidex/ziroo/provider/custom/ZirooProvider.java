/*
 * Wraps the generated content provider so that every data operation first points mSqLiteOpenHelper
 * at the helper for the user currently signed in, then delegates to the superclass. Because the
 * helper is looked up on each call, a user switch sends the next operation to that user's database
 * file without recreating the provider.
 */
package com.norvidex.ziroo.provider.custom;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.norvidex.ziroo.provider.GeneratedProvider;
import com.norvidex.ziroo.utils.LogMe;

import java.util.ArrayList;

public class ZirooProvider extends GeneratedProvider {

    @Override
    protected ZirooSQLiteOpenHelper createSqLiteOpenHelper() {
        // The helper is supplied per call by initSqLiteOpenHelper rather than here.
        return null;
    }


    public void initSqLiteOpenHelper() {
        // getInstance throws OutOfUserSessionRunTimeException when no user is signed in, so every
        // operation below fails before reaching the superclass.
        mSqLiteOpenHelper = ZirooSQLiteOpenHelper.getInstance();
    }


    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        initSqLiteOpenHelper();
        // Only insert catches SQLException: the failure is logged and null is returned instead of
        // a Uri. The other operations let it propagate.
        try {
            return super.insert(uri, values);
        } catch(SQLException exception) {
            LogMe.gtmException("ERROR-600-UNABLE-TO-REACH-DATABASE", "INSERTING DATA", exception, true);
        }
        return null;
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        initSqLiteOpenHelper();
        return super.bulkInsert(uri, values);
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        initSqLiteOpenHelper();
        return super.update(uri, values, selection, selectionArgs);
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        initSqLiteOpenHelper();
        return super.delete(uri, selection, selectionArgs);
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        initSqLiteOpenHelper();
        return super.query(uri, projection, selection, selectionArgs, sortOrder);
    }

	@NonNull
    @Override
    public ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        initSqLiteOpenHelper();
        return super.applyBatch(operations);
    }

}
