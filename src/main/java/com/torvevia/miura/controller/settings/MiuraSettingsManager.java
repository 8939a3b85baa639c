/*
 * Brings a terminal up to date in one pass: connect, initialise, sync its clock, push
 * configuration files and run remote key injection where keys are missing. MpiService talks to the
 * terminal, while every decision and every piece of data comes from the host through
 * MiuraSettingsCallbacks. After key injection the terminal is initialised again, so the status
 * passed to onCompleted reflects the new keys.
 */
package com.torvevia.miura.controller.settings;

import com.torvevia.miura.controller.MpiService;
import com.torvevia.miura.controller.enums.RkiBdkType;
import com.torvevia.miura.controller.enums.TerminalRkiStatus;
import com.torvevia.miura.core.RkiResponse;
import com.torvevia.miura.core.TerminalRkiFiles;
import com.torvevia.miura.core.TerminalStatus;
import com.torvevia.miura.exceptions.TerminalRkiRequestException;
import com.torvevia.miura.utils.MiuraLog;
import com.torvevia.miurasdk.R;

import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class MiuraSettingsManager {

    /**
     * Being static, it makes the configuration step run one at a time across every
     * MiuraSettingsManager in the process, and also against any other code that locks on it.
     */
    public final static Object monitor = new Object();
    private final String TAG = MiuraSettingsManager.class.getSimpleName();
    private MpiService mpiService;
    private MiuraSettingsCallbacks miuraSettingsCallbacks;

    public MiuraSettingsManager(MpiService mpiService, MiuraSettingsCallbacks miuraSettingsCallbacks) {
        this.miuraSettingsCallbacks = miuraSettingsCallbacks;
        this.mpiService = mpiService;
    }

    /**
     * The steps must run in this order. Later commands need the connection made by
     * connectToTerminal, and the TerminalStatus from initializeTerminal drives the clock,
     * configuration and key decisions. A null from onRkiDataRequired ends the run with
     * TerminalRkiRequestException before onCompleted is called.
     */
    public void check(String bluetoothAddress) throws TerminalRkiRequestException {

        miuraSettingsCallbacks.onNotification(getMessage(R.string.checking_terminal_settings));

        mpiService.connectToTerminal(bluetoothAddress); // connect to chosen terminal
        TerminalStatus terminalStatus = mpiService.initializeTerminal(); // initialize terminal common options
        updateTerminalClocks(terminalStatus);

        // update terminal system configurations
        synchronized (monitor) {
            // The callback receives the terminal's current revision numbers and returns only the
            // files to write. An empty map skips both the update and its completion callback.
            Map<String, byte[]> confFiles = miuraSettingsCallbacks.onConfigurationUpdateRequired(mpiService.getConfRevisionNumbers());
            if (!confFiles.isEmpty()) {
                miuraSettingsCallbacks.onNotification(getMessage(R.string.updating_terminal_settings));
                mpiService.updateConfigurations(confFiles, terminalStatus);
                miuraSettingsCallbacks.onConfigurationUpdateCompleted();
            }
        }

        // inject missing keys unless the terminal is already ready
        TerminalRkiStatus rkiStatus = miuraSettingsCallbacks.onRkiStatusRequired(terminalStatus);
        // READY skips injection. Every other status shows a prompt, lets executeRki choose which
        // keys to inject, and then initialises the terminal again to get a fresh status.
        switch (rkiStatus) {
            case READY: // device in ready state
                break;
            default:
                mpiService.displayText("\n" + getMessage(R.string.miura_start_rki));
                miuraSettingsCallbacks.onNotification(getMessage(R.string.updating_terminal_settings));
                executeRki(terminalStatus, rkiStatus);

                terminalStatus = mpiService.initializeTerminal();
        }

        miuraSettingsCallbacks.onCompleted(terminalStatus);

    }

    /**
     * The time comes from the host callback, not the terminal. When the status says the clocks
     * differ, the clock is set in the JVM default time zone, and the terminal is also reset when
     * the status says a reboot is needed.
     */
    private void updateTerminalClocks(TerminalStatus terminalStatus) {
        DateTime currentTime = miuraSettingsCallbacks.onCurrentTimeRequired();
        if (terminalStatus.isClockSetRequired(currentTime)) {
            MiuraLog.d(TAG, "Clocks differ, need to set terminal clock..");
            mpiService.displayText("\n" + getMessage(R.string.miura_updating_terminal_clock));
            mpiService.setTerminalClock(currentTime.withZone(DateTimeZone.getDefault()));
            MiuraLog.d(TAG, "Terminal clock changed..");
            if (terminalStatus.isClockRebootRequired(currentTime)) {
                mpiService.resetTerminal(1);
            }
        }
    }

    private String getMessage(int resourceId) {
        return mpiService.getContext().getString(resourceId);
    }

    /**
     * NOT_READY injects both key types, PIN first. SREAD_ONLY_READY needs only PIN, and
     * PIN_ONLY_READY needs only SRED. Statuses not listed here inject nothing.
     */
    private void executeRki(TerminalStatus terminalStatus, TerminalRkiStatus rkiStatus) {
        switch (rkiStatus) {
            case NOT_READY:
                executeRki(terminalStatus, RkiBdkType.PIN);
                executeRki(terminalStatus, RkiBdkType.SRED);
                break;
            case SREAD_ONLY_READY:
                executeRki(terminalStatus, RkiBdkType.PIN);
                break;
            case PIN_ONLY_READY:
                executeRki(terminalStatus, RkiBdkType.SRED);
                break;
        }
    }

    private void executeRki(TerminalStatus terminalStatus, RkiBdkType rkiBdkType) {
        switch (rkiBdkType) {
            // With no break before default, an SRED request falls through to runRki unless the
            // status reports SRED ready and the callback confirms the last key. A PIN request
            // always runs.
            case SRED:
                if (terminalStatus.isSredReady() && miuraSettingsCallbacks.onLastSredKeyRequired(terminalStatus)) {
                    // sred key is ready and the callback confirms it, no need to continue
                    break;
                }
            default:
                runRki(terminalStatus, rkiBdkType);
        }
    }

    /**
     * Each injection starts a new session, reads the terminal's RKI files and passes them with the
     * key type to the host. The host's response is then sent back to finish the injection for that
     * key type.
     */
    private void runRki(TerminalStatus terminalStatus, RkiBdkType rkiBdkType) {
        mpiService.startRemoteKeyInjection();
        TerminalRkiFiles terminalRkiFiles = mpiService.getTerminalRkiFiles();
        RkiResponse thalesRkiResponse = miuraSettingsCallbacks.onRkiDataRequired(terminalStatus, terminalRkiFiles, rkiBdkType);
        // Handle response
        if (thalesRkiResponse == null) {
            throw new TerminalRkiRequestException("Host " + rkiBdkType.name() + " RKI files are missing");
        }
        mpiService.continueRemoteKeyInjection(thalesRkiResponse, rkiBdkType);
    }
}
