/*
 * Maps each two-digit balance code to a display name and a sort priority that BalanceAmount uses
 * for ordering. getByValue checks every constant in turn and throws a checked error when no code
 * matches.
 */
package com.norvidex.ziroo.payments.acquirer;

public enum BalanceAmountType {

    /**
     * Codes 01 and 07 share a display name, as do 02 and 08, but each has its own code and
     * priority, so only the code tells them apart.
     */
    LEDGER_BALANCE("01", "Ledger balance", 5),
    AVAILABLE_BALANCE("02", "Available balance", 2),
    AMOUNT_OWNING("03", "Amount owning", 4),
    AMOUNT_DUE("04", "Amount due", 9),
    AVAILABLE_CREDIT("05", "Available credit", 7),
    UNKNOWN("06", "Unknown balance", 10),
    LEDGER_BALANCE_2("07", "Ledger balance", 6),
    AVAILABLE_BALANCE_2("08", "Available balance", 3),
    CREDIT_LINE("09", "Credit line", 8),
    AMOUNT_ON_HOLD("10", "Amount on hold", 1);

    private String value;
    private String name;
    private int priority;

    BalanceAmountType(String value, String name, int priority) {
        this.value = value;
        this.name = name;
        this.priority = priority;
    }

    public static BalanceAmountType getByValue(String value) throws AmountTypeParsingError {
        for (BalanceAmountType amountType : values()) {
            if (amountType.value.equals(value)) {
                return amountType;
            }
        }
        throw new AmountTypeParsingError("Amount type is not supported: " + value);
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    /**
     * Larger numbers sort earlier in BalanceAmount ordering, so AMOUNT_ON_HOLD (1) sorts last.
     */
    public int getPriority() {
        return priority;
    }
}
