/*
 * Sounds the terminal beeper by passing the duration straight to the Ddi system beep call.
 */
package com.dorvovan.oaf.smartpos.apiv3;

import com.xinguodu.ddiinterface.Ddi;

class BeepDriver {

    void beep(int duration) {
        Ddi.ddi_sys_set_beep(duration);
    }
}
