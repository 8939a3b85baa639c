package com.dorvovan.oaf.apiv3.device.reader;

/**
 * The enumeration of contactless card types
 */
public enum RfCardTypeEnum {
    /**
     * Nine kinds, of which only TYPE_A_CPU and TYPE_B_CPU are named as CPU cards.
     */
    TYPE_A_CPU,
    TYPE_B_CPU,
    FELICA,
    ULTRALIGHT,
    S50,
    S70,
    S50_PRO,
    S70_PRO,
    MEMORY_OTHER,
}
