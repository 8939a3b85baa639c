/*
 * Lists the callbacks MiuraSettingsManager.check calls while preparing a terminal, one per step.
 * They supply the current time and the configuration files for the reported revision numbers,
 * report key-injection status and data, confirm the last SRED key, and receive the final
 * TerminalStatus. Progress messages arrive through the inherited NotificationCallback.
 */
package com.torvevia.miura.controller.settings;

import com.torvevia.miura.controller.enums.RkiBdkType;
import com.torvevia.miura.controller.enums.TerminalRkiStatus;
import com.torvevia.miura.controller.flow.NotificationCallback;
import com.torvevia.miura.core.RkiResponse;
import com.torvevia.miura.core.TerminalRkiFiles;
import com.torvevia.miura.core.TerminalStatus;

import java.util.Map;

import org.joda.time.DateTime;

public interface MiuraSettingsCallbacks extends NotificationCallback {

    void onCompleted(TerminalStatus terminalStatus);

    Map<String, byte[]> onConfigurationUpdateRequired(Map<String, String> revisionNumbers);

    void onConfigurationUpdateCompleted();

    TerminalRkiStatus onRkiStatusRequired(TerminalStatus terminalStatus);

    RkiResponse onRkiDataRequired(TerminalStatus terminalStatus, TerminalRkiFiles rkiFiles, RkiBdkType rkiBdkType);

    boolean onLastSredKeyRequired(TerminalStatus terminalStatus);

    DateTime onCurrentTimeRequired();
}
