/*
 * Writes every entry both to logcat and as a line appended to a single file in the JVM temp
 * directory. Each line holds a millisecond timestamp, the tag and the message, and an exception is
 * written as its full stack trace.
 */
package com.renvovo.n5sdk;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log file of the N5 SDK, kept in the app's cache directory
 */
public class N5Log {

    /**
     * The path is fixed once, when the class loads.
     */
    private static final File logFile = new File(System.getProperty("java.io.tmpdir"), "n5sdk.log");

    /**
     * Synchronized so lines from different threads never interleave. Each call opens the file in
     * append mode and closes it through try-with-resources. A write failure goes to logcat only
     * and is never thrown to the caller.
     */
    public static synchronized void addIntoLogFile(String tag, String message) {
        Log.d(tag, message);
        try (PrintWriter writer = new PrintWriter(new FileWriter(logFile, true))) {
            writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).format(new Date()) + " " + tag + ": " + message);
        } catch (IOException e) {
            Log.e(tag, "Can't write the N5 log file", e);
        }
    }

    /**
     * The whole stack trace becomes one entry, so a single timestamp and tag head many lines.
     */
    public static void addIntoLogFile(String tag, Exception exception) {
        addIntoLogFile(tag, Log.getStackTraceString(exception));
    }

    public static File getLogFile() {
        return logFile;
    }
}
