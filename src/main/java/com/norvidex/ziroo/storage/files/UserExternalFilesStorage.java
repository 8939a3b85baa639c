/*
 * Maps per-user folder names to paths of the form RenvoVo/production/<user id>/<folder> under the
 * app's external files directory, and refuses to do so outside a user session. prepareFile only
 * builds paths, while createFile also creates the file through FileUtils. The class also reports
 * whether external storage is mounted, and copies data from the old shared-storage folder into the
 * app's own directory.
 */
package com.norvidex.ziroo.storage.files;

import android.os.Environment;

import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.storage.OutOfUserSessionRunTimeException;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.FileUtils;

import java.io.File;
import java.io.IOException;

public class UserExternalFilesStorage {

    private static final String APP_DIRECTORY = "RenvoVo/production";

    public static final String LOGS_DIRECTORY = "logs";
    public static final String IMAGES_DIRECTORY = "images";
    public static final String EXPORT_DIRECTORY = "exported_data";

    private static File getRoot() {
        return App.getAppContext().getExternalFilesDir(null);
    }

    private static File getUserDirectory(String directoryName) {
        int userId = PreferencesStorage.getCurrentUserId();
        // An id of 0 means there is no current user, and the unchecked exception stops any path
        // from being built. For user 7 and "logs" the path is <root>/RenvoVo/production/7/logs.
        if (userId == 0) {
            throw new OutOfUserSessionRunTimeException("An attempt to access user external storage being out of a user session");
        }
        return new File(getRoot(), APP_DIRECTORY + "/" + userId + "/" + directoryName);
    }

    public static File createFile(String directory, String fileName) throws IOException {
        File file = prepareFile(directory, fileName);
        FileUtils.createFile(file);
        return file;
    }

    public static File prepareFile(String directory, String fileName) {
        return new File(getUserDirectory(directory), fileName);
    }

    public static File prepareFile(String directory) {
        return getUserDirectory(directory);
    }

    public static boolean isStorageWritable() {
        // A read-only mount reports a different state, so this returns false for it.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void moveOldDataToNewStorageLocation() {
        File oldAppDirectory = new File(Environment.getExternalStorageDirectory(), "RenvoVo");
        File newAppDirectory = new File(getRoot(), "RenvoVo");
        // The old folder is copied, not removed here. A copy failure is only printed, and the
        // method returns normally.
        if (oldAppDirectory.exists()) {
            try {
                newAppDirectory.mkdirs();
                FileUtils.copyDirectoryOneLocationToAnotherLocation(oldAppDirectory, newAppDirectory);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
