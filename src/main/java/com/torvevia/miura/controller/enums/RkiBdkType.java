/*
 * Enumerates the two RKI BDK kinds, SRED and PIN.
 */
package com.torvevia.miura.controller.enums;

public enum RkiBdkType {
    SRED,
    PIN
}
