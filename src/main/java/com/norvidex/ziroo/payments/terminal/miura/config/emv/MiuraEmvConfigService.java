/*
 * Declares an empty class with no fields or methods.
 */
package com.norvidex.ziroo.payments.terminal.miura.config.emv;

public class MiuraEmvConfigService {

}
