/*
 * Lists the supported card terminal models, each carrying a stored value that getByValue maps back
 * to its constant.
 */
package com.norvidex.ziroo.android.model;

public enum TerminalType {

    MIURA("MIURA"), N5("N5"), QPOS("ZP mini"), A75("A75");

    private final String value;

    private TerminalType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Matches the stored value, not the constant name, ignoring case: "zp mini" gives QPOS, while
     * "QPOS" and null both give null.
     */
    public static TerminalType getByValue(String value) {
        if (value != null) {
            for (TerminalType type : TerminalType.values()) {
                if (value.equalsIgnoreCase(type.value)) {
                    return type;
                }
            }
        }
        return null;
    }
}
