/*
 * Lists four terminal RKI states, from READY through single-kind readiness to NOT_READY.
 */
package com.torvevia.miura.controller.enums;

public enum TerminalRkiStatus {
    READY,
    PIN_ONLY_READY,
    SREAD_ONLY_READY,
    NOT_READY
}
