/*
 * Implements LEDDriver without declaring any members of its own.
 */
package com.dorvovan.oaf.smartpos.apiv3;

import com.dorvovan.oaf.apiv3.device.led.LEDDriver;

class LEDDriverImpl implements LEDDriver {
}
