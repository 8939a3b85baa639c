// A plain stand-in for the N5's on-screen PIN pad service (com.xinguodu.pincontrol.PinControl, JNI), which
// no package registry serves. The N5 build reads PIN keys from the Ddi key pad (BeepConfig.usePinControl()
// is false), so this pad is never shown: it opens, and reports no key events.
package com.xinguodu.pincontrol;

public class PinControl {

    public int open_pincontrol() {
        return 0;
    }

    public int set_asterisk_count(int min, int max) {
        return 0;
    }

    public int set_pinmode(int mode) {
        return 0;
    }

    public int show_new_pad() {
        return 0;
    }

    /** @return 0: no event */
    public int get_next_event(int[] type, int[] len, byte[] buf) {
        return 0;
    }

    public int display_asterisk(int count) {
        return 0;
    }

    public int exit_check() {
        return 0;
    }

    public int hide_surface() {
        return 0;
    }

    public int close_pincontrol() {
        return 0;
    }
}
