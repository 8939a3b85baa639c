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

/**
 * Sets the agency authorisation PIN as PinActivity sets the app PIN: the old PIN (if set), then the
 * new one twice. Returns it in com.norvidex.ziroo.agency.pin.code.
 */
public class AgencyPinActivity extends SessionActivity implements TextWatcher, View.OnClickListener {

    private static final String TAG = AgencyPinActivity.class.getSimpleName();

    private TextView tvPinTitle;
    private MaterialEditText etPinChoose;
    private Button btnContinue;
    private String newPin;
    private String oldPin;

    private PinActivity.PinStatus pinStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);

        tvPinTitle = (TextView) findViewById(R.id.tv_pin_title);
        etPinChoose = (MaterialEditText) findViewById(R.id.et_choose_pin);
        etPinChoose.addTextChangedListener(this);
        btnContinue = (Button) findViewById(R.id.button_continue_pin_entry);
        btnContinue.setOnClickListener(this);
        findViewById(R.id.button_cancel_pin_entry).setOnClickListener(this);

        oldPin = PreferencesStorage.getAgencyAuthPin();
        pinStatus = oldPin.isEmpty() ? PinActivity.PinStatus.ENTER_NEW_PIN : PinActivity.PinStatus.CONFIRM_OLD_PIN;
        updateTitle();
        btnContinue.setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG));
    }

    private void updateTitle() {
        switch (pinStatus) {
            case CONFIRM_OLD_PIN:
                tvPinTitle.setText("Confirm your old agency PIN");
                break;
            case ENTER_NEW_PIN:
                tvPinTitle.setText("Enter your new agency PIN");
                break;
            case CONFIRM_NEW_PIN:
                tvPinTitle.setText("Confirm your new agency PIN");
                break;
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
        // the agency PIN guards payments: at least 4 digits
        btnContinue.setEnabled(s.length() >= 4);
    }

    @Override
    public void onClick(View v) {
        if (v != btnContinue) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
            return;
        }
        String pin = etPinChoose.getText().toString();
        etPinChoose.setText("");
        if (pinStatus == PinActivity.PinStatus.CONFIRM_OLD_PIN) {
            if (oldPin.equals(pin)) {
                pinStatus = PinActivity.PinStatus.ENTER_NEW_PIN;
                updateTitle();
            } else {
                tvPinTitle.setText("Try again.");
            }
        } else if (pinStatus == PinActivity.PinStatus.ENTER_NEW_PIN) {
            newPin = pin;
            pinStatus = PinActivity.PinStatus.CONFIRM_NEW_PIN;
            updateTitle();
        } else if (newPin.equals(pin)) {
            Intent data = new Intent();
            data.putExtra("com.norvidex.ziroo.agency.pin.code", newPin);
            setResult(RESULT_OK, data);
            finish();
        } else {
            tvPinTitle.setText("PINs don't match");
        }
    }
}
