/*
 * Declares an empty class with no members or behaviour.
 */
package com.norvidex.ziroo.payments.acquirer.nibss;

public class NibssService {
}
