/*
 * Shows the app's settings screen and routes each tapped preference to one of several actions: a
 * PIN screen, a dialog, a sync run, a terminal or printer pairing flow, or logout. The activity
 * hosts one SettingsFragment and passes it a pairing-request flag from the launch intent, so the
 * fragment can start terminal pairing as soon as it is created. The fragment keeps preference
 * summaries in step with stored values. It updates them on creation, on resume, on
 * shared-preference changes, on sync-finished broadcasts and on results from the screens it
 * launches. Terminal pairing picks a path by the stored terminal type, gathers a
 * TerminalDeviceInfo over Bluetooth or a local service, and hands it to
 * CardPaymentSettingsManager. The manager's success callback then refreshes the paired-device
 * summary. The static btPairer connects the fragment's Bluetooth selection to the activity, which
 * forwards permission results to it.
 */
package com.norvidex.ziroo.android.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.text.InputType;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.example.qpos.QPosBluetoothConnectionListener;
import com.example.qpos.QPosDeviceService;
import com.example.qpos.QPosServiceListener;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.model.AcquirerType;
import com.norvidex.ziroo.android.model.TerminalType;
import com.norvidex.ziroo.android.service.ScreenWakeLockService;
import com.norvidex.ziroo.payments.terminal.CardPaymentSettingsManager;
import com.norvidex.ziroo.payments.terminal.CardPaymentSettingsManagerCallbacks;
import com.norvidex.ziroo.payments.terminal.CardPaymentSettingsManagerError;
import com.norvidex.ziroo.payments.terminal.a70.info.A70TerminalInfoService;
import com.norvidex.ziroo.payments.terminal.core.info.TerminalDeviceInfo;
import com.norvidex.ziroo.payments.terminal.core.info.TerminalInfoRequestAsyncCallbacks;
import com.norvidex.ziroo.payments.terminal.core.info.TerminalInfoRequestAsyncTask;
import com.norvidex.ziroo.payments.terminal.n5.info.N5TerminalInfoService;
import com.norvidex.ziroo.payments.terminal.qpos.info.QPosTerminalInfoService;
import com.norvidex.ziroo.storage.OutOfUserSessionRunTimeException;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.storage.preferences.SettingsPreferencesStorage;
import com.norvidex.ziroo.sync.SyncService;
import com.norvidex.ziroo.sync.settings.SyncSettingsAsyncTask;
import com.norvidex.ziroo.utils.LogMe;
import com.norvidex.ziroo.utils.ScreenName;
import com.norvidex.ziroo.utils.Utils;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.torvevia.bluetoothpairer.BluetoothPairer;
import com.torvevia.bluetoothpairer.BluetoothSelector;
import com.torvevia.bluetoothpairer.BtDeviceInfo;
import com.torvevia.bluetoothpairer.interfaces.DeviceSelectedCallback;
import com.torvevia.bluetoothpairer.interfaces.NeutralButtonCallback;
import com.torvevia.bluetoothpairer.strategies.PromptSelectionStrategy;

import java.util.Hashtable;

public class SettingsActivity extends SessionActivity {

    /**
     * Also used to build the analytics screen names passed to LogMe.gtmScreen.
     */
    private static final String TAG = SettingsActivity.class.getSimpleName();

    public static final String AUTHORITY = "com.norvidex.ziroo.provider";
    /**
     * Extra key under which the selected terminal's MAC is handed to
     * NetworkConfigurationsActivity; built from AUTHORITY, so its value is
     * "com.norvidex.ziroo.provider.TERMINAL_MAC".
     */
    public static final String TERMINAL_MAC = AUTHORITY + ".TERMINAL_MAC";

    /**
     * Static, so the fragment's pairing flows and the activity's permission callback share one
     * selector. Each new pairing flow overwrites it, and onRequestPermissionsResult forwards
     * results only once a flow has set it.
     */
    private static BluetoothPairer btPairer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // The returned value is not used; the call is made only for its effect on the screen's
        // toolbar.
        getActionBarToolbar();

        SettingsFragment settingsFragment = new SettingsFragment();

        // The flag is copied into the fragment's arguments because the fragment reads only
        // getArguments. Without this copy, opening the screen to pair would show the settings but
        // never start pairing.
        if (getIntent().getBooleanExtra("com.norvidex.ziroo.pair.terminal", false)) {
            Bundle args = new Bundle();
            args.putBoolean("com.norvidex.ziroo.pair.terminal", true);
            settingsFragment.setArguments(args);
        }

        // onCreate runs again after a configuration change, and replace then swaps out any
        // restored fragment instead of stacking a second one in the container.
        getFragmentManager().beginTransaction()
                .replace(R.id.settings_replace, settingsFragment)
                .commit();
    }

    /**
     * Acts as both the click listener for every preference looked up in onCreate and the
     * shared-preference change listener registered through SettingsPreferencesStorage.
     */
    public static class SettingsFragment extends PreferenceFragment
            implements SharedPreferences.OnSharedPreferenceChangeListener,
            Preference.OnPreferenceClickListener {

        /**
         * Request codes for startActivityForResult; onActivityResult switches on them to decide
         * which stored value to update.
         */
        private static final int ACTION_PIN = 0;
        private static final int ACTION_AGENCY_PIN = 1;
        private static final int ACTION_AGENCY_PIN_THRESHOLD = 2;

        /**
         * Preference handles are looked up once in onCreate and kept so their summaries can be
         * rewritten later without another lookup.
         */
        Preference prefPin, prefAgencyPin;
        private Preference prefAgencyPinThreshold;
        private Preference prefResetPassword;
        private Preference prefCatlogSize;
        private Preference prefEditProfile;
        private Preference prefCurrencyCodes;
        private Preference prefPairTerminal;
        private Preference prefPairPrinter;
        private Preference prefLogout;
        private Preference prefVat;
        private Preference prefSyncManual;
        private ListPreference prefTerminalType;
        /**
         * Set to the hosting activity in onCreate; the pairing flows use it for toasts and for the
         * A70 info service.
         */
        Context context;

        /**
         * Handles the sync-finished broadcast and redraws the sync summary from its extras. A
         * missing timestamp extra reads as 0.
         */
        private BroadcastReceiver syncStatusBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                String syncStatus = bundle.getString("com.norvidex.ziroo.sync.status");
                long lastSyncTimestamp = bundle.getLong("com.norvidex.ziroo.sync.timestamp");
                updateSyncStatus(syncStatus, lastSyncTimestamp);
            }
        };

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Registered here and unregistered in onDestroy, so sync results update the summary
            // for the fragment's whole life, not only while it is visible.
            registerSyncStatusReceiver();

            // Called before addPreferencesFromResource so the preference manager is already
            // configured when the XML preferences are inflated and bound to storage.
            SettingsPreferencesStorage.setupPreferenceManager(this);
            addPreferencesFromResource(R.xml.settings);

            context = getActivity();

            // The split yields four strings that serve as both the labels and the stored values.
            // The stored terminal type is therefore the label itself, for example "N5".
            final String[] terminalType = "ZP mini,MIURA,A75,N5".split(",");

            // Each lookup assumes its key exists in R.xml.settings; a missing key returns null,
            // and the following setOnPreferenceClickListener call throws.
            prefPin = findPreference("com.ziroo.pinCode");
            prefPin.setOnPreferenceClickListener(this);
            prefAgencyPin = findPreference("com.ziroo.agencyPin");
            prefAgencyPin.setOnPreferenceClickListener(this);
            prefAgencyPinThreshold = findPreference("com.ziroo.agencyPinThreshold");
            prefAgencyPinThreshold.setOnPreferenceClickListener(this);
            prefCatlogSize = findPreference("com.ziroo.catalogSize");
            prefCatlogSize.setOnPreferenceClickListener(this);
            prefCatlogSize.setSummary(String.valueOf(PreferencesStorage.getCatalogSize()));
            prefEditProfile = findPreference("com.ziroo.editProfile");
            prefEditProfile.setOnPreferenceClickListener(this);
            prefSyncManual = findPreference("com.ziroo.sync");
            prefSyncManual.setOnPreferenceClickListener(this);
            prefPairTerminal = findPreference("com.ziroo.pairTerminal");
            prefPairTerminal.setOnPreferenceClickListener(this);
            prefPairPrinter = findPreference("com.ziroo.pairPrinter");
            prefPairPrinter.setOnPreferenceClickListener(this);
            // Only the click handler is needed for this preference, so no field keeps it.
            findPreference("com.ziroo.networkSettings").setOnPreferenceClickListener(this);
            prefResetPassword = findPreference("com.ziroo.resetPassword");
            prefResetPassword.setOnPreferenceClickListener(this);
            prefCurrencyCodes = findPreference("com.ziroo.currencyCode");
            prefCurrencyCodes.setOnPreferenceClickListener(this);
            prefLogout = findPreference("com.ziroo.logout");
            prefLogout.setOnPreferenceClickListener(this);

            prefVat = findPreference("com.ziroo.defaultVat");
            prefVat.setOnPreferenceClickListener(this);
            // Shows the stored VAT string exactly as saved by showVatDialog.
            prefVat.setSummary(PreferencesStorage.getKeyDefaultVat());

            prefTerminalType = (ListPreference) findPreference("com.ziroo.terminalType");
            prefTerminalType.setEntries(terminalType);
            prefTerminalType.setEntryValues(terminalType);
            // The first entry, "ZP mini", becomes the default; toString and trim leave it
            // unchanged.
            prefTerminalType.setDefaultValue(terminalType[0].toString().trim());
            prefTerminalType.setOnPreferenceClickListener(this);

            // Fills the summaries from storage once. onResume later refreshes only list and
            // edit-text summaries plus the paired device, not the PIN, threshold or sync
            // summaries.
            updatePairedDeviceSummary();
            updatePinStatus();
            updateAgencyPinStatus();
            updateAgencyPinThreshold(PreferencesStorage.getAgencyPinThreshold());
            updateSyncStatus(PreferencesStorage.getSyncStatus(), PreferencesStorage.getSyncTimestamp(0));

            // From here on, each stored change calls onSharedPreferenceChanged. The listener is
            // removed in onDestroy, or earlier on logout.
            SettingsPreferencesStorage.registerPreferenceListener(this);

            Bundle args = getArguments();
            // Pairing starts only after every preference and summary is set up, because its
            // success path rewrites prefPairTerminal and its toasts use context.
            if (isPairingRequested(args)) {
                startPairingProcess();
            }
        }

        /**
         * An empty stored device name means no terminal is paired, and the summary is cleared.
         * Otherwise the summary shows the name and versions.
         */
        private void updatePairedDeviceSummary() {
            if (!PreferencesStorage.getConnectedDeviceName().isEmpty()) {
                prefPairTerminal.setSummary(getDeviceSummary());
            } else {
                prefPairTerminal.setSummary("");
            }
        }

        private String getDeviceSummary() {
            String deviceAlias = PreferencesStorage.getConnectedDeviceName();
            // With an OS version "1.2" and an API version "3", extraInfo becomes " (1.2/3)" and
            // fills the second placeholder of the format string.
            String extraInfo = " (" + PreferencesStorage.getConnectedDeviceOsVersion() + "/" + PreferencesStorage.getConnectedDeviceApiVersion() + ")";
            return String.format(App.getAppContext().getString(R.string.paired_device_and_versions), deviceAlias, extraInfo);
        }

        private void registerSyncStatusReceiver() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.norvidex.ziroo.sync.finished");
            // Registered on the activity, so it must be unregistered on that same activity, which
            // onDestroy does through unRegisterSyncStatusReceiver.
            getActivity().registerReceiver(syncStatusBroadcastReceiver, filter);
        }

        private void unRegisterSyncStatusReceiver() {
            getActivity().unregisterReceiver(syncStatusBroadcastReceiver);
        }

        /**
         * A normal launch carries no arguments, and that means no pairing.
         */
        private boolean isPairingRequested(Bundle args) {
            return args != null && args.getBoolean("com.norvidex.ziroo.pair.terminal", false);
        }

        /**
         * The summary reports only whether a PIN exists, never its digits; the agency PIN below
         * follows the same rule.
         */
        private void updatePinStatus() {
            String pin = PreferencesStorage.getAppPin();
            if (pin.isEmpty()) {
                prefPin.setSummary("Not set");
            } else {
                prefPin.setSummary("Set");
            }
        }

        private void updateAgencyPinStatus() {
            String agencyPin = PreferencesStorage.getAgencyAuthPin();
            if (agencyPin.isEmpty()) {
                prefAgencyPin.setSummary("Not set");
            } else {
                prefAgencyPin.setSummary("Set");
            }
        }

        /**
         * Utils formats the threshold as a price with the currency symbol; the true flag is passed
         * through unchanged.
         */
        private void updateAgencyPinThreshold(Long pinThreshold) {
            prefAgencyPinThreshold.setSummary(
                    Utils.getPriceWithCurrencySymbol(pinThreshold, true)
            );
        }

        /**
         * Only the three known statuses change the summary; any other status leaves the current
         * text. On success, DateUtils shows elapsed time at minute resolution, and switches to an
         * absolute date once the sync is more than a week old.
         */
        private void updateSyncStatus(String syncStatus, long lastSyncTimestamp) {
            switch (syncStatus) {
                case "com.norvidex.ziroo.sync.succeeded":
                    CharSequence relativeTime = DateUtils.getRelativeDateTimeString(
                            getActivity().getBaseContext(),
                            lastSyncTimestamp,
                            DateUtils.MINUTE_IN_MILLIS,
                            DateUtils.WEEK_IN_MILLIS,
                            DateUtils.FORMAT_ABBREV_ALL
                    );
                    prefSyncManual.setSummary(getString(R.string.last_sync) + " " + relativeTime.toString());
                    break;
                case "com.norvidex.ziroo.sync.auth_failed":
                    prefSyncManual.setSummary(getString(R.string.auth_failed));
                    break;
                case "com.norvidex.ziroo.sync.failed":
                    prefSyncManual.setSummary(getString(R.string.sync_failed));
                    break;
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            // Walks the top level and one level of groups; preferences nested deeper are not
            // refreshed. Passing true tells updatePreference to redraw summaries only, without
            // writing to storage.
            for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
                Preference p = getPreferenceScreen().getPreference(i);
                if (p instanceof PreferenceGroup) {
                    PreferenceGroup pGrp = (PreferenceGroup) p;
                    for (int j = 0; j < pGrp.getPreferenceCount(); j++) {
                        updatePreference(pGrp.getPreference(j), true);
                    }
                } else {
                    updatePreference(p, true);
                }
            }

            // Reread from storage on each resume, so a device paired while the screen was hidden
            // shows up.
            updatePairedDeviceSummary();

            LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG));
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Unregistering can throw OutOfUserSessionRunTimeException once the user is logged
            // out. The exception is swallowed so the receiver below is still unregistered.
            try {
                SettingsPreferencesStorage.unregisterPreferenceListener(this);
            } catch (OutOfUserSessionRunTimeException e) {
                //Logged out
            }
            unRegisterSyncStatusReceiver();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // findPreference returns null for keys that are not on this screen; null fails both
            // instanceof checks in updatePreference, so nothing happens.
            updatePreference(findPreference(key), false);
        }

        private void updatePreference(Preference preference, boolean fromResume) {
            if (preference instanceof ListPreference) {
                ListPreference listPreference = (ListPreference) preference;
                // getEntry is the label of the chosen value, or null when the stored value matches
                // no entry.
                listPreference.setSummary(listPreference.getEntry());

                // Only a real change copies the terminal type into PreferencesStorage; a resume
                // just redraws summaries and does not repeat the write.
                if (!fromResume) {
                    switch (preference.getKey()) {
                        case "com.ziroo.terminalType":
                            if (prefTerminalType != null) {
                                // Entries and values are the same strings, so the stored entry
                                // equals the selected value.
                                PreferencesStorage.setTerminalType(listPreference.getEntry().toString());
                                prefTerminalType.setSummary(PreferencesStorage.getTerminalType());
                            }
                            break;
                    }
                }
            }

            if (preference instanceof EditTextPreference) {
                EditTextPreference editTextPreference = (EditTextPreference) preference;
                preference.setSummary(editTextPreference.getText());
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Cancelled or failed results leave every stored value alone; super is still called in
            // every case.
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case ACTION_PIN:
                        PreferencesStorage.setAppPin(data.getStringExtra("com.norvidex.ziroo.pin.code"));
                        updatePinStatus();
                        break;
                    case ACTION_AGENCY_PIN:
                        PreferencesStorage.setAgencyAuthPin(data.getStringExtra("com.norvidex.ziroo.agency.pin.code"));
                        updateAgencyPinStatus();
                        break;
                    case ACTION_AGENCY_PIN_THRESHOLD:
                        // A result without the threshold extra stores 0.
                        final Long agencyPinThreshold = data.getLongExtra("com.norvidex.ziroo.agency.pin.threshold", 0L);
                        PreferencesStorage.setAgencyPinThreshold(agencyPinThreshold);
                        updateAgencyPinThreshold(agencyPinThreshold);
                        break;
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public boolean onPreferenceClick(final Preference preference) {

            // One intent is shared by whichever branch runs. In the threshold branch the dialog
            // callback captures it and sets its target only after the right PIN is entered.
            Intent intent = new Intent();

            switch (preference.getKey()) {
                case "com.ziroo.pinCode":
                    intent.setClass(getActivity(), PinActivity.class);
                    startActivityForResult(intent, ACTION_PIN);
                    LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG, "Pin Code"));
                    break;
                case "com.ziroo.agencyPin":
                    intent.setClass(getActivity(), AgencyPinActivity.class);
                    startActivityForResult(intent, ACTION_AGENCY_PIN);
                    LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG, "Agency Pin Code"));
                    break;
                case "com.ziroo.agencyPinThreshold":
                    // The threshold screen is guarded by the agency PIN. Without a stored PIN a
                    // toast asks for one. With a PIN, the dialog compares the entered text to the
                    // stored PIN, and only an exact match opens the threshold screen; a mismatch
                    // puts an error on the field and keeps the dialog open.
                    final String pin = PreferencesStorage.getAgencyAuthPin();
                    if (!pin.isEmpty()) {
                        MaterialDialogService.INSTANCE.displayAgentPin(getActivity(), new MaterialDialogCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog, View view) {
                                MaterialEditText pinEt = view.findViewById(R.id.dialog_et_enter_pin);
                                if (pinEt.getText().toString().equals(PreferencesStorage.getAgencyAuthPin())) {
                                    dialog.dismiss();
                                    intent.setClass(getActivity(), AgencyPinThresholdActivity.class);
                                    startActivityForResult(intent, ACTION_AGENCY_PIN_THRESHOLD);
                                    LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG, "Agency Pin Threshold"));
                                } else
                                    pinEt.setError(getString(R.string.pin_wrong));
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog, View view) {
                                dialog.dismiss();
                            }
                        });
                    } else
                        Toast.makeText(getActivity(), "First set your authorisation PIN", Toast.LENGTH_LONG).show();
                    break;
                case "com.ziroo.catalogSize":
                    showCatalogSizeDialog(getActivity());
                    break;
                case "com.ziroo.defaultVat":
                    showVatDialog(getActivity());
                    break;
                case "com.ziroo.editProfile":
                    intent.setClass(getActivity(), EditProfileActivity.class);
                    startActivity(intent);
                    LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG, "Edit profile"));
                    break;
                case "com.ziroo.sync":
                    startSyncProcess();
                    LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG, "Manual synchronization"));
                    break;
                case "com.ziroo.pairTerminal":
                    startPairingProcess();
                    LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG, "Pair terminal"));
                    break;
                case "com.ziroo.pairPrinter":
                    startPrinterPairing();
                    LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG, "Pair printer"));
                    break;
                case "com.ziroo.resetPassword":
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://account.example/forgot"));
                    startActivity(intent);
                    LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG, "Forgot password"));
                    break;
                case "com.ziroo.currencyCode":
                    ((ListPreference) preference).getDialog().dismiss();
                    Toast.makeText(getActivity(), getResources().getString(R.string.currency_support_message), Toast.LENGTH_SHORT).show();
                    LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG, "Currency codes"));
                    break;
                case "com.ziroo.networkSettings":
                    showNetworkConfigurationPasswordDialog();
                    break;
                case "com.ziroo.logout":
                    // Unregistered before leaving so storage changes during logout do not reach
                    // this fragment. The flags clear the whole task, leaving LoginActivity as its
                    // only screen, and LOGOUT_REQUIRED is passed for it to act on.
                    SettingsPreferencesStorage.unregisterPreferenceListener(this);
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.putExtra("LOGOUT_REQUIRED", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG, "Logout"));
                    break;
            }

            // Every branch falls through to false, so no click is reported as consumed.
            return false;
        }

        private void showNetworkConfigurationPasswordDialog() {
            MaterialDialogService.INSTANCE.displayNetworkSettingsPassword(getActivity(), InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, new MaterialDialogCallback() {
                @Override
                public void onInput(MaterialDialog dialog, EditText editText, CharSequence input) {
                    // The entry is compared ignoring case. A match closes the dialog and starts
                    // terminal selection; otherwise the dialog stays open with an error on the
                    // field.
                    if (input.toString().equalsIgnoreCase("NETWORK_SETTINGS_PASSWORD")) {
                        chooseTerminalAndContinue();
                        dialog.dismiss();
                    } else {
                        editText.setError(getActivity().getString(R.string.incorrect_password));
                    }
                }
            });
        }

        private void chooseTerminalAndContinue() {

            // Overwrites the shared btPairer so the activity forwards permission results to this
            // selection; it uses the same whitelist range as the MIURA flow.
            btPairer = BluetoothSelector.newInstance(getActivity(), new PromptSelectionStrategy(), false);
            btPairer.addToWhitelist(1280, 1304);

            btPairer.selectPairedDevice(new DeviceSelectedCallback() {
                @Override
                public void onBluetoothDeviceSelected(BtDeviceInfo btDeviceInfo) {
                    // The selected device goes through a background info request, and the admin
                    // screen opens only when that request completes.
                    openAdminSettingsForTerminal(btDeviceInfo);
                }

                @Override
                public void onSelectionCancelled() {
                    // A cancelled selection ends the flow with no message.
                    return;
                }

                @Override
                public void onSelectionError(String error) {
                    Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * Fetches the terminal's info asynchronously, then passes it to the overload below that
         * opens the network settings screen.
         */
        private void openAdminSettingsForTerminal(BtDeviceInfo btDeviceInfo) {
            new TerminalInfoRequestAsyncTask(getActivity(), btDeviceInfo, new TerminalInfoRequestAsyncCallbacks() {
                @Override
                public void onCompleted(TerminalDeviceInfo terminalDeviceInfo) {
                    openAdminSettingsForTerminal(terminalDeviceInfo);
                }
            }).execute();
        }

        /**
         * Passes only the terminal's MAC to NetworkConfigurationsActivity, under TERMINAL_MAC.
         */
        private void openAdminSettingsForTerminal(TerminalDeviceInfo terminalDeviceInfo) {
            Intent adminSettingsIntent = new Intent();
            adminSettingsIntent.setClass(getActivity(), NetworkConfigurationsActivity.class);
            Bundle extras = new Bundle();
            extras.putString(TERMINAL_MAC, terminalDeviceInfo.getTerminalMac());
            adminSettingsIntent.putExtras(extras);
            startActivity(adminSettingsIntent);

            LogMe.gtmScreen(ScreenName.getGtmScreenName(TAG, "Network settings"));
        }

        private void startSyncProcess() {
            // With low storage, the sync is not started; the refusal is logged and shown to the
            // user.
            if (Utils.hasLowStorage(getActivity())) {
                LogMe.logIntoLogFile(TAG, "Not enough memory to start sync");
                Toast.makeText(getActivity(), getString(R.string.low_phone_memory_message), Toast.LENGTH_LONG).show();
                return;
            }

            LogMe.logIntoLogFile(TAG, "Trying to start sync");
            // Starts the sync service and the settings sync task together. The outcome comes back
            // later as the sync-finished broadcast that syncStatusBroadcastReceiver handles.
            SyncService.start(false);
            new SyncSettingsAsyncTask().execute();
            // The toast uses the application context rather than the activity.
            Toast.makeText(App.getAppContext(), getActivity().getResources().getString(R.string.manual_sync_started), Toast.LENGTH_SHORT).show();
        }

        private void startPairingProcess() {
            // A null or empty stored type asks the user to choose one. Types without a matching
            // case fall to the default toast.
            String terminalType = PreferencesStorage.getTerminalType();
            if (terminalType != null && !terminalType.isEmpty()) {
                switch (TerminalType.getByValue(terminalType)) {
                    case QPOS:
                        startQposPairingProcess();
                        break;
                    case MIURA:
                        startMiuraPairingProcess();
                        break;
                    case A75:
                        startA70PairingProcess();
                        break;
                    case N5:
                        startN5PairingProcess();
                        break;
                    default:
                        Toast.makeText(context, "Unknown terminal type", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(context, "Please select a terminal type", Toast.LENGTH_LONG).show();
            }
        }

        private void startPrinterPairing() {
            ((SettingsActivity) getActivity()).initializeBluetooth(false);
        }

        /**
         * The QPOS flow offers whitelisted paired devices. A selection continues in
         * connectTerminalAndContinue, and the dialog's neutral button opens OrderTerminalActivity
         * instead.
         */
        private void startQposPairingProcess() {
            btPairer = BluetoothSelector.newInstance(getActivity(), new PromptSelectionStrategy(), false);
            btPairer.addToWhitelist(1024, 1060);

            btPairer.selectPairedDevice(new DeviceSelectedCallback() {
                @Override
                public void onBluetoothDeviceSelected(BtDeviceInfo btDeviceInfo) {
                    connectTerminalAndContinue(btDeviceInfo, TerminalType.QPOS);

                }

                @Override
                public void onSelectionCancelled() {
                    return;
                }

                @Override
                public void onSelectionError(String error) {
                    Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                }
            });

            btPairer.setNeutralButtonCallback(new NeutralButtonCallback() {
                @Override
                public void neutralButtonSelected() {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), OrderTerminalActivity.class);
                    startActivity(intent);
                }
            });
        }

        private void startMiuraPairingProcess() {
            btPairer = BluetoothSelector.newInstance(getActivity(), new PromptSelectionStrategy(), false);
            btPairer.addToWhitelist(1280, 1304);

            btPairer.selectPairedDevice(new DeviceSelectedCallback() {
                @Override
                public void onBluetoothDeviceSelected(BtDeviceInfo btDeviceInfo) {
                    connectTerminalAndContinue(btDeviceInfo, TerminalType.MIURA);
                }

                @Override
                public void onSelectionCancelled() {
                    return;
                }

                @Override
                public void onSelectionError(String error) {
                    Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                }
            });

            btPairer.setNeutralButtonCallback(new NeutralButtonCallback() {
                @Override
                public void neutralButtonSelected() {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), OrderTerminalActivity.class);
                    startActivity(intent);
                }
            });
        }

        private void startA70PairingProcess() {
            // The device info is read inside the onReady runnable, so it is read only after the
            // service signals that it is ready.
            final A70TerminalInfoService a70TerminalInfoService = new A70TerminalInfoService(context);
            a70TerminalInfoService.onReady(new Runnable() {
                @Override
                public void run() {
                    checkSettingsAndContinue(a70TerminalInfoService.getDeviceInfo());
                }
            });
        }

        private void startN5PairingProcess() {
            // N5 info is returned straight from request and passed on with no Bluetooth selection.
            checkSettingsAndContinue(N5TerminalInfoService.request());
        }

        /**
         * Only MIURA and QPOS are handled here; any other type does nothing.
         */
        private void connectTerminalAndContinue(BtDeviceInfo btDeviceInfo, TerminalType terminalType) {
            switch (terminalType) {
                case MIURA:
                    new TerminalInfoRequestAsyncTask(getActivity(), btDeviceInfo, new TerminalInfoRequestAsyncCallbacks() {
                        @Override
                        public void onCompleted(TerminalDeviceInfo terminalDeviceInfo) {
                            checkSettingsAndContinue(terminalDeviceInfo);
                        }
                    }).execute();
                    break;
                case QPOS:
                    // QPOS info is built in steps. onConnected requests the id; onQposIdResult
                    // stores the serial number and requests the info; onQposInfoResult stores the
                    // firmware version, disconnects, cleans up and builds the device info. Each
                    // failure path also disconnects and cleans up before showing its toast.
                    final QPosDeviceService qPosDeviceService = new QPosDeviceService();
                    final TerminalDeviceInfo.Builder terminalDeviceInfoBuilder = QPosTerminalInfoService.initBuilder(btDeviceInfo.getAddress());

                    qPosDeviceService.init(getActivity(), new QPosServiceListener() {
                        @Override
                        public void onQposIdResult(Hashtable<String, String> posIdTable) {
                            terminalDeviceInfoBuilder.setTerminalSerialNumber(posIdTable.get("posId"));
                            qPosDeviceService.getQposInfo();
                        }

                        @Override
                        public void onQposInfoResult(Hashtable<String, String> posInfoData) {
                            terminalDeviceInfoBuilder.setTerminalOSVersion(posInfoData.get("firmwareVersion"));
                            QPosDeviceService.disconnect();
                            QPosDeviceService.clean();
                            checkSettingsAndContinue(terminalDeviceInfoBuilder.createTerminalDeviceInfo());
                        }

                        @Override
                        public void onError(int errorCode) {
                            QPosDeviceService.disconnect();
                            QPosDeviceService.clean();
                            Toast.makeText(getActivity(), R.string.qpos_terminal_info_request_failed, Toast.LENGTH_LONG).show();
                        }
                    }, new QPosBluetoothConnectionListener() {
                        @Override
                        public void onConnected() {
                            qPosDeviceService.getQposId();
                        }

                        @Override
                        public void onFailedToConnect() {
                            QPosDeviceService.disconnect();
                            QPosDeviceService.clean();
                            Toast.makeText(getActivity(), R.string.qpos_bluetooth_connection_failed, Toast.LENGTH_LONG).show();
                        }
                    });
                    // connect is called last, so both listeners are in place before any callback
                    // can fire.
                    qPosDeviceService.connect(btDeviceInfo.getAddress());
                    break;
            }
        }

        /**
         * The shared last step of every pairing flow checks the terminal against the current
         * acquirer's settings. Success and failure both release the screen wake lock.
         */
        private void checkSettingsAndContinue(final TerminalDeviceInfo terminalDeviceInfo) {
            CardPaymentSettingsManagerCallbacks callbacks = new CardPaymentSettingsManagerCallbacks() {
                @Override
                public void onSuccess() {
                    ScreenWakeLockService.getInstance().releaseWakeLock();
                    // Rereads the paired device from storage, so the new terminal appears in the
                    // summary.
                    updatePairedDeviceSummary();
                    Toast.makeText(
                            App.getAppContext(),
                            String.format(App.getAppContext().getString(R.string.bond_successful), terminalDeviceInfo.getTerminalName()),
                            Toast.LENGTH_SHORT
                    ).show();
                }

                @Override
                public void onFailed(CardPaymentSettingsManagerError error) {
                    ScreenWakeLockService.getInstance().releaseWakeLock();
                    // Only TERMINAL_IS_NOT_AUTHENTIC gets its own message; every other error shows
                    // the general one.
                    switch (error) {
                        case TERMINAL_IS_NOT_AUTHENTIC:
                            Toast.makeText(getActivity(), R.string.terminal_is_not_authentic_error, Toast.LENGTH_LONG).show();
                            break;
                        default:
                            Toast.makeText(getActivity(), R.string.terminal_init_general_error, Toast.LENGTH_LONG).show();
                    }
                }
            };

            new CardPaymentSettingsManager(
                    getActivity(),
                    AcquirerType.getCurrent(),
                    terminalDeviceInfo,
                    callbacks
            ).check();
        }

        /**
         * Catalog size is 3 plus the seek bar's position, and the bar's maximum is 1 on phones and
         * 3 on tablets. Phones can therefore choose 3 or 4, and tablets 3 to 6; for example,
         * position 2 on a tablet saves 5.
         */
        public void showCatalogSizeDialog(final Activity context) {

            int seekBarMax = 1;

            if (getResources().getBoolean(R.bool.isTablet)) {
                seekBarMax = 3;
            }

            final int finalSeekBarMax = seekBarMax;

            MaterialDialogService.INSTANCE.displayCatalogSize(context, new MaterialDialogCallback() {
                @Override
                public void onPositive(MaterialDialog dialog, View view) {
                    View customView = MaterialDialogService.INSTANCE.getCustomView(dialog);
                    SeekBar sb = customView.findViewById(R.id.seekBar);
                    // The size is saved only when the positive button is pressed; closing the
                    // dialog any other way keeps the old size.
                    PreferencesStorage.setCatalogSize(3 + sb.getProgress());
                    prefCatlogSize.setSummary(String.valueOf(PreferencesStorage.getCatalogSize()));
                }

                @Override
                public void onNegative(MaterialDialog dialog, View view) {
                    super.onNegative(dialog, view);
                }

                @Override
                public void onPreShow(MaterialDialog dialog, View view) {
                    final TextView currentSize = view.findViewById(R.id.currentSize);
                    currentSize.setText("Size: " + PreferencesStorage.getCatalogSize());
                    final SeekBar sb = view.findViewById(R.id.seekBar);
                    // The bar's position is the stored size minus 3, the inverse of the mapping
                    // used when saving.
                    sb.setProgress(PreferencesStorage.getCatalogSize() - 3);
                    sb.setMax(finalSeekBarMax);
                    sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Updates only the label while the bar moves; nothing is stored until
                            // the positive button is pressed.
                            int catalogSize = 3 + seekBar.getProgress();
                            currentSize.setText("Size: " + catalogSize);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    });
                }
            });

        }

        /**
         * The VAT entry is validated on each input as a number from 0 to 100 inclusive, and the
         * positive button is disabled whenever the entry is out of range or not a number.
         */
        public void showVatDialog(final Activity context) {

            MaterialDialogService.INSTANCE.displayVatChange(context, PreferencesStorage.getKeyDefaultVat(), new MaterialDialogCallback() {
                @Override
                public void onInput(MaterialDialog dialog, EditText editText, CharSequence input) {
                    try {
                        // Text that is not a number throws NumberFormatException, which the catch
                        // below turns into a disabled button and an error.
                        double doubleInput = Double.valueOf(input.toString());
                        if (doubleInput < 0 || doubleInput > 100) {
                            MaterialDialogService.INSTANCE.disableActionButton(dialog, WhichButton.POSITIVE);
                            editText.setError("Not a valid percentage value");
                        } else {
                            MaterialDialogService.INSTANCE.enableActionButton(dialog, WhichButton.POSITIVE);
                            editText.setError(null);
                        }
                    } catch (NumberFormatException e) {
                        MaterialDialogService.INSTANCE.disableActionButton(dialog, WhichButton.POSITIVE);
                        editText.setError("Not a valid percentage value");
                    }
                }

                @Override
                public void onPositive(MaterialDialog dialog, EditText editText) {
                    // The text is parsed again and saved in Double's own string form, so "20" is
                    // stored and shown as "20.0".
                    String moneyValue = Double.valueOf(editText.getText().toString()).toString();
                    PreferencesStorage.setKeyDefaultVat(moneyValue);
                    prefVat.setSummary(moneyValue);
                    dialog.dismiss();
                }

                @Override
                public void onNegative(MaterialDialog dialog) {
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Results are forwarded only after a pairing flow has created the selector, so it can
        // resume its own permission request.
        if (btPairer != null) {
            btPairer.handlePermissionRequestResult(requestCode, grantResults);
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
