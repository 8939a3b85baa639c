/*
 * Helpers for files and directories on the device: creating a file with its parent folders,
 * deleting a file with a failure check, pruning the oldest files that match a name pattern once
 * more than ten exist, and copying, deleting or moving whole directory trees. The pattern
 * constants are regular expressions for fileNameFilter, which matches the entire file name, so the
 * database pattern accepts production_ziroopay_42.db but rejects a name with anything after .db.
 */
package com.norvidex.ziroo.utils;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Date;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class FileUtils {

    public static final String DATABASE_FILE_NAME_PATTERN = "(production_ziroopay_)(\\d+)(\\.db)";
    public static final String DEFAULT_FILE_NAME_PATTERN = "(.*)";
    public static final String MIURA_LOG_FILE = "miura_log";
    public static final String LOG_FILE= "log";
    public static final String PREFERENCE_FILE_NAME_PATTERN = "(production_ziroo_user_acc_prefs_)(\\d+)(.*)";


    public static void createFile(Uri logFileUri) throws IOException {
        createFile(new File(logFileUri.getPath()));
    }

    /**
     * Does nothing when the file already exists; otherwise creates the missing parent folders
     * first, because createNewFile fails when the parent directory is absent.
     */
    public static void createFile(File logFile) throws IOException {
        if (!logFile.exists()) {
            logFile.getParentFile().mkdirs();
            logFile.createNewFile();
        }
    }

    /**
     * A missing file is not an error; only an existing file that cannot be removed raises
     * IOException.
     */
    public static void deleteFile(File imageFile) throws IOException {
        if (imageFile.exists()) {
            if(!imageFile.delete()){
                throw new IOException("Can't delete file: " + imageFile.getAbsolutePath());
            }
        }
    }

    /*Delete the oldest matching file as soon as there are more then 10 files*/
    public static void deleteOldestFiles(File fil, String fileNamePattern) {
        File dir = fil;
        final String fileNameFormat = fileNamePattern;
        FilenameFilter fileNameFilter = fileNameFilter(fileNameFormat);

        // listFiles returns null when the path is not a readable directory, hence the null check
        // below.
        File[] contents = dir.listFiles(fileNameFilter);
        // Only one file is removed per call, so with twelve matching files a call leaves eleven;
        // repeated calls are needed to get back down to ten.
        if (dir.isDirectory() && contents != null && contents.length > 10) {
            // Ascending by last-modified time, so index 0 holds the oldest file.
            Arrays.sort(contents, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
            File oldestFiles = contents[0];
            oldestFiles.delete();
            LogMe.d("File deleted:" + new Date(oldestFiles.lastModified()), oldestFiles.getName());

        }
    }

    public static void deleteOldestFiles(File fil) {
        deleteOldestFiles(fil, DEFAULT_FILE_NAME_PATTERN);
    }

    /**
     * The directory argument is ignored and String.matches requires the whole name to match, so a
     * pattern without wildcards will not match a longer name.
     */
    public static FilenameFilter fileNameFilter(final String fileNameFormat) {
        return new FilenameFilter() {
            @Override
            public boolean accept(File dir, String fileName) {
                return (fileName.matches(fileNameFormat));
            }
        };
    }





    /**
     * Recurses through directories, creating each target folder with mkdir, which needs the
     * target's parent to exist already; plain files are streamed in 1024-byte chunks into a new or
     * truncated target file.
     */
    public static void copyDirectoryOneLocationToAnotherLocation(File sourceLocation, File targetLocation)
            throws IOException {

        if (sourceLocation.isDirectory()) {

            if (!targetLocation.exists()) {
                targetLocation.mkdir();
            }

            String[] children = sourceLocation.list();

            for (int i=0; i<sourceLocation.listFiles().length; i++) {

                copyDirectoryOneLocationToAnotherLocation(new File(sourceLocation, children[i]),
                        new File(targetLocation, children[i]));
            }
        } else {

            InputStream in = new FileInputStream(sourceLocation);
            OutputStream out = new FileOutputStream(targetLocation);

            // Copy the bits from instream to outstream
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        }
    }

    /**
     * Delete the given directory and all files below it
     */
    public static void deleteRecursive(File fileOrDirectory) {
        // Children are deleted before their parent because File.delete only removes empty
        // directories; failed deletes are silently ignored.
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        fileOrDirectory.delete();
    }

    /**
     * Move a directory and everything below it to newDir. Deletes oldDir
     */
    public static void moveAll(File oldDir, File newDir) throws IOException {
        // The source is deleted only after the copy finishes; if the copy throws, deleteRecursive
        // is never reached and the source stays intact.
        copyDirectoryOneLocationToAnotherLocation(oldDir, newDir);
        deleteRecursive(oldDir);
    }
}
