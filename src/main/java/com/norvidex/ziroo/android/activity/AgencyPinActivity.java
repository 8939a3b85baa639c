package com.norvidex.ziroo.android.activity;

import com.norvidex.ziroo.storage.preferences.PreferencesStorage;

/**
 * Sets the agency authorisation PIN as PinActivity sets the app PIN: the old PIN (if set), then the
 * new one twice. Returns it in com.norvidex.ziroo.agency.pin.code.
 */
public class AgencyPinActivity extends PinActivity {

    @Override
    protected String storedPin() {
        // The stored agency PIN that the old-PIN step checks against.
        return PreferencesStorage.getAgencyAuthPin();
    }

    @Override
    protected String resultKey() {
        // The caller reads the new PIN back under this key.
        return "com.norvidex.ziroo.agency.pin.code";
    }

    @Override
    protected String pinName() {
        return "agency PIN";
    }
}
