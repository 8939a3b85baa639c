package com.torvevia.miura.core;

public class TerminalMPIVersionParser {

    /**
     * Joins the digits around the dash into one int: "7-02" gives 702, and "12-34" gives 1234. The
     * second part must be exactly two digits, so "7-2" returns -1. A first part too long for an
     * int throws NumberFormatException, and null throws NullPointerException.
     */
    public static int parse(String version) {
        if (version.matches("(\\d+)(-)(\\d{2})")) {
            return Integer.valueOf(version.replaceFirst("-", ""));
        } else {
            // Version is not in the expected format
            return -1;
        }
    }
}
