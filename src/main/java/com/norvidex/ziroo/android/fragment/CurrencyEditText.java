/*
 * An amount field that reformats its whole text after every edit. It strips the currency symbol
 * and decimal separators, parses the remaining digits as a count of fractional units, and renders
 * that through Utils with the symbol. The cursor is hidden and pinned to the end, and the
 * text-selection action menu is blocked, so editing works as typing or deleting digits at the end.
 * Too short a result resets the field to the zero amount.
 */
package com.norvidex.ziroo.android.fragment;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.CurrencyPosition;
import com.norvidex.ziroo.utils.Utils;
import com.rengwuxian.materialedittext.MaterialEditText;

public class CurrencyEditText extends MaterialEditText implements TextWatcher
{
    private final String TAG = "CustomEditText";

    /**
     * Length of the zero amount, fixed at construction and used as the reset threshold in
     * amountHasBeenDeleted.
     */
    private final int STARTING_LENGTH;
    /**
     * setText inside afterTextChanged calls afterTextChanged again before it returns. This flag
     * makes that nested call only clear the flag instead of reformatting without end.
     */
    private boolean mIsOwnChange;

    public CurrencyEditText(Context context) {
        super(context);
        // The initial text is set before the watcher is attached, so it is not reformatted.
        STARTING_LENGTH = getStartingValue().length();
        this.setText(getStartingValue());
        this.addTextChangedListener(this);
        this.setCursorVisible(false);
        setActionModeCallsFalse();
    }

    public CurrencyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        STARTING_LENGTH = getStartingValue().length();
        this.setText(getStartingValue());
        this.addTextChangedListener(this);
        this.setCursorVisible(false);
        setActionModeCallsFalse();
    }

    public CurrencyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        STARTING_LENGTH = getStartingValue().length();
        this.setText(getStartingValue());
        this.addTextChangedListener(this);
        this.setCursorVisible(false);
        setActionModeCallsFalse();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!mIsOwnChange)
        {
            mIsOwnChange = true;
            setText(formatAmountString(s));
        } else
        {
            mIsOwnChange = false;
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd)
    {
        // Any cursor move is forced back to the end, so new digits always go at the end.
        setSelection(length());
    }

    private String getStartingValue() {
        // In the layout preview a fixed literal is used, so Utils and preferences are not called.
        return !isInEditMode() ? Utils.getPriceWithCurrencySymbol(0L, true) : "$ 0.00";
    }

    public void setStartingValue(long startingValue) {
        // The watcher is attached by now, so this text also passes through formatAmountString
        // once.
        this.setText(Utils.getPriceWithCurrencySymbol(startingValue, true));
    }

    public Long getCurrentValue() {
        return Utils.parseCurrencyString(this.getText().toString());
    }

    private String formatAmountString(Editable s)
    {
        String amountText = s.toString();
        // Example: with the starting text "$ 0.00" (length 6), a single backspace gives length 5,
        // which is still parsed. Removing two characters at once falls below 5 and resets to the
        // zero amount.
        if (amountHasBeenDeleted(amountText)) {
            return getStartingValue();
        } else {
            String amountInFractionalUnits = computeUpdatedAmountInFractionalUnits(amountText);
            // Long.parseLong throws NumberFormatException if what is left after stripping is empty
            // or not all digits.
            return Utils.getPriceWithCurrencySymbol(Long.parseLong(amountInFractionalUnits), true);
        }
    }

    /**
     * Check if amount has been deleted (i.e. if key pressed is the "delete" key).
     *
     * @param amountText the amount as text
     * @return <code>true</code> if the amount has been deleted, <code>false</code> otherwise
     */
    private boolean amountHasBeenDeleted(String amountText) {
        return amountText.length() < STARTING_LENGTH - 1;
    }

    private String computeUpdatedAmountInFractionalUnits(String amountText) {
        // Left-placed symbols assume a two-character prefix. Example: typing 5 after "$ 0.00"
        // gives "$ 0.005", and dropping two characters leaves "0.005", whose digits are 5
        // fractional units.
        if (Utils.getCurrencyCodePosition(PreferencesStorage.getKeyCurrencyCode()) == CurrencyPosition.LEFT) {
            // Take out the currency symbol at the front and then remove the decimal point, if there is one.
            return Utils.removeDecimalSeparators(amountText.substring(2));
        } else {
            // Take out the currency symbol at the end, together with the space before it
            if(amountText.contains(Utils.getCurrencySymbol())){
                amountText = amountText.replace(" " + Utils.getCurrencySymbol(), "");
            }
            else{
                // With the symbol no longer intact, for example after a backspace removed its last
                // character, the last two characters are dropped instead.
                amountText = amountText.substring(0, amountText.length() - 2);
            }
            return Utils.removeDecimalSeparators(amountText);
        }
    }

    private void setActionModeCallsFalse() {
        // onCreateActionMode returns false, so the copy/paste action mode never starts.
        setCustomSelectionActionModeCallback(
                new ActionMode.Callback() {

                    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                        return false;
                    }

                    public void onDestroyActionMode(ActionMode mode) {

                    }

                    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                        return false;

                    }

                    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                        return false;
                    }
                }
        );
    }

}
