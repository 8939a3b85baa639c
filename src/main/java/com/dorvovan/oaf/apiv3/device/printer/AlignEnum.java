package com.dorvovan.oaf.apiv3.device.printer;

/**
 * The enumeration of print alignment
 */
public enum AlignEnum {
    /**
     * LEFT, CENTER and RIGHT have ordinals 0, 1 and 2.
     */
    LEFT,
    CENTER,
    RIGHT,
}
