/*
 * Stand-in for the A75 terminal's native library A90JavahCore behind com.melmerio.trans.api.jni.JFun,
 * which exists only on the device. A Robolectric shadow (registered in src/test/resources/robolectric.properties):
 * the library is not loaded, SystemInit_jni (the terminal's start-up) succeeds; every other native of JFun
 * answers 0 / null as Robolectric's default for an instrumented class.
 */
package com.melmerio.standin.natives;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.melmerio.trans.api.jni.JFun", isInAndroidSdk = false)
public class ShadowJFun {

    /**
     * JFun's own static initializer never runs here.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static int SystemInit_jni(int printTimes, byte[] appDir) {
        return 0;
    }
}
