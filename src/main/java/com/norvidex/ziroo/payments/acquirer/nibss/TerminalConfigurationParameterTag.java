package com.norvidex.ziroo.payments.acquirer.nibss;

/**
 * Tag ids are kept as decimal digit strings, not numbers, so they must be compared with equals.
 * The class only holds constants.
 */
public final class TerminalConfigurationParameterTag {

	/**
	 * Application Identifier
	 */
	public static final String TAG_15_APPLICATION_ID_NUMBER = "15";

	/**
	 * Application Version Number
	 */
	public static final String TAG_18_APPLICATION_VERSION_NUMBER = "18";

	/**
	 * EMV Default Dynamic Data Object List (DDOL)
	 */
	public static final String TAG_20_EMV_DDOL = "20";

	/**
	 * EMV Default Transaction Data Object List (TDOL)
	 */
	public static final String TAG_21_EMV_TDOL = "21";

	/**
	 * EMV Transaction Floor Limit (Local)
	 */
	public static final String TAG_22_EMV_TFL_DOMESTIC = "22";

	/**
	 * EMV Offline threshold (Local)
	 */
	public static final String TAG_24_EMV_OFFLINE_THRESHOLD_DOMESTIC = "24";

	/**
	 * EMV Maximum Target Percentage (Local)
	 */
	public static final String TAG_25_EMV_MAX_TARGET_DOMESTIC = "25";

	/**
	 * EMV Target Percentage (Local)
	 */
	public static final String TAG_27_EMV_TARGET_PERCENTAGE_DOMESTIC = "27";

	/**
	 * EMV Default Terminal Action Code Value
	 */
	public static final String TAG_29_DEFAULT_EMV_TAC_VALUE = "29";

	/**
	 * EMV Terminal Action Code - Denial
	 */
	public static final String TAG_30_EMV_TAC_DENIAL = "30";

	/**
	 * EMV Terminal Action Code - Online
	 */
	public static final String TAG_31_EMV_TAC_ONLINE = "31";

	/**
	 * Private constructor so that no instance can be created.
	 */
	private TerminalConfigurationParameterTag() {

	}

}
