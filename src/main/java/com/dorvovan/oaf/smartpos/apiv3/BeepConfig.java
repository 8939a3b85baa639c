package com.dorvovan.oaf.smartpos.apiv3;

/**
 * Terminal build options: the N5 beeps through the Ddi system call and reads PIN keys from the Ddi key pad
 */
class BeepConfig {

    /**
     * Both options are constants fixed at false, so changing them needs a rebuild.
     */
    private static final boolean beepDriver = false;
    private static final boolean pinControl = false;

    static boolean isEnabled() {
        return beepDriver;
    }

    static boolean usePinControl() {
        return pinControl;
    }
}
