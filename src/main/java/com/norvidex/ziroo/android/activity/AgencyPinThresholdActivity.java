/*
 * Lets the user edit the agency PIN threshold amount. The currency field starts at the value
 * stored in preferences, and Save hands the field's current value back to the calling activity as
 * a result extra. Nothing is written to preferences here, so the caller must store the returned
 * value.
 */
package com.norvidex.ziroo.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.fragment.CurrencyEditText;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;

public class AgencyPinThresholdActivity extends SessionActivity {


    private static final String TAG = "AgencyPinThresholdActivity";
    private CurrencyEditText currencyEditText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agency_pin_threshold);

        currencyEditText = findViewById(R.id.amount);
        currencyEditText.setStartingValue(PreferencesStorage.getAgencyPinThreshold());

        Button btnSave = findViewById(R.id.btn_save);
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent resultIntent = new Intent();
                // Leaving with Back skips this step, so the caller gets the default
                // RESULT_CANCELED and no extra.
                resultIntent.putExtra("com.norvidex.ziroo.agency.pin.threshold", currencyEditText.getCurrentValue());
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });
    }
}
