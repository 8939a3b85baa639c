/*
 * Writes a list of files and directories into one zip archive, and lists the entry names of an
 * archive. zipFiles walks each item through the recursive zipFile, which builds entry paths from
 * directory names. It then sets the archive comment before try-with-resources closes the stream.
 */
package com.melmerio.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Zips the terminal's log files for upload.
 */
public class ZipUtils {

    public static void zipFiles(ArrayList<File> files, File zipFile, String comment) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (File file : files) {
                zipFile(file, out, "");
            }
            // The comment is written with the central directory when the stream closes, so setting
            // it after the entries still takes effect.
            out.setComment(comment);
        }
    }

    private static void zipFile(File file, ZipOutputStream out, String root) throws IOException {
        String name = root + file.getName();
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children get the directory's path plus a slash, so a directory logs holding
                    // a.txt yields the entry logs/a.txt. An empty directory, or one that listFiles
                    // cannot read, adds no entry.
                    zipFile(child, out, name + "/");
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        out.closeEntry();
    }

    public static ArrayList<String> getEntriesNames(File zipFile) throws IOException {
        ArrayList<String> names = new ArrayList<>();
        try (ZipFile zip = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                names.add(entries.nextElement().getName());
            }
        }
        return names;
    }
}
