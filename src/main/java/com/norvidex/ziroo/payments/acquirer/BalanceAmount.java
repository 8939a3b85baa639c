/*
 * Parses a fixed-layout balance string into a type, a signed value and a currency code. The
 * characters are read by position, so the input must be at least 13 characters long. Balances sort
 * by their type's priority, highest priority first.
 */
package com.norvidex.ziroo.payments.acquirer;

import androidx.annotation.NonNull;

import com.norvidex.ziroo.utils.CurrencyNumberParsingException;
import com.norvidex.ziroo.utils.Utils;

public class BalanceAmount implements Comparable<BalanceAmount> {

    private BalanceAmountType mType;
    private Long mValue;
    private String mCurrencyCode;

    private BalanceAmount() {
    }

    public static BalanceAmount parse(String amount) throws AmountTypeParsingError,
            CurrencyNumberParsingException {
        BalanceAmount balanceAmount = new BalanceAmount();
        // Characters 2 and 3 hold the two-digit type code, and an unknown code throws
        // AmountTypeParsingError before any other field is read.
        balanceAmount.mType = BalanceAmountType.getByValue(amount.substring(2, 4));
        // The last 12 characters are the unsigned amount.
        balanceAmount.mValue = Long.parseLong(amount.substring(amount.length() - 12));
        // The character just before the amount is the sign, and 'D' makes the value negative, e.g.
        // a string ending "D000000001500" gives -1500.
        if (amount.charAt(amount.length() - 13) == 'D') {
            balanceAmount.mValue = -balanceAmount.mValue;
        }
        balanceAmount.mCurrencyCode = Utils.currencyNumberToCode(amount.substring(4, 7));
        return balanceAmount;
    }

    public Long getValue() {
        return mValue;
    }

    public String getCurrencyCode() {
        return mCurrencyCode;
    }

    public BalanceAmountType getType() {
        return mType;
    }

    @Override
    public int compareTo(@NonNull BalanceAmount o) {
        // Subtracting this priority from the other one puts the higher priority first, e.g.
        // priority 10 sorts before priority 1.
        return o.getType().getPriority() - getType().getPriority();
    }
}
