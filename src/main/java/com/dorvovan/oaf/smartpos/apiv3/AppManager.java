/*
 * Installs or removes an app by running the pm command in a child process and reporting whether it
 * exited with status 0.
 */
package com.dorvovan.oaf.smartpos.apiv3;

import android.content.Context;

class AppManager {

    static boolean install(Context context, String appPath) {
        // The -r flag lets pm replace an app that is already installed.
        return run("pm", "install", "-r", appPath);
    }

    static boolean uninstall(Context context, String packageName) {
        return run("pm", "uninstall", packageName);
    }

    private static boolean run(String... command) {
        try {
            // waitFor blocks the caller until pm exits; a nonzero exit or any exception gives
            // false.
            return Runtime.getRuntime().exec(command).waitFor() == 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
