/*
 * Negative durations do nothing. Otherwise the beep goes through BeepDriver when
 * BeepConfig.isEnabled() is true, or through the Ddi system call when it is not. Any thrown error
 * is only printed.
 */
package com.dorvovan.oaf.smartpos.apiv3;

import com.dorvovan.oaf.apiv3.device.beeper.Beeper;
import com.xinguodu.ddiinterface.Ddi;

class BeeperImpl implements Beeper {

    private final BeepDriver beepDriver = new BeepDriver();

    @Override
    public void beep(int duration) {
        if (duration < 0) {
            return;
        }
        try {
            if (BeepConfig.isEnabled()) {
                beepDriver.beep(duration);
            } else {
                Ddi.ddi_sys_set_beep(duration);
            }
        } catch (Exception | NoSuchMethodError | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }
}
