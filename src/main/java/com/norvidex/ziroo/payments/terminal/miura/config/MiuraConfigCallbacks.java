/*
 * Answers the queries a MiuraSettingsManager makes while checking a terminal. Key readiness comes
 * from the terminal's flags plus a stored Sred BDK. RKI data and the last Sred key come from
 * MiuraRkiService, and MiuraConfigService chooses which config files to send. Pending-update flags
 * in PreferencesStorage are cleared once the configuration update completes, and the connected
 * terminal's versions and readiness are saved when the check ends. Notifications are dropped here,
 * and subclasses may override that.
 */
package com.norvidex.ziroo.payments.terminal.miura.config;

import com.norvidex.ziroo.android.model.TerminalType;
import com.norvidex.ziroo.payments.terminal.TransactionTimeService;
import com.norvidex.ziroo.payments.terminal.miura.rki.MiuraRkiService;
import com.norvidex.ziroo.storage.preferences.PreferencesStorage;
import com.torvevia.miura.controller.enums.RkiBdkType;
import com.torvevia.miura.controller.enums.TerminalRkiStatus;
import com.torvevia.miura.controller.settings.MiuraSettingsCallbacks;
import com.torvevia.miura.core.RkiResponse;
import com.torvevia.miura.core.TerminalOsType;
import com.torvevia.miura.core.TerminalRkiFiles;
import com.torvevia.miura.core.TerminalStatus;

import java.util.Map;

import org.joda.time.DateTime;

public class MiuraConfigCallbacks implements MiuraSettingsCallbacks {

    private static final String TAG = MiuraConfigCallbacks.class.getSimpleName();

    /**
     * Combines the Sred and PIN flags into one status, then raises it for a terminal with a
     * production OS so that PIN always counts as ready there. Example: a production terminal with
     * Sred ready and a stored key but PIN not ready first gets SREAD_ONLY_READY, and the switch
     * turns that into READY.
     */
    @Override
    public TerminalRkiStatus onRkiStatusRequired(TerminalStatus terminalStatus) {
        TerminalOsType osIdentifier = TerminalOsType.parse(terminalStatus.getOsIdentifier());
        TerminalRkiStatus rkiStatus = TerminalRkiStatus.NOT_READY;

        // Checked first so that a terminal ready for both gets READY rather than one of the
        // partial states.
        if (isTerminalSredReady(terminalStatus) && terminalStatus.isPinReady()) {
            rkiStatus = TerminalRkiStatus.READY;
        } else if (isTerminalSredReady(terminalStatus)) {
            rkiStatus = TerminalRkiStatus.SREAD_ONLY_READY;
        } else if (terminalStatus.isPinReady()) {
            rkiStatus = TerminalRkiStatus.PIN_ONLY_READY;
        }

        if (osIdentifier.equals(TerminalOsType.PRODUCTION)) {
            switch (rkiStatus) {
                case NOT_READY:
                    rkiStatus = TerminalRkiStatus.PIN_ONLY_READY;
                    break;
                case SREAD_ONLY_READY:
                    rkiStatus = TerminalRkiStatus.READY;
                    break;
                default:
                    break;
            }
        }

        return rkiStatus;
    }

    /**
     * Sred counts as ready only when the terminal reports it and a non-empty Sred BDK is stored
     * under this terminal's serial number.
     */
    private boolean isTerminalSredReady(TerminalStatus terminalStatus) {
        return isSredKeyPresent(terminalStatus.getInterfaceDeviceSerialNumber()) && terminalStatus.isSredReady();
    }

    private boolean isSredKeyPresent(final String terminalIdentifier) {
        return PreferencesStorage.getSredBdk(terminalIdentifier).length > 0;
    }

    @Override
    public RkiResponse onRkiDataRequired(TerminalStatus terminalStatus, TerminalRkiFiles terminalRkiFiles, RkiBdkType requestType) {
        return MiuraRkiService.request(terminalStatus, terminalRkiFiles, requestType);
    }

    /**
     * If a decryption failure is recorded for this serial, this call returns false once and clears
     * the flag, so the following call asks MiuraRkiService again.
     */
    @Override
    public boolean onLastSredKeyRequired(TerminalStatus terminalStatus) {
        boolean sredDecryptionFailedInLatestTransaction = PreferencesStorage.getSredDecryptionFailed(terminalStatus.getInterfaceDeviceSerialNumber());
        if (sredDecryptionFailedInLatestTransaction) {
            PreferencesStorage.setSredDecryptionFailed(terminalStatus.getInterfaceDeviceSerialNumber(), false);
            return false;
        }
        return MiuraRkiService.getLastTerminalSredBdk(terminalStatus);
    }

    @Override
    public Map<String, byte[]> onConfigurationUpdateRequired(Map<String, String> arrayOfFiles) {
        return MiuraConfigService.getConfigsToUpdate(arrayOfFiles);
    }

    /**
     * Clears both the EMV flag and the general pending flag, so those flags no longer force files
     * to be resent on later checks.
     */
    @Override
    public void onConfigurationUpdateCompleted() {
        PreferencesStorage.setTerminalEmvConfigToUpdate(TerminalType.MIURA, false);
        PreferencesStorage.setTerminalConfigsToUpdate(TerminalType.MIURA, false);
    }

    @Override
    public void onNotification(String notification) {
        // notifications are ignored here
    }

    @Override
    public void onCompleted(TerminalStatus connectedDevice) {
        updateConnectedTerminalInfo(connectedDevice);
    }

    private void updateConnectedTerminalInfo(TerminalStatus terminalStatus) {
        PreferencesStorage.setConnectedDeviceOsVersion(terminalStatus.getOsVersion());
        PreferencesStorage.setConnectedDeviceApiVersion(terminalStatus.getSoftwareVersion());
        PreferencesStorage.setConnectedDeviceMpiIdentifier(terminalStatus.getSoftwareIdentifier());
        PreferencesStorage.setConnectedDeviceOsIdentifier(terminalStatus.getOsIdentifier());
        PreferencesStorage.setConnectedDevicePinReadyStatus(terminalStatus.isPinReady());
        PreferencesStorage.setConnectedDeviceSredReadyStatus(terminalStatus.isSredReady());
    }

    @Override
    public DateTime onCurrentTimeRequired() {
        return TransactionTimeService.getCurrentUTCTime();
    }

}
