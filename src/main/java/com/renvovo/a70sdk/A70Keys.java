/*
 * String key names for the PIN BDK and KSN, each equal to its constant's name.
 */
package com.renvovo.a70sdk;

public class A70Keys {

    public static final String PIN_BDK = "PIN_BDK";
    public static final String PIN_KSN = "PIN_KSN";

}
