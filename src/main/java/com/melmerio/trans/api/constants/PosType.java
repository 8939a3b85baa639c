/*
 * Sets the terminal model once, when the class loads, from a platform system property. The static
 * block calls get. If the value contains the marker string it tests for, model becomes A90_Z;
 * otherwise model becomes A90_S and a native library is loaded. Only that second branch loads the
 * library.
 */
package com.melmerio.trans.api.constants;

import java.lang.reflect.Method;

public class PosType {

    /**
     * Static initialisers run in textual order, so the static block below always overwrites this
     * starting value.
     */
    public static String model              = "A90S";
    public static final String A90_Z  = "A90Z";
    public static final String A90_S  = "A90S";

    static{
        String factory = get ("ro.product.factory", "unknown");

        if(factory.contains("melmerio")){
            model	= A90_Z;
        }else{
            model	= A90_S;
            System.loadLibrary("A90SJavahCore");
        }
    }
    /**
     * Calls android.os.SystemProperties.get(String, String) through reflection. Any exception,
     * such as the class being absent, leaves defaultValue as the result.
     */
    public static String get(String propName, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> class_SystemProperty = Class .forName ("android.os.SystemProperties");
            Method method_get = class_SystemProperty.getMethod(
                    "get",
                    new Class<?>[] { String.class, String.class });
            value = (String)method_get.invoke (null,
                    new Object[] { propName, defaultValue });
        } catch (Exception e) {
        }
        return value;
    }
}
