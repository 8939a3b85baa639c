/*
 * Result code and two PIN mode values; CurAppDir is not final, so it can be reassigned at runtime.
 */
package com.melmerio.trans.api.constants;

public class GlobalConstants {

    public static final int OK              = 0;
    public static final int PIN_PED         = 0;
    public static final int PIN_PP          = 1;
    public static String CurAppDir          = "";
}
