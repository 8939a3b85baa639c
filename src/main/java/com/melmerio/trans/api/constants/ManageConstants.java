/*
 * Two size limits: one for names and one for an info file.
 */
package com.melmerio.trans.api.constants;

public class ManageConstants {

    public static final int NAMELEN = 20;
    public static final int MULINFOFILELEN = 1024;
}
