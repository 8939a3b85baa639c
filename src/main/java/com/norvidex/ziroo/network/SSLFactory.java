/*
 * Declares a public class in the network package that has no members.
 */
package com.norvidex.ziroo.network;

public class SSLFactory {
}
