/*
 * Walks the user through changing a PIN in three steps: confirm the stored PIN if one exists,
 * enter a new PIN, then enter it again. Each text change re-runs checkValidation, which enables
 * Continue and sets the title for the current step. Continue moves to the next step, and Cancel
 * steps back or closes the screen. When the confirmation matches, the activity finishes with
 * RESULT_OK and the new PIN in an extra named by resultKey. storedPin, resultKey and pinName are
 * protected so that a subclass can reuse the flow for another stored code.
 */
package com.norvidex.ziroo.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.ScreenName;
import com.rengwuxian.materialedittext.MaterialEditText;

public class PinActivity extends SessionActivity implements TextWatcher, View.OnClickListener {

    private static final String TAG = PinActivity.class.getSimpleName();

    private TextView tvPinTitle;
    private MaterialEditText etPinChoose;
    private Button btnContinue;
    private String newPin;
    private String oldPin;
    private Button btnCancel;

    /**
     * The current step. updateTitle, checkValidation and both click handlers branch on it.
     */
    private PinActivity.PinStatus pinStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);




        tvPinTitle = findViewById(R.id.tv_pin_title);
        etPinChoose = findViewById(R.id.et_choose_pin);
        etPinChoose.addTextChangedListener(PinActivity.this);
        btnCancel = findViewById(R.id.button_cancel_pin_entry);
        btnContinue = findViewById(R.id.button_continue_pin_entry);
        btnContinue.setOnClickListener(this);
        btnCancel.setOnClickListener(this);


        // An empty stored PIN means none is set, so the old-PIN step is skipped.
        oldPin = storedPin();

        if (!oldPin.isEmpty()) {
            pinStatus = PinStatus.CONFIRM_OLD_PIN;
        } else {
            pinStatus = PinStatus.ENTER_NEW_PIN;
        }
        updateTitle();

        // Sets Continue's starting state for the empty field. Continue is disabled when confirming
        // the old PIN and enabled when entering a new one, because an empty new PIN is allowed.
        checkValidation(etPinChoose.getText().toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG));
    }

    private void updateTitle() {
        if (pinStatus == PinStatus.CONFIRM_OLD_PIN) {
            tvPinTitle.setText("Confirm your old " + pinName());
        } else if (pinStatus == PinStatus.ENTER_NEW_PIN) {
            tvPinTitle.setText("Enter your new " + pinName());
        } else if (pinStatus == PinStatus.CONFIRM_NEW_PIN) {
            tvPinTitle.setText("Confirm your new " + pinName());

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        checkValidation(s.toString());
    }

    /**
     * For example, typing "12" as a new PIN disables Continue, while "" or "1234" enables it.
     * Confirming the old PIN needs at least 4 characters.
     */
    private void checkValidation(String s) {
        if (pinStatus == PinStatus.CONFIRM_OLD_PIN) {
            if (s.length() >= 4) {
                // This hint replaces the prompt once enough characters are typed. Dropping below 4
                // restores the prompt.
                tvPinTitle.setText("Touch Continue when done");
                btnContinue.setEnabled(true);
            } else {
                updateTitle();
                btnContinue.setEnabled(false);
            }
        } else if (pinStatus == PinStatus.ENTER_NEW_PIN || pinStatus == PinStatus.CONFIRM_NEW_PIN) {
            // an empty new PIN is accepted as well as one of at least 4 digits
            if ((s.length() == 0) || s.length() >= 4) {
                btnContinue.setEnabled(true);
                updateTitle();
            } else {
                updateTitle();
                btnContinue.setEnabled(false);
            }
        } else {
            updateTitle();
            btnContinue.setEnabled(false);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.equals(btnContinue)) {
            nextPinStatus();
        } else if (v.equals(btnCancel)) {
            prevPinStatus();
        }
    }

    /**
     * From the first two steps, Cancel closes the screen with RESULT_CANCELED. From the
     * confirmation step it only goes back to entering the new PIN.
     */
    private void prevPinStatus() {
        if (pinStatus == PinStatus.CONFIRM_OLD_PIN || pinStatus == PinStatus.ENTER_NEW_PIN) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
            return;
        }
        if (pinStatus == PinStatus.CONFIRM_NEW_PIN) {
            pinStatus = PinStatus.ENTER_NEW_PIN;
            etPinChoose.setText("");
            updateTitle();
            return;
        }
    }

    private void nextPinStatus() {
        if (pinStatus == PinStatus.CONFIRM_OLD_PIN) {
            if (oldPin.equals(etPinChoose.getText().toString())) {
                // The step changes before the field is cleared. setText triggers afterTextChanged,
                // and checkValidation must see the new step to enable Continue for the empty
                // field.
                pinStatus = PinStatus.ENTER_NEW_PIN;
                updateTitle();
                etPinChoose.setText("");
            } else {
                // Clearing the field first re-runs checkValidation, which restores the prompt
                // title. "Try again." is set afterwards so that it stays visible.
                etPinChoose.setText("");
                tvPinTitle.setText("Try again.");
            }

            return;
        }

        if (pinStatus == PinStatus.ENTER_NEW_PIN) {
            // The PIN is kept, even if empty, for comparison in the confirmation step.
            newPin = etPinChoose.getText().toString();
            pinStatus = PinStatus.CONFIRM_NEW_PIN;
            etPinChoose.setText("");
            updateTitle();
            return;
        }

        if (pinStatus == PinStatus.CONFIRM_NEW_PIN) {
            if (newPin.equals(etPinChoose.getText().toString())) {

                Intent data = new Intent();

                data.putExtra(resultKey(), newPin);
                setResult(RESULT_OK, data);
                finish();
            } else {
                tvPinTitle.setText("PINs don't match");
                // Selecting all the typed text lets the next key presses replace the entry that
                // did not match.
                etPinChoose.setSelection(0, etPinChoose.length());
            }
            return;
        }
    }

    protected String storedPin() {
        return PreferencesStorage.getAppPin();
    }

    protected String resultKey() {
        return "com.norvidex.ziroo.pin.code";
    }

    protected String pinName() {
        return "PIN";
    }

    public enum PinStatus {
        CONFIRM_OLD_PIN,
        ENTER_NEW_PIN,
        CONFIRM_NEW_PIN
    }
}
