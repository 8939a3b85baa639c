/*
 * Gets a card terminal ready for use through a chain of three asynchronous steps: make sure a
 * terminal bank id is stored, asking the user for a verification code when it is empty, then make
 * sure EMV configuration for the terminal type is stored, downloading it when empty, and finally
 * apply the configuration according to the terminal type. Each step is started only from the
 * success path of the previous step. Any failure along the way goes to
 * CardPaymentSettingsManagerCallbacks.onFailed, and finishing the last step goes to onSuccess.
 * Steps share their state through PreferencesStorage rather than through fields.
 */
package com.norvidex.ziroo.payments.terminal;

import android.app.Activity;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.qpos.QPosSettingsService;
import com.norvidex.ziroo.R;
import com.norvidex.ziroo.android.activity.App;
import com.norvidex.ziroo.android.activity.MaterialDialogCallback;
import com.norvidex.ziroo.android.activity.MaterialDialogService;
import com.norvidex.ziroo.android.model.AcquirerType;
import com.norvidex.ziroo.android.service.ScreenWakeLockService;
import com.norvidex.ziroo.payments.acquirer.nibss.merchant.NibssMerchantInfoRequestCallbacks;
import com.norvidex.ziroo.payments.acquirer.nibss.merchant.NibssMerchantInfoRequestError;
import com.norvidex.ziroo.payments.acquirer.nibss.merchant.NibssTerminalBankIdRequestAsyncTask;
import com.norvidex.ziroo.payments.terminal.core.config.emv.terminal.TerminalBackendEmvDownloadAsyncService;
import com.norvidex.ziroo.payments.terminal.core.config.emv.terminal.TerminalEmvDownloadAsyncCallbacks;
import com.norvidex.ziroo.payments.terminal.core.info.TerminalDeviceInfo;
import com.norvidex.ziroo.payments.terminal.miura.config.MiuraConfigManagerAsyncCallbacks;
import com.norvidex.ziroo.payments.terminal.miura.config.MiuraConfigManagerAsyncTask;
import com.norvidex.ziroo.payments.terminal.n5.config.N5ConfigCallbacks;
import com.norvidex.ziroo.payments.terminal.qpos.config.QPosConfigCallbacks;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.norvidex.ziroo.utils.Utils;
import com.renvovo.n5sdk.N5SettingsService;

public class CardPaymentSettingsManager {

    Activity activity;
    CardPaymentSettingsManagerCallbacks cardPaymentSettingsManagerCallbacks;
    AcquirerType acquirerType;
    TerminalDeviceInfo terminalDeviceInfo;

    public CardPaymentSettingsManager(Activity activity, AcquirerType acquirerType, TerminalDeviceInfo terminalDeviceInfo, CardPaymentSettingsManagerCallbacks cardPaymentSettingsManagerCallbacks) {
        this.activity = activity;
        this.cardPaymentSettingsManagerCallbacks = cardPaymentSettingsManagerCallbacks;
        this.acquirerType = acquirerType;
        this.terminalDeviceInfo = terminalDeviceInfo;
    }

    /**
     * Entry point: applies a screen wake lock on the application context before the chain starts.
     */
    public void check() {
        ScreenWakeLockService.getInstance().applyWakeLock(activity.getApplicationContext());
        checkTerminalBankId();
    }

    private void checkTerminalBankId() {
        // With a bank id already stored, the dialog and network request are skipped and the EMV
        // step runs directly.
        if (PreferencesStorage.getTerminalBankId().isEmpty()) {
            MaterialDialogService.INSTANCE.displayVerificationCode(activity, new MaterialDialogCallback() {
                @Override
                public void onInput(MaterialDialog dialog, EditText input, CharSequence verificationCode) {
                    // An empty code leaves the dialog open with an error on the input field; a
                    // non-empty code closes it and requests the bank id using that code.
                    if (!verificationCode.toString().isEmpty()) {
                        dialog.dismiss();
                        new NibssTerminalBankIdRequestAsyncTask(
                                activity,
                                terminalDeviceInfo,
                                verificationCode.toString(),
                                new NibssMerchantInfoRequestCallbacks() {
                                    @Override
                                    public void onReceived() {
                                        checkTerminalEmvConfigurations();
                                    }

                                    @Override
                                    public void onError(NibssMerchantInfoRequestError error) {
                                        // Only TERMINAL_NOT_AUTHENTIC gets its own reason; every
                                        // other request error is reported as GENERAL_ERROR.
                                        switch (error) {
                                            case TERMINAL_NOT_AUTHENTIC:
                                                cardPaymentSettingsManagerCallbacks.onFailed(CardPaymentSettingsManagerError.TERMINAL_IS_NOT_AUTHENTIC);
                                                break;
                                            default:
                                                cardPaymentSettingsManagerCallbacks.onFailed(CardPaymentSettingsManagerError.GENERAL_ERROR);
                                                break;
                                        }
                                    }
                                }
                        ).execute();
                    } else {
                        input.setError(activity.getString(R.string.empty_verification_code));
                    }
                }
            });
        } else {
            checkTerminalEmvConfigurations();
        }
    }

    private void checkTerminalEmvConfigurations() {
        // EMV configuration is stored per terminal type, so a type without stored configuration
        // starts a download that uses the bank id read from preferences at this point.
        if (PreferencesStorage.getTerminalEmvConfig(terminalDeviceInfo.getTerminalType()).isEmpty()) {
            new TerminalBackendEmvDownloadAsyncService(activity, new TerminalEmvDownloadAsyncCallbacks() {
                @Override
                public void onCompleted() {
                    applyTerminalConfig();
                }

                @Override
                public void onError() {
                    cardPaymentSettingsManagerCallbacks.onFailed(CardPaymentSettingsManagerError.GENERAL_ERROR);
                }
            }, terminalDeviceInfo.getTerminalType()).execute(PreferencesStorage.getTerminalBankId());
        } else {
            applyTerminalConfig();
        }
    }

    private void applyTerminalConfig() {
        // Every terminal type is flagged for a configuration update before the switch, including a
        // type with no case below.
        PreferencesStorage.setTerminalConfigsToUpdate(terminalDeviceInfo.getTerminalType(), true);
        // A terminal type not listed here gets neither onSuccess nor onFailed.
        switch (terminalDeviceInfo.getTerminalType()) {
            case MIURA:
                new MiuraConfigManagerAsyncTask(activity, terminalDeviceInfo, new MiuraConfigManagerAsyncCallbacks() {
                    @Override
                    public void onCompleted() {
                        // Connected device info is saved only after the Miura configuration
                        // completes, just before reporting success.
                        Utils.setConnectedDeviceInfo(terminalDeviceInfo);
                        cardPaymentSettingsManagerCallbacks.onSuccess();
                    }

                    @Override
                    public void onError() {
                        cardPaymentSettingsManagerCallbacks.onFailed(CardPaymentSettingsManagerError.GENERAL_ERROR);
                    }
                })
                        .execute();
                break;
            case QPOS:
                try {
                    // For QPOS the PIN key is flagged for update before the settings check runs
                    // against the terminal MAC address.
                    PreferencesStorage.setTerminalPinKeyToUpdate(terminalDeviceInfo.getTerminalType(), true);
                    new QPosSettingsService(App.getAppContext(), new QPosConfigCallbacks() {
                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            Utils.setConnectedDeviceInfo(terminalDeviceInfo);
                            cardPaymentSettingsManagerCallbacks.onSuccess();
                        }

                        @Override
                        public void onError(int message) {
                            cardPaymentSettingsManagerCallbacks.onFailed(CardPaymentSettingsManagerError.GENERAL_ERROR);
                        }

                        @Override
                        public void onNotification(int message) {
                            // The message id from the device is ignored; a fixed "updating
                            // terminal settings" string is broadcast instead.
                            NotificationService.broadcastProgressUpdate(App.getAppContext().getString(R.string.n5_updating_terminal_settings));
                        }
                    })
                            .check(terminalDeviceInfo.getTerminalMac());
                } catch (Exception e) {
                    // This catch only sees exceptions thrown while building the service or
                    // starting the check; later errors arrive through onError.
                    cardPaymentSettingsManagerCallbacks.onFailed(CardPaymentSettingsManagerError.GENERAL_ERROR);
                }
                break;
            case N5:
                try {
                    PreferencesStorage.setTerminalPinKeyToUpdate(terminalDeviceInfo.getTerminalType(), true);
                    N5SettingsService n5SettingsService = new N5SettingsService(new N5ConfigCallbacks());
                    n5SettingsService.check();
                    // Success is reported as soon as check() returns, with no completion callback,
                    // and unlike Miura and QPOS no connected device info is saved.
                    cardPaymentSettingsManagerCallbacks.onSuccess();
                } catch (Exception e) {
                    cardPaymentSettingsManagerCallbacks.onFailed(CardPaymentSettingsManagerError.GENERAL_ERROR);
                }
                break;
            case A75:
                try {
                    PreferencesStorage.setTerminalPinKeyToUpdate(terminalDeviceInfo.getTerminalType(), true);
                    // A75 only sets the PIN key flag and reports success; no device settings
                    // service runs for it here.
                    cardPaymentSettingsManagerCallbacks.onSuccess();
                } catch (Exception e) {
                    cardPaymentSettingsManagerCallbacks.onFailed(CardPaymentSettingsManagerError.GENERAL_ERROR);
                }
                break;
        }


    }
}
