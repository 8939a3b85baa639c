/*
 * Maps each supported transaction kind to its two-digit processing code and a display label, with
 * a case-insensitive lookup by code.
 */
package com.norvidex.ziroo.payments.terminal;

public enum TransactionType {
  PURCHASE("00", "PURCHASE"),
  CASH_ADVANCE("01", "CASH ADVANCE"),
  REFUND_RETURN("20", "REFUND RETURN"),
  CASHBACK_PURCHASE("09", "CASHBACK"),
  BALANCE_INQUIRY("31", "BALANCE INQUIRY"),
  PRE_AUTH("60", "PRE-AUTH"),
  AUTH_COMPLETE("61", "AUTH COMPLETE");

  private final String value;
  /**
   * This label can differ from the constant's name(), for example "CASH ADVANCE" versus
   * CASH_ADVANCE and "CASHBACK" for CASHBACK_PURCHASE. getSimpleName returns this label.
   */
  private final String name;

  TransactionType(String value, String name) {
    this.value = value;
    this.name = name;
  }

  /**
   * Returns null for a null code or any code not listed, for example "02".
   */
  public static TransactionType getByValue(String value) {
    if (value != null) {
      for (TransactionType type : TransactionType.values()) {
        if (value.equalsIgnoreCase(type.value))
          return type;
      }
    }
    return null;
  }

  public String getValue() {
    return value;
  }

  public String getSimpleName() {
    return name;
  }
}
