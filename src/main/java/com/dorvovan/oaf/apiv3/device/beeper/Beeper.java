package com.dorvovan.oaf.apiv3.device.beeper;

/**
 * Duration is in milliseconds, so beep(200) sounds for a fifth of a second.
 */
public interface Beeper {

    /**
     * Beep
     * @param duration: Duration (unit:ms)
     */
    void beep(int duration);
}
