/*
 * An empty class with no fields or methods.
 */
package com.norvidex.ziroo.payments.acquirer.nibss.merchant;

public class NibssMerchantInfoService {}
