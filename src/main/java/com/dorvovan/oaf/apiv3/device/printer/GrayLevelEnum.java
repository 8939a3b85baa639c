package com.dorvovan.oaf.apiv3.device.printer;

/**
 * The enumeration of printer gray level
 */
public enum GrayLevelEnum {
    /**
     * Ordinals 0 to 2 match the level numbers, and reordering breaks that.
     */
    LEVEL_0,//Default gray level
    LEVEL_1,//High gray level
    LEVEL_2, //Higher gray level
}
