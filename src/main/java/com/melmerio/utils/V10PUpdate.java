package com.melmerio.utils;

/**
 * Firmware update of the V10P pinpad. Once PPUpdate has started its loader (v10app.bin), the V10P takes
 * the application file in the same packets as the V10pa.
 */
class V10PUpdate {

    static int PinPadUpdate(String fileName) {
        // The V10pa routine does all the work, and its result passes through unchanged.
        return SelfDefinedUpdate.PinPadUpdate_V10pa(fileName);
    }
}
