/*
 * Declares an empty public class with no fields, constructors or methods of its own.
 */
package com.norvidex.ziroo.payments.acquirer.nibss.terminal.config;

public class NibssEmvConfigService {
}
