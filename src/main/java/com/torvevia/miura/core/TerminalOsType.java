/*
 * Classifies an OS identifier as TEST if it contains TESTOS or DEVOS (case-sensitive), otherwise
 * PRODUCTION.
 */
package com.torvevia.miura.core;

public enum TerminalOsType {
    TEST,
    PRODUCTION;

    public static TerminalOsType parse(String osIdentifier) {
        if (osIdentifier.contains("TESTOS") || osIdentifier.contains("DEVOS")) {
            return TEST;
        } else {
            return PRODUCTION;
        }
    }

}
