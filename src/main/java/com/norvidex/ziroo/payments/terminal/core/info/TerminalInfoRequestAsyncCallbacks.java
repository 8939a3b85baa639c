/*
 * Single callback through which the terminal info task hands back a TerminalDeviceInfo, and only
 * when one was obtained.
 */
package com.norvidex.ziroo.payments.terminal.core.info;

public interface TerminalInfoRequestAsyncCallbacks {
    void onCompleted(TerminalDeviceInfo result);
}
