package com.norvidex.ziroo.provider.purchase;

/**
 * Represents bank account type in records
 */
public enum BankAccountType {
    /**
     * The two-digit code is what getValue returns and getByValue matches, not the constant name.
     */
    DEFAULT("00"), SAVINGS("10"), CURRENT("20");

    private final String value;

    BankAccountType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Gets enum by its value. If the argument is not a valid one,
     * null is returned.
     */
    public static BankAccountType getByValue(String value) {
        // A null argument and an unmatched code both give null, so callers must check the result.
        if (value != null) {
            for (BankAccountType type : values()) {
                // The codes are digits only, so ignoring case makes no difference to which
                // constant matches.
                if (value.equalsIgnoreCase(type.value)) {
                    return type;
                }
            }
        }

        return null;
    }

}
