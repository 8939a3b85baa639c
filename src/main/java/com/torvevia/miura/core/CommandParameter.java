package com.torvevia.miura.core;

/**
 * P1 and P2 values for RESET_DEVICE, KEYBOARD_STATUS and file commands. The builder setters keep
 * the low 8 bits, so 0xff arrives as a single byte.
 */
public class CommandParameter {
    public static final int P1_RESET_DEVICE_SOFT = 0; // soft reset
    public static final int P1_RESET_DEVICE_HARD = 1; // hard reset
    public static final int P1_RESET_DEVICE_CLEAR_FILES = 2; // clear files and reset
    public static final int P1_RESET_DEVICE_CLEAR_FILE_REINIT_MSD = 3; // clear files, reinitialise MSD and reset

    public static final int P1_KEYBOARD_STATUS_DISBALE_UNSOLICITED = 0;
    public static final int P1_KEYBOARD_STATUS_ENABLE_UNSOLICITED = 1;
    public static final int P1_KEYBOARD_STATUS_NO_CHANGE_UNSOLICITED = 0xff;
    public static final int P2_KEYBOARD_STATUS_DISABLE_BACKLIGHT = 0;
    public static final int P2_KEYBOARD_STATUS_ENABLE_BACKLIGHT = 1;
    public static final int P2_KEYBOARD_STATUS_NO_CHANGE_BACKLIGHT = 0xff;

    public static final int P1_REQUEST_MD5SUM = 1;
    public static final int P1_APPEND_MODE = 0;    // Append to end of existing file
    public static final int P1_TRUNCATE_MODE = 1;  // Truncate to zero length and then append
}
