/*
 * Writes messages to the Android log under one fixed tag. debug fills each {} placeholder in turn
 * with the next argument before logging; info and error pass their text through unchanged.
 */
package com.dorvovan.common;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "dorvovan";

    /**
     * @param format: message with {} placeholders for the arguments
     */
    public static void debug(String format, Object... args) {
        StringBuilder sb = new StringBuilder();
        int from = 0;
        for (Object arg : args) {
            int at = format.indexOf("{}", from);
            // Extra arguments with no placeholder left are dropped, and placeholders with no
            // argument stay in the text as a literal "{}".
            if (at < 0) {
                break;
            }
            sb.append(format, from, at).append(arg);
            from = at + 2;
        }
        sb.append(format.substring(from));
        Log.d(TAG, sb.toString());
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
