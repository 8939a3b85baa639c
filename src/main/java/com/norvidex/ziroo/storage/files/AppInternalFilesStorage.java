/*
 * Builds File paths inside the app's data directory, which is resolved once when the class loads;
 * no file is created.
 */
package com.norvidex.ziroo.storage.files;

import com.norvidex.ziroo.android.activity.App;

import java.io.File;

public class AppInternalFilesStorage {

    private static File root;

    static {
        root = new File(App.getAppContext().getApplicationInfo().dataDir);
    }

    public static File prepareFile(String fileName) {
        return new File(root, fileName);
    }
}
