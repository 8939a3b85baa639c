package com.torvevia.miura.core;

/**
 * Decision code set by Miura device
 */
public class MiuraDecisionCode {
    /**
     * Two-digit hex strings, compared as text rather than numbers.
     */
    public static final String DECLINED = "00";
    public static final String APPROVED = "01";
}
