/*
 * Maps the two-digit authorisation response codes to readable descriptions and looks them up from
 * a raw code string. Each constant stores its code and text; getByValue scans every constant for a
 * match, and toString returns the text rather than the constant name.
 */
package com.norvidex.ziroo.payments.terminal;

public enum TransactionAuthResult {

  /**
   * The list is not contiguous: 45 to 50, 69 to 74, 76, 79 to 89 and 97 have no constant, so a
   * response carrying one of those codes resolves to null in getByValue.
   */
  CODE_00("00", "Approved"),
  CODE_01("01", "Refer to card issuer"),
  CODE_02("02", "Refer to card issuer, special condition"),
  CODE_03("03", "Invalid merchant"),
  CODE_04("04", "Pick-up card"),
  CODE_05("05", "Do not honor"),
  CODE_06("06", "Error"),
  CODE_07("07", "Pick-up card, special condition"),
  CODE_08("08", "Honor with identification"),
  CODE_09("09", "Request in progress"),
  CODE_10("10", "Approved, partial"),
  CODE_11("11", "Approved, VIP"),
  CODE_12("12", "Invalid transaction"),
  CODE_13("13", "Invalid amount"),
  CODE_14("14", "Invalid card number"),
  CODE_15("15", "No such issuer"),
  CODE_16("16", "Approved, update track 3"),
  CODE_17("17", "Customer cancellation"),
  CODE_18("18", "Customer dispute"),
  CODE_19("19", "Re-enter transaction"),
  CODE_20("20", "Invalid response"),
  CODE_21("21", "No action taken"),
  CODE_22("22", "Suspected malfunction"),
  CODE_23("23", "Unacceptable transaction fee"),
  CODE_24("24", "File update not supported"),
  CODE_25("25", "Unable to locate record"),
  CODE_26("26", "Duplicate record"),
  CODE_27("27", "File update edit error"),
  CODE_28("28", "File update locked"),
  CODE_29("29", "File update failed"),
  CODE_30("30", "Format error"),
  CODE_31("31", "Bank not supported"),
  CODE_32("32", "Completed partially"),
  CODE_33("33", "Expired card, pick-up"),
  CODE_34("34", "Suspected fraud, pick-up"),
  CODE_35("35", "Contact acquirer, pick-up"),
  CODE_36("36", "Restricted card, pick-up"),
  CODE_37("37", "Call acquirer security, pick-up"),
  CODE_38("38", "PIN tries exceeded, pick-up"),
  CODE_39("39", "No credit account"),
  CODE_40("40", "Function not supported"),
  CODE_41("41", "Lost card"),
  CODE_42("42", "No universal account"),
  CODE_43("43", "Stolen card"),
  CODE_44("44", "No investment account"),
  CODE_51("51", "Not sufficient funds"),
  CODE_52("52", "No check account"),
  CODE_53("53", "No savings account"),
  CODE_54("54", "Expired card"),
  CODE_55("55", "Incorrect PIN"),
  CODE_56("56", "No card record"),
  CODE_57("57", "Transaction not permitted to cardholder"),
  CODE_58("58", "Transaction not permitted on terminal"),
  CODE_59("59", "Suspected fraud"),
  CODE_60("60", "Contact acquirer"),
  CODE_61("61", "Exceeds withdrawal limit"),
  CODE_62("62", "Restricted card"),
  CODE_63("63", "Security violation"),
  CODE_64("64", "Original amount incorrect"),
  CODE_65("65", "Exceeds withdrawal frequency"),
  CODE_66("66", "Call acquirer security"),
  CODE_67("67", "Hard capture"),
  CODE_68("68", "Response received too late"),
  CODE_75("75", "PIN tries exceeded"),
  CODE_77("77", "Intervene, bank approval required"),
  CODE_78("78", "Intervene, bank approval required"),
  CODE_90("90", "Cut-off in progress"),
  CODE_91("91", "Issuer or switch inoperative"),
  CODE_92("92", "Routing error"),
  CODE_93("93", "Violation of law"),
  CODE_94("94", "Duplicate transaction"),
  CODE_95("95", "Reconcile error"),
  CODE_96("96", "System malfunction"),
  CODE_98("98", "Exceeds cash limit");

  /**
   * Codes are kept as strings, so leading zeros matter: "00" matches CODE_00 but "0" matches
   * nothing.
   */
  private String code;
  private String description;

  TransactionAuthResult(String code, String description) {
    this.code = code;
    this.description = description;
  }

  /**
   * Linear, case-insensitive scan over values() in declaration order. Returns the first constant
   * whose code equals the input, for example "51" gives CODE_51 ("Not sufficient funds"). Because
   * codes are unique, the first match is the only match.
   */
  public static TransactionAuthResult getByValue(String value) {
    if (value != null) {
      for (TransactionAuthResult authResult : TransactionAuthResult.values()) {
        if (value.equalsIgnoreCase(authResult.code))
          return authResult;
      }
    }
    // Reached both for a null input and for any code without a constant, so callers cannot tell
    // those two cases apart and must handle null.
    return null;
  }

  public String getCode() {
    return code;
  }

  public String getDescription() {
    return description;
  }

  /**
   * CODE_77 and CODE_78 share the same description, so this text alone cannot tell them apart; use
   * getCode when the exact response matters.
   */
  @Override
  public String toString() {
    return description;
  }
}
