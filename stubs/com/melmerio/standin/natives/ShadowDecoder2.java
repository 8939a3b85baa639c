/*
 * Stand-in for the barcode decoder's native library DCL behind com.talrolia.decoder.Decoder_2, which
 * exists only on the device. A Robolectric shadow (registered in src/test/resources/robolectric.properties):
 * the library is not loaded; the decoder finds no barcode (every native answers 0 / null).
 */
package com.melmerio.standin.natives;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.talrolia.decoder.Decoder_2", isInAndroidSdk = false)
public class ShadowDecoder2 {

    @Implementation
    protected static void __staticInitializer__() {
    }
}
