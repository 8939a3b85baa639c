/*
 * Manages JPEG images stored under a GUID name in the images folder of the user's external files
 * storage. It builds and creates those files, writes bitmaps into them and removes them. It shares
 * them with other apps through a FileProvider content URI, granting read and write access to each
 * matching activity and revoking it later. It also reads the EXIF rotation so a bitmap can be
 * scaled and turned upright before saving.
 */
package com.norvidex.ziroo.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.norvidex.ziroo.storage.files.UserExternalFilesStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ImageUtils {
    private static final String TAG = "ImageUtils";
    public static final String IMAGE_EXTENSION = ".jpg";
    /**
     * Read and write access together, used both when granting and when revoking so the two calls
     * cover the same rights.
     */
    private static int IMAGE_URI_PERMISSIONS = Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION;

    public static Uri getImageUri(File filePath) {
        return Uri.fromFile(filePath);
    }

    /*Intent only envelop custom file provider URI*/
    public static Uri getIntentImageUri(File filePath, Activity activity){
        // The authority must match a FileProvider declared for the app, and the file must lie in
        // one of its configured paths.
        return FileProvider.getUriForFile(activity, "com.norvidex.ziroo.external.storage.provider", filePath);
    }

    public static void giveIntentUriPermissions(Intent intent, Uri intentUri, Activity activity) {
        // Grants to every package that can handle the intent, since the receiving app is not known
        // in advance; setFlags afterwards replaces any flags the intent already had.
        List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        for(ResolveInfo resolveInfo : resInfoList){
            activity.grantUriPermission(resolveInfo.activityInfo.packageName, intentUri, IMAGE_URI_PERMISSIONS);
        }

        intent.setFlags(IMAGE_URI_PERMISSIONS);
    }

    public static void revokeIntentUriPermissions(Uri intentUri, Activity activity){
        activity.revokeUriPermission(intentUri, IMAGE_URI_PERMISSIONS);
    }

    /**
     * Strips every occurrence of the extension from the last path segment, so .../abc.jpg gives
     * abc.
     */
    public static String getImageGuid(Uri imageUri){
        return imageUri.getLastPathSegment().replace(IMAGE_EXTENSION, "");
    }

    public static void deleteImageFromStorage(String imageGuid) throws IOException {
        FileUtils.deleteFile(prepareImageFile(imageGuid));
    }

    /**
     * Only builds the path; the file itself is created by createImageFile or when a bitmap is
     * written.
     */
    public static File prepareImageFile(String imageGuid) {
        String imageFileName = imageGuid + IMAGE_EXTENSION;
        return UserExternalFilesStorage.prepareFile(UserExternalFilesStorage.IMAGES_DIRECTORY, imageFileName);
    }

    public static File createImageFile(String imageGuid) throws IOException {
        File imageFile = prepareImageFile(imageGuid);
        FileUtils.createFile(imageFile);
        return imageFile;
    }

    public static int getImageRotation(Uri selectedImage){

        // Zero is returned for a null URI, for a normal or unlisted EXIF orientation such as a
        // mirrored one, and when reading EXIF fails.
        int orientation = 0;
        //Can be null when imagePicked does not return an image.

        if(selectedImage != null) {
            try {
                // Reads the file at the URI's path, so this expects a file URI rather than a
                // content URI.
                ExifInterface ei = new ExifInterface(selectedImage.getPath());
                int exifOrientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                switch (exifOrientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        orientation = 90;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        orientation = 180;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        orientation = 270;
                        break;
                }
            }catch (IOException ioException){
                LogMe.d(TAG, ioException.toString());
            }
        }
        return orientation;
    }

    public static Bitmap getResizedBitmap(Bitmap bitmapToTransform,  int toHeight, int toWidth, int orientation) {
        int oldWidth = bitmapToTransform.getWidth();
        int oldHeight = bitmapToTransform.getHeight();

        Matrix matrix = new Matrix();
        // Scaling is applied before rotation, so the sizes describe the image before it is turned;
        // note height comes before width in the parameters. Example: a 400 by 300 bitmap with
        // toWidth 200, toHeight 150 and orientation 90 gets factors 0.5 and 0.5 and comes out 150
        // wide and 200 tall.
        float sx = ((float)toWidth / oldWidth);
        float sy = ((float)toHeight / oldHeight);
        matrix.postScale(sx, sy);
        matrix.postRotate(orientation);

        return Bitmap.createBitmap(bitmapToTransform, 0, 0, oldWidth, oldHeight,  matrix, false);
    }

    public static void writeBitmapToFileSystem(String imageGuid, Bitmap resizedBmp) throws IOException {
        // Creates or truncates the target file and writes at JPEG quality 100, the highest
        // setting.
        FileOutputStream out = new FileOutputStream(prepareImageFile(imageGuid));
        resizedBmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.flush();
        out.close();
    }

}
